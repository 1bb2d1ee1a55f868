/*
 * Downloads the whole body at url as UTF-8 text through a connection wrapped by Firebase
 * Performance instrumentation, and closes the connection when done.
 */
package app.local

import app.core2.CoreClient
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class UrlFetcher(
    val client: CoreClient,
    val url: String,
) {

    fun fetch(): String {
        val instrument =
            FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
        try {
            val reader = BufferedReader(InputStreamReader(instrument.inputStream, Charsets.UTF_8), 8192)

            return reader.use {
                it.readText()
            }
        } finally {
            // disconnect runs in finally, so the connection is released even when opening the
            // stream or reading throws.
            instrument.disconnect()
        }
    }
}
