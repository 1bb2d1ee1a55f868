/*
 * Downloads a DASH manifest over HTTP and returns the default_KID attribute of its first
 * ContentProtection element that has one. The whole body is read into memory and the connection is
 * closed before parsing. Any failure is logged, reported and tracked, and like a missing attribute
 * it yields an empty string.
 */
package app.cast.playback

import android.util.Xml
import app.diagnostics.reportError
import app.player3.AppErrorTracker
import app.util3.AnalyticsHolder
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import org.xmlpull.v1.XmlPullParser
import timber.log.Timber

fun fetchManifestKid(fileUrl: String): String {
    try {
        val url = URL(fileUrl)
        // A URL whose connection is not HTTP makes this cast throw, which ends in the empty-string
        // result.
        val connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
        
        // Fetch the MPD as text
        val mpdText = try {
            val reader = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192)
            reader.use { it.readText() }
        } finally {
            connection.disconnect()
        }
        
        // Parse for default_KID in ContentProtection element
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(mpdText))
        
        var eventType = parser.eventType
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.name == "ContentProtection") {
                for (i in 0 until parser.attributeCount) {
                    if (parser.getAttributeName(i) == "default_KID") {
                        // Later ContentProtection elements are never read once a match is found.
                        return parser.getAttributeValue(i)
                    }
                }
            }
            eventType = parser.next()
        }
    } catch (e: Throwable) {
        val failure = try {
            if (e !is CancellationException) {
                val logger = Timber.Forest
                logger.tag("runCatchingWithLog")
                logger.e(e, "Error: %s", e.message)
                reportError(null, e)
            }
            // Cancellation skips logging but is still tracked and not rethrown.
            e
        } catch (logError: Throwable) {
            reportError(null, logError)
            logError
        }
        // If logging itself threw, the logging error is tracked instead of the original one.
        AnalyticsHolder.get().track(AppErrorTracker(failure, 1))
    }
    return ""
}
