package app.lifecycle3

import app.display.BoundType
import app.display.MaxDimension
import app.support.util.AppUtils2
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import okhttp3.Headers
import java.io.Closeable

internal object ImageUtils {
    /**
     * [Bitmap.Config.HARDWARE] is an optimization for bitmap rendering that goes straight from the decoder to
     * graphics memory.
     */
    val HARDWARE_BITMAP_CONFIG: Bitmap.Config = Bitmap.Config.HARDWARE

    /** A [Headers] instance with no values. */
    val EMPTY_HEADERS: Headers = Headers.Builder().build()

    /** Closes [closeable], rethrowing runtime exceptions and ignoring all others. */
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (error: RuntimeException) {
            throw error
        } catch (ignored: Exception) {
        }
    }

    /** Attempt to map [url] to one of the mime types listed in [android.webkit.MimeTypeMap]. */
    fun getMimeType(mimeTypeMap: MimeTypeMap, url: String?): String? {
        if (url.isNullOrBlank()) return null

        // Example: "a/b/photo.jpg?w=2#top" yields "jpg". A last segment without a dot yields an
        // empty extension, which is still passed to the lookup.
        val extension = url
            .substringBeforeLast('#') // Strip the fragment.
            .substringBeforeLast('?') // Strip the query.
            .substringAfterLast('/') // Get the last path segment.
            .substringAfterLast('.', "") // Get the file extension.

        return mimeTypeMap.getMimeTypeFromExtension(extension)
    }

    fun isAndroidAssetUri(uri: Uri): Boolean {
        return uri.scheme == "file" && uri.pathSegments
            .firstOrNull() == "android_asset"
    }

    /** Returns the pixel value of [dimension], or the extreme value for [bound] when it has none. */
    fun resolveDimension(dimension: AppUtils2, bound: BoundType): Int = when (dimension) {
        is MaxDimension -> dimension.px
        else -> when (bound) {
            BoundType.STOP -> Int.MIN_VALUE
            BoundType.LISTING -> Int.MAX_VALUE
        }
    }
}
