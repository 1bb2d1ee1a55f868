package ads.ima

import ads.ScheduledAdItem
import com.google.ads.interactivemedia.v3.api.AdsManager

/**
 * Stores [ScheduledAdItem] - [AdsManager] references.
 * This functionality is thread safe and registry can be cleared entirely.
 */
internal class AdsManagerRegistry : ImaProvider {
    /**
     * Nothing in this class adds entries; it only looks up, destroys and removes them.
     */
    private val managers = mutableMapOf<ScheduledAdItem, AdsManager>()

    /**
     * Returns the [AdsManager] for the [scheduledAdItem] saved reference
     */
    @Synchronized
    fun managerFor(scheduledAdItem: ScheduledAdItem) = managers[scheduledAdItem]

    /**
     * Destroy [managerFor] based on [scheduledAdItem] and remove reference from available managers
     */
    @Synchronized
    fun destroyManager(scheduledAdItem: ScheduledAdItem) {
        // Removing first means a manager is destroyed at most once; an unknown item does nothing.
        managers.remove(scheduledAdItem)?.destroy()
    }

    /**
     * Destroy all available manager and remove them from registry
     */
    @Synchronized
    override fun dispose() {
        // Destroys every manager before clearing so none is left running unreferenced.
        managers.values.forEach(AdsManager::destroy)
        managers.clear()
    }
}
