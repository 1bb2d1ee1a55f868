/*
 * Turns the IMA ad events collected from a relay flow into state on one scheduled ad item. When a
 * break starts, it reads the break time from the event's ad data and builds an ImaAd. It then
 * updates that ad from the event and marks the item loaded. A fetch error emits a warning and
 * marks the item failed. Every other event type is ignored. Warnings go out through the monitor's
 * adBreakHandler or its eventEmitter.
 */
package ads.ima

import ads.ScheduledAdItem
import app.advertising.AdTagType
import app.advertising.SourceInfo
import com.google.ads.interactivemedia.v3.api.AdEvent
import kotlinx.coroutines.flow.FlowCollector
import player.events.Warning
import warnings.WarningCode
import java.util.Locale
import java.util.UUID

/**
 * Handles ad break [AdEvent]s for a [ScheduledAdItem].
 */
internal class AdEventHandler(private val scheduledAdItem: ScheduledAdItem, private val monitor: ImaAdBreakMonitor) :
    FlowCollector<AdEvent> {
    override suspend fun emit(value: AdEvent) {
        when (value.type) {
            AdEvent.AdEventType.AD_BREAK_STARTED -> {
                val adData = value.adData
                val contentDuration = scheduledAdItem.contentDuration
                val adBreakHandler = monitor.adBreakHandler
                // A missing adBreakTime and an unparsable one both become 0.0, so either case is
                // treated as a pre-roll; only the unparsable case reports a warning.
                var adBreakTime = adData["adBreakTime"]?.let {
                    try {
                        it.toDouble()
                    } catch (e: NumberFormatException) {
                        adBreakHandler(
                            WarningCode.AdvertisingGeneral,
                            "Couldn't convert adBreakTime string to double. Value: 0.0"
                        )
                        0.0
                    }
                } ?: 0.0
                // 0 marks a pre-roll, -1 a post-roll
                val position = if (adBreakTime == 0.0) {
                    "pre"
                } else if (adBreakTime == -1.0) {
                    // For a post-roll the time becomes the content duration. If that is unknown it
                    // becomes Double.MIN_VALUE, the smallest positive double, not a negative
                    // value.
                    adBreakTime = contentDuration ?: Double.MIN_VALUE
                    "post"
                } else {
                    // Locale.ROOT keeps '.' as the decimal separator whatever the device locale,
                    // so a break at 30.5 gives the position "30.500000".
                    String.format(Locale.ROOT, "%f", adBreakTime)
                }
                // The break time becomes the ad's duration, and each break start gets a fresh
                // random id. There are no fallback tags, min or max duration, or count.
                scheduledAdItem.ad = ImaAd(
                    UUID.randomUUID().toString(),
                    adBreakTime,
                    null,
                    emptyArray(),
                    position,
                    null,
                    SourceInfo("", AdTagType.Vast),
                    null,
                )
                // isLoaded is set only after this call returns, so an exception here leaves the
                // item not loaded.
                updateFromAdEvent(scheduledAdItem, value, monitor.adBreakHandler)
                scheduledAdItem.isLoaded = true
            }
            AdEvent.AdEventType.AD_BREAK_FETCH_ERROR -> {
                monitor.eventEmitter.emit(
                    Warning(
                        WarningCode.AdBreakFetchingFailed,
                        "An ad break fetch error occurred. The ad break will not play back any ads."
                    )
                )
                // The warning is emitted before the flag is set.
                scheduledAdItem.isFetchFailed = true
            }
            else -> {}
        }
    }
}
