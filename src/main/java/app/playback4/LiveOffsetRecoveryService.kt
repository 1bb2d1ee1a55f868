/*
 * Holds the player wrapper, event emitter, source provider and seek helper that live-offset
 * recovery code reads through this object, and owns one named coroutine context derived from the
 * given scope.
 */
package app.playback4

import coroutine.createNamedContext
import emitter.PlayerEventEmitter
import lifecycle.Disposable
import app.live.sync.PlayerSeekHelper
import app.player6.ExoPlayerWrapper
import viewmodel.LayoutHolder as AdCoroutineScope

import kotlinx.coroutines.cancel

internal class LiveOffsetRecoveryService(
    coroutineScope: AdCoroutineScope,
    internal val exoPlayer: ExoPlayerWrapper,
    internal val eventEmitter: PlayerEventEmitter,
    internal val sourceProvider: SourceProvider,
    internal val liveOffsetTranslator: PlayerSeekHelper,
) : Disposable {
    private val errorScope = coroutineScope.createNamedContext("ExoPlayerErrorRecoveringService")

    /**
     * Disposal only cancels the named context; the held collaborators are left untouched.
     */
    override fun dispose() {
        errorScope.cancel()
    }
}
