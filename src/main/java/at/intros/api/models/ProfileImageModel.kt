package at.intros.api.models

/** The signed-in user's picture, and the colours of the placeholder shown when there is none. */
data class ProfileImageModel(
    val imageUrl: String?,
    val emptyImageTint: Int,
    val emptyImageBackgroundColor: Int,
)
