/*
 * Immutable HTTP call description: url, method, headers, optional body, compression flag, and 15 s
 * connect / 20 s read timeout defaults.
 */
package app.http3

data class Request(
    val url: String,
    val method: TrackerConfig,
    val headers: Map<String, String> = emptyMap(),
    val body: String? = null,
    val compressBody: Boolean = false,
    val connectTimeoutMs: Int = 15000,
    val readTimeoutMs: Int = 20000,
) {
    /**
     * JSON headers; the headers default is empty, so these are not applied automatically.
     */
    companion object {
        // Common headers
        @JvmField
        val DEFAULT_HEADERS =
            mapOf(
                "Content-Type" to "application/json; charset=utf-8",
                "Accept" to "application/json",
            )
    }
}
