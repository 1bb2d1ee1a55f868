package app.cachedata

/**
 * Direct URL.
 */
data class DirectUrl(val url: String)
