package app.player.actions

import app.coroutines.adapters.SuspendCollector
import app.flow.FlowCollectorAdapter
import kotlinx.coroutines.CoroutineScope

// Collects the holder's playback state for as long as the scope lives, handing each value to the block.
class FlowCollectorLambda(
    val holder: PlaybackStateHolder,
    val block: suspend (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Holds the most recently seen value, shared with the handler for the whole collection.
        val latest = kotlin.jvm.internal.z_2()
        val handler = LatestValueHandler(latest, scope, block, null)
        // Suspends until the scope is cancelled, because the state flow never completes.
        holder.playbackState.state.collect(FlowCollectorAdapter(SuspendCollector(handler, 2), 1))
    }
}
