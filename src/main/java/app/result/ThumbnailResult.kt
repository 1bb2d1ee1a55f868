package app.result

/**
 * Outcome of looking up the thumbnail for a time: the thumbnail (or none), or the failure message.
 */
abstract class ThumbnailResult
