/*
 * Lists the crop and rounding modes a loaded image can take.
 */
package app.connectivity

/** How ImageLoader crops or rounds a loaded image. */
enum class ImageTransform {
    NONE,
    CIRCLE,
    ROUND_CORNERS,
    ROUND_CORNERS_BIG,
    CENTER_CROP,
    FIT_CENTER,
    TOP_ROUND_CORNERS,
}
