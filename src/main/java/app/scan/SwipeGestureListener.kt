/*
 * Maps detector gestures to NotificationItemListener calls: a single tap calls onClick(0) and a
 * fling calls onDismiss, each only when the callback is non-null. Each Boolean method returns
 * false, and the holder's touch listener consumes events regardless.
 */
package app.scan

import android.view.GestureDetector
import android.view.MotionEvent

class SwipeGestureListener(private val callback: NotificationItemListener?) :
    GestureDetector.OnGestureListener {

    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(e: MotionEvent) {

    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        callback?.onClick(0)
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        callback?.onDismiss("a")
        return false
    }

}
