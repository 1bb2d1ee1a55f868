/*
 * Combines the source's window information for the given service key with the player state. Step 0
 * of PipelineStepLambda passes the player state on only for live windows with real start times.
 * Distinct results then go to a ScopedCollector tied to the owner and scope.
 */
package app.live.sync

import app.player.source.SourceState
import collectors.ScopedCollector
import flows.CombinedFlow
import flowutil.FlowOps
import kotlinx.coroutines.CoroutineScope
import operators.IndexedFlowOperator

class PlayerEventCollector(private val owner: LiveTimeShiftController, private val serviceKey: String) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val windowInformation =
            (owner.store.getState(SourceState::class, serviceKey) as SourceState).windowInformation.state
        val playerState = owner.store.getPlaybackState().playerState.state
        val combined = CombinedFlow(windowInformation, playerState, PipelineStepLambda(0))
        FlowOps.distinct(IndexedFlowOperator(combined, 6)).collect(ScopedCollector(9, owner, scope))
    }
}
