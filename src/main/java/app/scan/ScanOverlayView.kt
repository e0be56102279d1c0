package app.scan

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** Frames the code the scanner found last over the camera picture (nothing while none is found). */
class ScanOverlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val rect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4 * resources.displayMetrics.density
        color = Color.GREEN
    }

    fun setRect(rect: RectF) {
        this.rect.set(rect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!rect.isEmpty) canvas.drawRect(rect, paint)
    }
}
