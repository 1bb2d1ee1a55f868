/*
 * Turns the player state stream from source into progress updates for asset: states are
 * de-duplicated, throttled at 1000L, then collected by a ProgressCollector that writes into both
 * state holders.
 */
package app.details.actions

import app.coroutines.Scope
import app.flow.FlowOperators
import app.flow.SourceFlow
import app.fragment.helpers.MutableStateHolder3
import app.playback.ProgressCollector
import app1001.common.domain.model.MediaAsset

class AssetProgressEffect(
    val source: SourceFlow,
    val asset: MediaAsset,
    val firstState: MutableStateHolder3,
    val secondState: MutableStateHolder3
) : suspend (Scope) -> Unit {

    override suspend fun invoke(p1: Scope) {
        val flow = FlowOperators.throttle(FlowOperators.distinct(PlayerStateSource(source, 0)), 1000L)
        val collector = ProgressCollector(asset, 1, firstState, secondState)
        flow.collect(collector)
    }
}
