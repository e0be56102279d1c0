/*
 * Sets a view's ground and placeholder tint first, then loads the picture only when a URL exists.
 */
package app.connectivity

import android.widget.ImageView

/**
 * Loads a picture of [size] into [imageView] over a [backgroundColor] background, tinted with
 * [placeholderColor] until (or unless) the picture arrives.
 */
fun ImageLoader.loadPicture(imageView: ImageView, url: String?, size: AvatarSize, placeholderColor: Int, backgroundColor: Int) {
    imageView.setBackgroundColor(backgroundColor)
    imageView.setColorFilter(placeholderColor)
    // With a null or blank URL the view keeps its background and placeholder tint, and nothing is
    // loaded.
    if (url.isNullOrBlank()) return
    imageView.clearColorFilter()
    // The tint is cleared before loading so the picture keeps its own colours; only LargePicture
    // is centre-cropped.
    loadImage(imageView, url, cropTransformation = if (size == AvatarSize.LargePicture) ImageTransform.CENTER_CROP else ImageTransform.NONE)
}
