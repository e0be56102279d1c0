/*
 * Holds a picture URL, a user name and two Int styling values together.
 */
package app.thing

data class ProfilePictureModel(
    val pictureUrl: String?,
    val userName: String?,
    val imageBackground: Int,
    val emptyImageTint: Int,
)
