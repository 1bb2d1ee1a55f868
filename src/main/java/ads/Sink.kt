package ads

import kotlinx.coroutines.channels.ProducerScope

/** Hands each status the item moves to on to the collector's channel (written from ScheduledAdCollector, its caller). */
internal class Sink(private val scope: ProducerScope<AdBreakStatus>) : DeliveryListener {
    override fun onStateChanged(scheduledAdItem: ScheduledAdItem, adBreakStatus: AdBreakStatus) {
        scope.trySend(adBreakStatus)
    }
}
