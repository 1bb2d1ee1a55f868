/*
 * Reads a thumbnail track's raw bytes from a network, asset or local file URL and wraps the
 * outcome in a LoaderResult. fetch opens a stream through openInputStream, drains it with
 * ThumbnailTrackSource.readAllBytes and closes it with use. I/O errors and cancellation do not
 * propagate; they become a ThumbnailLoaderFailure carrying a warning.
 */
package media.thumbnail

import android.net.Uri
import android.webkit.URLUtil
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import player.events.WarningEvent
import androidx.media3.common.util.Util as UriUtil

internal class ThumbnailFetcher(private val url: String, private val loaderContext: AssetLoaderContext) {

    suspend fun fetch(scope: CoroutineScope) : LoaderResult {
        // An empty URL fails at once, without opening any stream.
        if (url.isEmpty()) {
            return ThumbnailLoaderFailure(WarningEvent(SourceErrorCode.ThumbnailLoadingFailed, "Could not load thumbnail track"))
        }

        val warning = try {
            openInputStream(scope).use { ThumbnailTrackSource.readAllBytes(it) }.let {
                // Returns from inside the try, so the failure return below is reached only after a
                // caught exception.
                return ThumbnailLoaderSuccess(it)
            }
        } catch (e: IOException) {
            WarningEvent(SourceErrorCode.ThumbnailLoadingFailed, "Could not load thumbnail track")
        } catch (e: CancellationException){
            WarningEvent(SourceErrorCode.ThumbnailLoadingFailed, "Thumbnails download has been cancelled")
        }

        return ThumbnailLoaderFailure(warning)
    }

    @Throws(IOException::class)
    private fun openInputStream(scope: CoroutineScope): InputStream {
        // Branches are tried in order; a URL matching none throws IOException, which fetch reports
        // as a load failure.
        return when {
            URLUtil.isNetworkUrl(url) -> {
                // Each branch checks the scope before opening, so a cancelled scope throws
                // CancellationException, and fetch turns that into the cancelled warning.
                scope.ensureActive()
                val conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as URLConnection
                // The connect and read timeouts are 10000 ms each.
                conn.connectTimeout = 10000
                conn.readTimeout = 10000
                conn.getInputStream()
            }

            URLUtil.isAssetUrl(url) -> {
                scope.ensureActive()
                // AssetManager expects a path relative to the assets folder
                loaderContext.asset.open(url.removePrefix("file:///android_asset/"))
            }

            UriUtil.isLocalFileUri(Uri.parse(url)) -> {
                scope.ensureActive()
                // The URI path, without any scheme, is used as the file path.
                FileInputStream(Uri.parse(url).path ?: url)
            }

            else -> throw IOException("Unable to categorize uri scheme")
        }
    }
}
