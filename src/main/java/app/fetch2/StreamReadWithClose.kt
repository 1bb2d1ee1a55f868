/*
 * Runs the reader on the stream in a child coroutine and awaits it. If that throws a
 * CancellationException, it closes the stream and rethrows.
 */
package app.fetch2

import java.io.InputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Closes the stream when reading it is cancelled
suspend fun CoroutineScope.StreamReadWithClose(reader: suspend (InputStream) -> Any?, stream: InputStream): Any? = try {
    async { reader(stream) }.await()
} catch (e: CancellationException) {
    stream.close()
    throw e
}
