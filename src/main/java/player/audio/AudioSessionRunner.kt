/*
 * Suspends in the owner's collectSessionState until that returns or the coroutine is cancelled.
 */
package player.audio

internal class AudioSessionRunner(private val owner: AudioSessionManager) {
    suspend fun run() {
        owner.collectSessionState()
    }
}
