/*
 * Sends a POST with a body and headers over HttpURLConnection and reduces the outcome to a
 * PostResult. A 2xx response yields its body as a NamedLabel; any other status yields the error
 * body with 2 in a NamedCategory; an IOException yields null text with 1. The connection is
 * disconnected on every path.
 */
package app.playback4

import app.util3.setRequestHeaders
import app.util3.writeBody
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

internal class PostRequestTask(
    val url: URL,
    val body: String,
    val timeoutMillis: Long,
    val headers: Map<String, String>
) {
    fun execute(): PostResult {
        var urlConnection: HttpURLConnection? = null
        return try {
            // The cast requires an HTTP or HTTPS URL.
            urlConnection = url.openConnection() as HttpURLConnection
            with<HttpURLConnection, PostResult>(urlConnection) {
                requestMethod = "POST"
                // The Long is truncated to Int, and the timeout set here applies to
                // connecting and to reading.
                connectTimeout = timeoutMillis.toInt()
                readTimeout = timeoutMillis.toInt()
                setRequestHeaders(headers)
                // Has to be set before writeBody, or the connection won't accept a request body.
                doOutput = true

                writeBody(body)

                // The range is inclusive, so 204 counts as success and an empty body reads as "".
                if (responseCode in 200..299) {
                    val string = inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
                    NamedLabel(string)
                } else {
                    // errorStream may be null, in which case the result carries null text.
                    val string = errorStream?.use { it.readBytes().toString(Charsets.UTF_8) }
                    NamedCategory(string, 2)
                }
            }
        } catch (ex: IOException) {
            // Timeouts and other IOExceptions all collapse to code 1; other exception types
            // propagate.
            NamedCategory(null, 1)
        } finally {
            // Stays null and is skipped if openConnection threw before assignment.
            urlConnection?.disconnect()
        }
    }
}
