/*
 * Lists the display sizes callers pass when loading a picture; loadPicture centre-crops only
 * LargePicture.
 */
package app.connectivity

/** The size an image or icon is shown at; it picks the placeholder icon (imageTypeToResource). */
enum class AvatarSize {
    SmallIcon,
    MediumIcon,
    Icon40,
    LargeIcon,
    Icon62,
    ProfilePicture,
    ProfilePictureHomeFeedBlockItem,
    LargePicture,
    QRCodeFullScreen,
}
