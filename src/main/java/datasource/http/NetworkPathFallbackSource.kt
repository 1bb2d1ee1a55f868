/*
 * Wraps an upstream source so that a spec whose string form starts with "//" is opened with an
 * added scheme. Every other call is passed straight to upstream.
 */
package datasource.http

import android.net.Uri
import dataspec.withScheme
import deficiencies.WarningKind
import deficiencies.WarningReporter
import t2.G_2
import t2.l
import t2.z_2
import java.io.IOException

internal class NetworkPathFallbackSource(
    private val upstream: z_2,
    private val logger: WarningReporter
) : z_2 {

    @Throws(IOException::class)
    override fun a(dataSpec: l): Long {
        val uri = dataSpec.a.toString()
        // Network-path references ("//host/path") are tried over https first, then over http
        return if (!uri.startsWith("//")) {
            upstream.a(dataSpec)
        } else {
            // If the https attempt throws any IOException, a warning is logged and the same spec
            // is opened once more over http. An IOException from that second attempt reaches the
            // caller.
            try {
                upstream.a(dataSpec.withScheme("https"))
            } catch (e: IOException) {
                logger.warn(WarningKind.General, "Network-path reference URI could not be reached over https, falling back to http.")
                upstream.a(dataSpec.withScheme("http"))
            }
        }
    }

    override fun c(transferListener: G_2) {
        upstream.c(transferListener)
    }

    override fun getUri(): Uri? {
        return upstream.uri
    }

    override fun getResponseHeaders(): Map<String, List<String>> {
        return upstream.responseHeaders
    }

    @Throws(IOException::class)
    override fun close() {
        upstream.close()
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
        return upstream.read(buffer, offset, readLength)
    }

    override fun getResponseCode(): Int {
        return upstream.responseCode
    }
}
