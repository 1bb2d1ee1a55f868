/*
 * Runs SourceBufferUpdater on the dispatcher from the buffer source's own coroutine scope and
 * suspends the caller until the update finishes.
 */
package app.player.tracks

import app.playback.SourceBufferUpdater
import kotlinx.coroutines.withContext

class PlaybackSyncCoroutine(
    private val controller: MediaSourceListener,
) {
    suspend fun run() {
        val source = controller.bufferSource
        withContext(source.coroutineScope.dispatchers.provider.dispatcher) {
            SourceBufferUpdater(source).run()
        }
    }
}
