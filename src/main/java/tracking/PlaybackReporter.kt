package tracking

/** Whether the current playback was already reported; cleared for each new media. */
class PlaybackReporter(val kind: Int) { var isReported = false }
