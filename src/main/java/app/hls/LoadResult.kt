package app.hls

/**
 * Outcome of reading one image stream tag of a multivariant playlist: its stream info, or the
 * warning to report.
 */
sealed class LoadResult
