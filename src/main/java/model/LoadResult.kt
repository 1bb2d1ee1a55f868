package model

/**
 * Outcome of loading media on the cast receiver.
 */
enum class LoadResult {
    LOADED,
    NOT_LOADED,
}
