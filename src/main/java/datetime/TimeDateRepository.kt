package datetime

/**
 * The time and date formats chosen for the current event.
 */
class TimeDateRepository {
    var timeFormat: String? = null
        private set
    var dateFormat: String? = null
        private set

    fun setFormats(timeFormat: String, dateFormat: String) {
        this.timeFormat = timeFormat
        this.dateFormat = dateFormat
    }
}
