/*
 * Bundles the per-source store, translator, player and event bus that SourceBufferUpdater reads,
 * plus a handler built on the player's playback looper.
 */
package app.playback

import E9.SourceStateStore
import eventbus.PlayerEventBus
import app.player6.ExoPlayerWrapper
import viewmodel.LayoutHolder as CoroutineScopeHolder
import app.playback3.HandlerFactory

internal class BufferSource(
    val sourceId: String,
    val store: SourceStateStore,
    val coroutineScope: CoroutineScopeHolder,
    val sourceBufferPositionTranslator: SourceBufferPositionTranslator,
    val exoplayer: ExoPlayerWrapper,
    val sourceEventEmitter: PlayerEventBus,
    dependencyCreator: HandlerFactory,
) {
    /**
     * SourceBufferUpdater passes this to withContext, so the whole range computation runs in it.
     */
    val handler = dependencyCreator.createMessageQueue(
        exoplayer.player.playbackLooper,
        null
    )

    // Set once the multi-period warnings have been emitted
    var warningShown: Boolean = false
}
