package app.ui

import android.view.View
import android.widget.ImageView

/** View visibility helpers in plain (Java-callable) form. */
object ViewUtils {
    private const val FADE_MILLIS = 200L

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hideAll(vararg views: View) = views.forEach { it.hide() }

    @JvmStatic
    fun makeFocusable(view: View) {
        view.isFocusable = true
    }

    /** Fades the view in to full strength. */
    @JvmStatic
    fun animateIn(view: View) {
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(FADE_MILLIS)
    }

    /** Fades the view out, then removes it from the layout. */
    @JvmStatic
    fun animateOut(view: View) {
        view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction { view.hide() }
    }

    /** An image's standard sizing: kept whole, centred, bounds following the picture. */
    @JvmStatic
    fun applyDefaults(imageView: ImageView) {
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    /** Tints each view in [color]: an image's picture, any other view's background. */
    @JvmStatic
    fun tintViews(color: Int, vararg views: View) = views.forEach {
        if (it is ImageView) applyImageTint(color, it) else it.setTintedBackground(color)
    }
}
