package media.thumbnail

/**
 * Outcome of fetching one thumbnail resource: the bytes, or the warning to report.
 */
sealed class LoaderResult
