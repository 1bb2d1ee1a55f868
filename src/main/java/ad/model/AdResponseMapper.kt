/*
 * Turns a parsed VAST bundle, made of the inline ad plus its wrappers, into a DefaultLinearAd.
 * toAd picks the linear creative with the most streaming files. It then picks a media file by
 * comparing bitrates with the bandwidth meter's estimate. Finally it merges tracking from the
 * inline ad and every wrapper into one list. Each call gives the ad a new random UUID.
 */
package ad.model

import ad.DefaultLinearAd
import ad.bundle.AdBundle
import ad.tracking.*
import app.advertising.LinearAdUiConfig
import androidx.media3.exoplayer.upstream.BandwidthMeter
import java.util.UUID
import vast.model.*

internal class AdResponseMapper(
    private val bitmovinAdCallback: AdEventRefs,
    private val bitmovinBandwidthMeter: BandwidthMeter,
) {
    // Streaming files are preferred both when picking the creative and when picking its media
    // file.
    private val deliveryMethod = DeliveryType.Streaming

    // Throws IllegalStateException if there is no linear creative or no media file with a
    // supported MIME type.
    fun toAd(adBundle: AdBundle): DefaultLinearAd {
        // On a tie, maxByOrNull keeps the earliest creative, so when no creative has streaming
        // files the first linear creative is used.
        val linearAd = adBundle.ad.creatives
            .mapNotNull { it.linear }
            .maxByOrNull { vastLinearData -> vastLinearData.mediaFiles.count { it.delivery == deliveryMethod } }
            ?: throw IllegalStateException("No linear ad found for ad: $adBundle")

        // Example: an estimate of 2,000,000 bit/s gives a cap of 1,600,000, so a 1500 kbit/s file
        // fits and an 1800 kbit/s one does not.
        val maxBandwidth = (bitmovinBandwidthMeter.bitrateEstimate * 0.8).toLong()
        val supportedMediaFiles = linearAd.mediaFiles
            .filter { it.mimeType.lowercase() !in unsupportedMimeTypes }
        val deliveryMediaFiles = supportedMediaFiles
            .filter { it.delivery == deliveryMethod }
        // Files without any bitrate sort first as 0 and fit every cap. Example: with files at 800,
        // 1500 and 4000 kbit/s, a 1,600,000 cap gives 1500; with a 500,000 cap none fit and 800 is
        // used.
        val sortedMediaFiles = (if (deliveryMediaFiles.isNotEmpty()) deliveryMediaFiles else supportedMediaFiles)
            .sortedWith(compareBy { mediaFileBitrate(it) })
        // Last file within 80% of the estimated bandwidth, otherwise the first one
        val mediaFile = sortedMediaFiles
            .lastOrNull { mediaFileBitrate(it) <= maxBandwidth }
            ?: sortedMediaFiles.firstOrNull()
            ?: throw IllegalStateException("No supported media file found for ad: $adBundle")

        // Without inline videoClicks, wrappers are searched from last to first. In each wrapper
        // only the first creative with a linear part is checked, and a null videoClicks there
        // moves the search on to the next wrapper.
        val videoClicks = linearAd.videoClicks ?: adBundle.wrappers
            .reversed()
            .firstNotNullOfOrNull { vastWrapper ->
                vastWrapper.creatives
                    .firstNotNullOfOrNull { it.linear }
                    ?.videoClicks
            }

        // Tracking events of every linear creative in every wrapper are kept and placed before the
        // inline ad's own events; duplicate URLs are not merged.
        val vastWrapper = adBundle.wrappers
            .mapNotNull { vastWrapper ->
                vastWrapper.creatives
                    .mapNotNull { it.linear }
            }
            .flatten()
            .flatMap { it.trackingEvents }

        val events = (vastWrapper + linearAd.trackingEvents).mapNotNull { trackingEvent ->
            val url = trackingEvent.url
            when (trackingEvent.type) {
                TrackingEventType.Mute -> MuteEvent(url)
                TrackingEventType.Unmute -> UnmuteEvent(url)
                TrackingEventType.Pause -> PauseEvent(url)
                TrackingEventType.Resume -> ResumeEvent(url)
                TrackingEventType.Rewind -> RewindEvent(url)
                TrackingEventType.Skip -> SkipEvent(url)
                TrackingEventType.Start -> StartEvent(url)
                TrackingEventType.FirstQuartile -> FirstQuartileEvent(url)
                TrackingEventType.Midpoint -> MidpointEvent(url)
                TrackingEventType.ThirdQuartile -> ThirdQuartileEvent(url)
                TrackingEventType.Complete -> CompleteEvent(url)
                TrackingEventType.CloseLinear -> CloseLinearEvent(url)
                TrackingEventType.CreativeView -> CreativeViewEvent(url)
                TrackingEventType.OtherAdInteraction -> OtherAdInteractionEvent(url)
                TrackingEventType.Progress -> {
                    // A missing offset, or text that matches neither pattern, such as "5s" or
                    // "00:05", becomes Time(0.0) through the Elvis at the end.
                    val offsetText = trackingEvent.offset
                    // Offset is either a percentage or a colon-separated time
                    val offset = if (offsetText == null) {
                        Time(0.0)
                    } else {
                        val percentageMatch = percentageOffsetRegex.matchEntire(offsetText)
                        if (percentageMatch != null) {
                            // Example: "25%" gives Fraction(0.25) and "12.5%" gives
                            // Fraction(0.125).
                            Fraction(percentageMatch.groupValues[1].toDouble() / 100.0)
                        } else {
                            // Folds left to right: "01:02:03.5" gives (1*60+2)*60+3.5 = 3723.5
                            // seconds.
                            timeOffsetRegex.matchEntire(offsetText)?.let { match ->
                                Time(
                                    match.groupValues.drop(1).fold(0.0) { seconds, part -> seconds * 60 + part.toDouble() },
                                )
                            }
                        }
                    } ?: Time(0.0)
                    ProgressEvent(url, offset)
                }
                TrackingEventType.PlayerExpand,
                TrackingEventType.PlayerCollapse,
                TrackingEventType.NotUsed,
                TrackingEventType.Loaded,
                TrackingEventType.AcceptInvitation,
                TrackingEventType.AdExpand,
                TrackingEventType.AdCollapse,
                -> null
            }
        }
        val allImpressions = adBundle.ad.impressions + adBundle.wrappers.flatMap { it.impressions }
        // The list holds, in order: tracking events, then impressions without about:blank URLs,
        // then viewable-impression URLs of the wrappers and then the inline ad, then clicks, then
        // error URLs.
        val trackingPixel = events + allImpressions.filter { it.url != "about:blank" }
            .map { ImpressionEvent(it.url, it.id) } + (adBundle.wrappers.map { it.viewableImpression } + adBundle.ad.viewableImpression)
            .filterNotNull()
            .flatMap { vastViewableTracking ->
                vastViewableTracking.viewables.map { ViewableImpressionEvent(true, it, vastViewableTracking.id) } +
                    vastViewableTracking.notViewables.map { ViewableImpressionEvent(false, it, vastViewableTracking.id) } +
                    vastViewableTracking.viewUndetermineds.map { ViewableImpressionEvent(null, it, vastViewableTracking.id) }
            } + (videoClicks?.let {
            // Click trackers come only from the videoClicks picked above, so wrapper click
            // trackers are dropped whenever the inline creative has its own videoClicks.
            it.clickTrackings.map { ClickEvent(it.url, it.id) } +
                it.customClicks.map { CustomClickEvent(it.url, it.id) }
        } ?: emptyList()) +
            (adBundle.ad.errors + adBundle.wrappers.flatMap { it.errors }).map { ErrorEvent(url = it) }

        // clickThroughUrl is null when no videoClicks or no clickThrough was found.
        return DefaultLinearAd(
            width = mediaFile.width,
            height = mediaFile.height,
            duration = linearAd.duration,
            id = UUID.randomUUID().toString(),
            skippableAfter = linearAd.skipOffset,
            mediaFileUrl = mediaFile.url,
            clickThroughUrl = videoClicks?.clickThrough?.url,
            data = DefaultAdData(
                mimeType = mediaFile.mimeType,
                bitrate = mediaFile.bitrate,
                minBitrate = mediaFile.minBitrate,
                maxBitrate = mediaFile.maxBitrate,
            ),
            uiConfig = LinearAdUiConfig(true),
            trackingPixel = trackingPixel,
            clickThroughUrlOpened = bitmovinAdCallback::clickThroughUrlOpened,
        )
    }
}

// VPAID (JavaScript) and Flash creatives need a runtime the ad player does not have.
private val unsupportedMimeTypes = setOf("application/javascript", "application/x-javascript", "application/x-shockwave-flash")
/**
 * matchEntire is used, so " 25%" and "25 %" fail; group 1 is the number without the percent sign.
 */
private val percentageOffsetRegex = Regex("(\\d+(?:\\.\\d+)?)%")
/**
 * Needs exactly three parts, with integer hours and minutes; only the seconds may carry a
 * fraction.
 */
private val timeOffsetRegex = Regex("(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)")

// VAST gives kbit/s, the bandwidth meter bit/s; a streaming file may give only its bitrate range.
private fun mediaFileBitrate(mediaFile: MediaFile): Long = (mediaFile.bitrate ?: mediaFile.maxBitrate ?: mediaFile.minBitrate ?: 0) * 1000L
