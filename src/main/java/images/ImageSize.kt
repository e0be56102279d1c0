package images

/** Image sizes as the session screens name them: the app's [app.connectivity.AvatarSize]. */
typealias ImageSize = app.connectivity.AvatarSize
