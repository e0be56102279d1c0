/*
 * Picks a drawable resource for an avatar size or a pixel size from a fixed set of icons, and
 * anything not matched falls back to icon_default.
 */
package app.connectivity

import com.zenredor.R

/**
 * Handles mapping AvatarSize to Icon Resource.
 */
fun imageTypeToResource(imageType: AvatarSize): Int = when (imageType) {
    AvatarSize.SmallIcon -> R.drawable.icon_24
    AvatarSize.MediumIcon -> R.drawable.icon_32
    AvatarSize.Icon40 -> R.drawable.icon_40
    AvatarSize.LargeIcon -> R.drawable.icon_48
    AvatarSize.Icon62 -> R.drawable.icon_64
    // ProfilePicture and ProfilePictureHomeFeedBlockItem share icon_88, and every other
    // AvatarSize, LargePicture among them, gets icon_default.
    AvatarSize.ProfilePicture -> R.drawable.icon_88
    AvatarSize.ProfilePictureHomeFeedBlockItem -> R.drawable.icon_88
    else -> R.drawable.icon_default
}

/**
 * Handles mapping Icon size to Icon Resource.
 */
fun iconSizeToResource(iconSize: Int): Int = when (iconSize) {
    24 -> R.drawable.icon_24
    32 -> R.drawable.icon_32
    40 -> R.drawable.icon_40
    48 -> R.drawable.icon_48
    // 62 maps to icon_64, so a call with 64 matches no case and gets icon_default.
    62 -> R.drawable.icon_64
    88 -> R.drawable.icon_88
    else -> R.drawable.icon_default
}
