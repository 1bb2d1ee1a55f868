/*
 * Serves reads from a local ByteBuffer first and waits, blocking, on a ktor read channel once that
 * buffer is empty. Closing cancels the channel.
 */
package http.body

import memory.ByteCopier
import buffers.ChunkReader
import pools.BufferPools
import async.CoroutineUtils
import app.util4.AppUtils2
import io.ktor.utils.io.ByteReadChannel
import java.nio.ByteBuffer
import java.nio.ByteOrder
import contexts.EmptyContext

class ByteBufferReader(
    private val buffer: ByteBuffer,
    private val channel: ByteReadChannel,
) : ChunkReader(null, 7) {

    override fun close() {
        AppUtils2.cancelChannel(channel)
    }

    override fun read(destination: ByteBuffer, offset: Int, length: Int): Int {
        val buf = buffer

        if (!buf.hasRemaining()) {
            // nothing buffered locally, wait for more data from the channel
            return CoroutineUtils.runBlocking(
                EmptyContext,
                PackageFeature(this, length, destination, offset, null),
            ) as Int
        }
        // Writable array-backed destinations get bytes copied straight into their backing array at
        // arrayOffset plus offset. n is capped by length, so with 10 bytes remaining and a length
        // of 4, this copies 4.
        if (destination.hasArray() && !destination.isReadOnly()) {
            val n = Math.min(buf.remaining(), length)
            buf.get(destination.array(), destination.arrayOffset() + offset, n)
            return if (n >= 0) n else 0
        }

        // Other destinations go through a pooled byte array, which is returned to the pool in
        // finally even if the copy throws.
        val pool = BufferPools.pool
        val tmp = pool.take() as ByteArray
        return try {
            val n = Math.min(buf.remaining(), length)
            buf.get(tmp, 0, n)
            val slice = ByteBuffer.wrap(tmp, 0, n).slice().order(ByteOrder.BIG_ENDIAN)
            ByteCopier.copy(slice, destination, 0, n, offset)
            n
        } finally {
            pool.recycle(tmp)
        }
    }
}
