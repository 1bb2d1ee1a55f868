package app.cachedata

/**
 * URL with a custom scheme.
 */
data class CustomSchemeUrl(val url: String)
