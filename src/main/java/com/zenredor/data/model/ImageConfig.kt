/*
 * ImageConfig nests ImageEdit, which nests ImageResize and its background, so the JSON mirrors
 * these classes level by level.
 */
package com.zenredor.data.model

// The request of the image CDN, sent Base64-encoded as JSON in the image URL: which stored image,
// resized how, on what background.

data class ImageConfig(
    val bucket: String,
    val key: String,
    val edits: ImageEdit,
)

data class ImageEdit(
    val resize: ImageResize,
)

data class ImageResize(
    val width: Int,
    val height: Int,
    val fit: String,
    val background: ImageBackgroundColorScheme,
)

/**
 * The background's alpha and colour channels, as whole numbers.
 */
data class ImageBackgroundColorScheme(
    val alpha: Int,
    val r: Int,
    val g: Int,
    val b: Int,
)
