package castui

/** One progress report of the cast receiver: position and duration, in milliseconds. */
data class ResourceHandle(val progressMs: Long, val durationMs: Long)
