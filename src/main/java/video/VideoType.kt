package video

/** The session's video as the session detail names it: [session.StreamingState]. */
typealias VideoType = session.StreamingState
