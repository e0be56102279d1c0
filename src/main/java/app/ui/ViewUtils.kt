/*
 * Java-callable static wrappers around the package's view extensions and a few direct view calls,
 * grouped by what they change: visibility and fades, image sizing, and the colours of texts,
 * images, backgrounds, button parts and input underlines. Most colour methods are thin aliases
 * that forward to one another or to file-level helpers, so several names end in the same call:
 * tintView goes through tintViews, tintAll through colorAll, and the text methods through
 * setTextColors. The two fades share one duration and pair with show and hide, which is how a
 * faded-out view comes back at full alpha.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import android.widget.ImageView

/** View visibility helpers in plain (Java-callable) form. */
object ViewUtils {
    /**
     * Duration of both animateIn and animateOut, so a fade out and a fade back in take the same
     * time.
     */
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
        // The fade starts from the view's current alpha: after animateOut that is 0, while a view
        // already at full alpha shows no visible change.
        view.animate().alpha(1f).setDuration(FADE_MILLIS)
    }

    /** Fades the view out, then removes it from the layout. */
    @JvmStatic
    fun animateOut(view: View) {
        // The view keeps its place in the layout while fading and is set GONE by hide only when
        // the animation ends; hide leaves alpha at 0, and show restores it to 1.
        view.animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction { view.hide() }
    }

    /** An image's standard sizing: kept whole, centred, bounds following the picture. */
    @JvmStatic
    fun applyDefaults(imageView: ImageView) {
        imageView.adjustViewBounds = true
        // CENTER_INSIDE scales a large picture down to fit but never scales a small one up.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    /** Text colour of text views, image tint of image views. */
    @JvmStatic
    fun setTextTint(color: Int, view: View) {
        // TextView is checked first, and a view that is neither kind is left unchanged. A material
        // button is a TextView, so its text colour changes here.
        when (view) {
            is TextView -> view.setTextColor(color)
            is ImageView -> view.setColorFilter(color)
        }
    }

    @JvmStatic
    fun setTintMany(color: Int, vararg views: View) = views.forEach { setTextTint(color, it) }

    /** The icon colour of a material button. */
    @JvmStatic
    fun setIconTint(color: Int, button: MaterialButton) {
        // valueOf gives one colour for every state, so pressed and disabled icons look the same.
        button.iconTint = ColorStateList.valueOf(color)
    }

    /** The background colour of a material button. */
    @JvmStatic
    fun setTint(color: Int, button: MaterialButton) = button.setTintedBackground(color)

    @JvmStatic
    fun setBorderTint(color: Int, button: MaterialButton) {
        button.strokeColor = ColorStateList.valueOf(color)
    }

    /** The underline (background tint) of an input field. */
    @JvmStatic
    fun setInputTint(color: Int, input: EditText) {
        // Tints the field's existing background drawable rather than replacing it.
        input.backgroundTintList = ColorStateList.valueOf(color)
    }

    /** Tints each view in [color]: an image's picture, any other view's background. */
    @JvmStatic
    fun tintViews(color: Int, vararg views: View) = views.forEach {
        // Because of the ImageView check, an image view's background is never tinted here, only
        // its picture.
        if (it is ImageView) applyImageTint(color, it) else it.setTintedBackground(color)
    }

    /** Tints each image's picture in [color]. */
    @JvmStatic
    fun tintImages(color: Int, vararg views: ImageView) = applyImageTint(color, *views)

    /**
     * The package-qualified name reaches the file-level setTextColors; an unqualified call inside
     * this object would resolve to this method itself.
     */
    @JvmStatic
    fun setTextColors(color: Int, vararg views: TextView) = app.ui.setTextColors(color, *views)

    /** The label colour of each button. */
    @JvmStatic
    fun styleButtons(color: Int, vararg buttons: TextView) = app.ui.setTextColors(color, *buttons)

    /** Tints the view's background (e.g. a toggle's block). */
    @JvmStatic
    fun applyTint(color: Int, view: View) = view.setTintedBackground(color)

    // The person screen (ThingDetailFragment): its icon, texts and the views filled in the text colour.

    @JvmStatic
    fun tintIcon(color: Int, icon: ImageView) = applyImageTint(color, icon)

    /** The feedback card's rating icons in [color]. */
    @JvmStatic
    fun tintIcons(color: Int, vararg icons: ImageView) = applyImageTint(color, *icons)

    /**
     * Resolves to this object's setTextColors, which forwards to the file-level one.
     */
    @JvmStatic
    fun tintTexts(color: Int, vararg texts: TextView) = setTextColors(color, *texts)

    /**
     * setBackgroundColor puts in a plain colour background, so a shaped background is lost, unlike
     * the tinted background used by tintViews.
     */
    @JvmStatic
    fun tintBackgrounds(color: Int, vararg views: View) = views.forEach { it.setBackgroundColor(color) }

    /** Text views' text in [color]. */
    @JvmStatic
    fun tintTextViews(color: Int, vararg views: TextView) = setTextColors(color, *views)

    /** One view tinted as in [tintViews]. */
    @JvmStatic
    fun tintView(color: Int, view: View) = tintViews(color, view)

    /** Removes a background tint. */
    @JvmStatic
    fun clearTint(view: View) {
        // With no tint list, the background drawable draws in its own colours again.
        view.backgroundTintList = null
    }

    /** Texts in the neutral [color] of a choice not taken. */
    @JvmStatic
    fun tintTextsNeutral(color: Int, vararg views: View) = views.forEach { (it as? TextView)?.setTextColor(color) }

    // The global search's rows (GlobalSearchAdapter): the row's ground and its texts.

    @JvmStatic
    fun applyRootBackground(color: Int, root: View) = root.setBackgroundColor(color)

    @JvmStatic
    fun applyTextColor(color: Int, vararg views: TextView) = setTextColors(color, *views)

    /** Buttons' text in [color]. */
    @JvmStatic
    fun tintButtons(color: Int, vararg views: TextView) = setTextColors(color, *views)

    /** Colours each view in [color]: an image's picture, a text; other views stay as they are. */
    @JvmStatic
    fun colorAll(color: Int, vararg views: View) = views.forEach {
        // ImageView is tested before TextView. A view that matches neither keeps its colours,
        // unlike in tintViews, where any other view's background is tinted.
        when (it) {
            is ImageView -> applyImageTint(color, it)
            is TextView -> it.setTextColor(color)
        }
    }

    /**
     * Another name for colorAll, with the same rule for views that are neither images nor texts.
     */
    @JvmStatic
    fun tintAll(color: Int, vararg views: View) = colorAll(color, *views)
}
