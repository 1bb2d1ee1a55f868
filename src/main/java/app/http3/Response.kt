/*
 * Result of an HTTP call: status, message, body, headers.
 */
package app.http3

data class Response(
    val statusCode: Int,
    val body: String?,
    val headers: Map<String, String>,
    val statusMessage: String?,
)
