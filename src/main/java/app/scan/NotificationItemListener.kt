package app.scan

/** What a scanner notice card reports: swiped away, or tapped. */
interface NotificationItemListener {
    fun onDismiss(value: String)

    fun onClick(position: Int)
}
