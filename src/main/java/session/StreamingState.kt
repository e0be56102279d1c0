package session

/** Where a session's video stands: live now, recorded (after the end) or none yet. */
enum class StreamingState { STREAMING, RECORDING, NONE }
