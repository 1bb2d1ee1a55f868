package app.player.actions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

// Collects the holder's playback state for as long as the scope lives, handing each value to the block.
class FlowCollectorLambda(
    val holder: PlaybackStateHolder,
    val block: suspend (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the scope is cancelled, because the state flow never completes.
        holder.playbackState.flow.collectLatest { block(it) }
    }
}
