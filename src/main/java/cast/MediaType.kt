package cast

/** The kind of media sent to a Cast receiver; each ordinal is Cast's MediaMetadata.MEDIA_TYPE_* value. */
enum class MediaType { GENERIC, MOVIE, TV_SHOW }
