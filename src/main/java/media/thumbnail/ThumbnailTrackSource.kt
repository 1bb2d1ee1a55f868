/*
 * Sealed base for thumbnail track sources, with a helper that drains an InputStream into bytes in
 * 1024-byte chunks.
 */
package media.thumbnail

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

sealed class ThumbnailTrackSource {

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(stream: InputStream): ByteArray {
            val output = ByteArrayOutputStream()
            output.use {
                val buffer = ByteArray(1024)
                while (true) {
                    val bytesRead = stream.read(buffer)
                    // read returns -1 only at end of stream; the input stream is left open, so the
                    // caller closes it.
                    if (bytesRead == -1) break
                    output.write(buffer, 0, bytesRead)
                }
            }
            return output.toByteArray()
        }
    }
}
