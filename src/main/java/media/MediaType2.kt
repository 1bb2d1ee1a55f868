package media

/**
 * Kind of media the cast receiver reports in its metadata.
 */
enum class MediaType2 {
    MOVIE,
    TV_SHOW,
    MUSIC,
    GENERIC,
}
