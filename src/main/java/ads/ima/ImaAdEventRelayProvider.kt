package ads.ima

import ad.InternalAdItem
import lifecycle.Disposable
import kotlinx.coroutines.cancel
import viewmodel.LayoutHolder as AdCoroutineScope
import coroutine.createNamedContext as createScope

/**
 * Functionality to provide a [ImaAdsManagerBinding] for a [InternalAdItem].
 */
internal class ImaAdEventRelayProvider(
    coroutineScope: AdCoroutineScope,
) : Disposable {

    /**
     * Every binding gets this scope; dispose cancels it after all are detached.
     */
    private val scope = coroutineScope.createScope(null)

    /**
     * Keyed by the ad item's equals and hashCode; guarded by the synchronized methods.
     */
    private val relayByAdItem = mutableMapOf<InternalAdItem, ImaAdsManagerBinding>()

    /**
     * Returns an existing [ImaAdsManagerBinding] creating one if there is no stored yet.
     * This functionality is thread safe.
     *
     * @param adItem registers each [InternalAdItem] - [ImaAdsManagerBinding] relay
     * @return an existing or newly created relay for the given [InternalAdItem]
     */
    @Synchronized
    fun relayFor(adItem: InternalAdItem): ImaAdsManagerBinding {
        // Calls for an equal ad item return the same binding, so every collector shares one flow.
        return relayByAdItem.getOrPut(adItem) { ImaAdsManagerBinding(scope) }
    }

    /**
     * Removes all instances and cancel relays.
     */
    @Synchronized
    override fun dispose() {
        // Detach before clearing so no manager keeps listeners of a dropped binding.
        relayByAdItem.forEach { (_, relay) ->
            relay.detach()
        }
        relayByAdItem.clear()
        // A relayFor call after this still creates a binding, but bound to the cancelled scope.
        scope.cancel()
    }
}
