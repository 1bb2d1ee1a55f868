package ads.ima

import ads.ScheduledAdItem

/**
 * Collects the [AdEvent]s relayed for the ad item of the [ScheduledAdItem].
 */
internal class AdBreakFetchJob(private val monitor: ImaAdBreakMonitor, private val scheduledAdItem: ScheduledAdItem) {
    /**
     * Suspends for as long as the relay's shared flow lives; the flow never completes, so this
     * returns only on cancellation.
     */
    suspend fun fetch(): Unit =
        monitor.imaAdEventRelayProvider.relayFor(scheduledAdItem.adItem).adEventChannel.collect(AdEventHandler(scheduledAdItem, monitor))
}
