/*
 * Holds the coroutine scope, event emitter and relay provider used while ad breaks are handled.
 * AdEventHandler reaches the relays and warning reporting through this object.
 */
package ads.ima

import lifecycle.Disposable
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import player.events.Warning
import viewmodel.LayoutHolder as AdCoroutineScope
import coroutine.createNamedContext as createScope
import com.bitmovin.player.api.deficiency.PlayerWarningCode as WarningCode

internal class ImaAdBreakMonitor(
    coroutineScope: AdCoroutineScope,
    val eventEmitter: EventEmitter,
    val imaAdEventRelayProvider: ImaAdEventRelayProvider,
) : Disposable {

    /**
     * Child scope named "ImaAdBreakMonitor", created from the given scope.
     */
    internal val scope = coroutineScope.createScope("ImaAdBreakMonitor")

    // Reports warnings that occur while handling ad break events
    val adBreakHandler: (WarningCode, String) -> Unit = { code, message ->
        eventEmitter.emit(Warning(code, message))
    }

    /**
     * Only this monitor's scope is cancelled; the relay provider it holds is not disposed here.
     */
    override fun dispose() {
        scope.cancel()
    }
}
