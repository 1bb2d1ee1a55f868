/*
 * Reports the start of an ad break to analytics. onAdBreakStart writes the current playback time
 * into the ad sample, stores the start time under the break's id, clears sessionStarted and then
 * calls reportAdBreak. reportAdBreak builds one client-side record from the adapter's ad session,
 * copying in break, module, player and ad fields, and sends it through the analytics event sender.
 * It sends nothing while adapter is null, so adapter must be set before breaks start.
 * getElapsedTime reads the sessionStarted, pausedTime and endTime fields, which are declared here.
 */
package app.analytics6

import ads.model.AdBreak
import ads.module.AdModuleInfo
import ads.module.AdSample
import analytics.dtos.RecordFactory
import analytics.types.EventSource
import android.os.SystemClock
import androidx.core.util.component1
import androidx.core.util.component2
import app.analytics2.AdSessionProvider
import app.analytics2.ComponentRegistry
import app.fragment.helpers.FragmentUtils
import app.player2.PlayerImpl
import app.tracking.TrackingUtils
import app.ui.anchors.SourceOptionsContainer

class AdAnalyticsReporter(val analytics: Analytics) {

    var sequence = 0
    var adapter: AdSessionProvider? = null
    var playbackConfigHolder: SourceOptionsContainer? = null

    /**
     * Clock values from SystemClock.elapsedRealtime, in milliseconds since boot. onAdBreakStart
     * sets startTime.
     */
    var startTime: Long? = null
    var endTime: Long? = null
    var pausedTime: Long? = null
    var adMetadata: AdSample? = null
    var adBreak: AdBreak? = null

    var sessionStarted = false
    /**
     * Maps each ad break id to its start time, and reportAdBreak reads it back. A later break with
     * the same id overwrites the earlier time.
     */
    val adBreakStartTimes = HashMap<String, Long>()

    fun onAdBreakStart(
        adBreak: AdBreak,
        adMetadata: AdSample,
        playbackTime: Long?
    ) {
        // The playback time becomes both the exit position and the time played, so both fields
        // hold the same value when the record is built.
        adMetadata.apply {
            exitPosition = playbackTime
            timePlayed = playbackTime
            // Passes the playback time and the ad's duration to TrackingUtils.percentage to get
            // playPercentage.
            playPercentage = TrackingUtils.percentage(
                playbackTime,
                this.ad.duration
            )
        }
        startTime = SystemClock.elapsedRealtime()
        // startTime was set on the line above, so the non-null assertion holds. A break with a
        // null id gets no map entry, and its record's adBreakStartTime is null.
        adBreak.adBreakId?.let { adBreakStartTimes[it] = startTime!! }
        // Until something else sets this flag again, getElapsedTime returns pausedTime unchanged.
        sessionStarted = false
        reportAdBreak(adBreak, adMetadata)
    }

    /**
     * Once a session has started, the result is now plus pausedTime minus endTime. For example,
     * now = 15000, pausedTime = 2000 and endTime = 10000 give 7000. If either value is null, the
     * result is null.
     */
    fun getElapsedTime() = when {
        !sessionStarted -> pausedTime
        pausedTime == null || endTime == null -> null
        else -> (SystemClock.elapsedRealtime() + pausedTime!!) - endTime!!
    }

    private fun reportAdBreak(adBreak: AdBreak, adMetadata: AdSample?) {
        // If no session provider is attached, the break is dropped silently.
        adapter?.let { provider ->
            val record = RecordFactory.create(provider.getAdSession(), EventSource.CLIENT_SIDE).apply {
                sdkVersion = "3.20.1"
                // moduleInfo exists only while playbackConfigHolder is non-null, so the module
                // type and version fields stay unset without it.
                val moduleInfo = playbackConfigHolder?.let {
                    AdModuleInfo(ComponentRegistry.registry.value)
                }
                moduleInfo?.let {
                    adModuleType = "DefaultAdvertisingService"
                    adModuleVersion = it.version
                }
                // This looks up the time stored by onAdBreakStart under the same id.
                adBreakStartTime = adBreakStartTimes[adBreak.adBreakId]
                eventVersion = 1
                // If the holder, the player or the settings are null, the chain yields null and
                // autoplayEnabled is null.
                autoplayEnabled = playbackConfigHolder?.player
                    ?.let { it as PlayerImpl }
                    ?.getPlayerSettings()
                    ?.playbackConfig
                    ?.run { a }
                positionType = adBreak.position?.type
                positionSubtype = null
                scheduleTime = adBreak.scheduleTime
                replaceContentDuration = adBreak.replaceContentDuration
                fallbackTag = null
                // splitUrl's result is destructured with the androidx Pair component functions
                // imported above.
                val (tagUrlHost, tagUrlPath) = TrackingUtils.splitUrl(adBreak.tagUrl)
                this.tagUrlHost = tagUrlHost
                this.tagUrlPath = tagUrlPath
                tagTypeValue = adBreak.tagType?.value
                this.tagUrl = adBreak.tagUrl
                extraTag = null
                this.adBreakId = adBreak.adBreakId
                fallbackIndex = adBreak.fallbackIndex

                // The per-ad fields are filled only when a sample is given. Otherwise they keep
                // whatever RecordFactory.create set.
                adMetadata?.let { metadata ->
                    val ad = metadata.ad

                    wrapperAdsCount = ad.wrapperAdsCount
                    skippable = ad.skippable
                    skippableAfter = ad.skippableAfter
                    clickThroughUrl = ad.clickThroughUrl
                    description = ad.description
                    duration = ad.duration
                    adId = ad.adId
                    height = ad.height
                    width = ad.width
                    adSystemName = ad.adSystemName
                    title = ad.title
                    advertiserName = ad.advertiserName
                    apiFramework = ad.apiFramework
                    creativeAdId = ad.creativeAdId
                    creativeId = ad.creativeId
                    dealId = ad.dealId
                    linear = ad.linear
                    mediaFileUrl = ad.mediaFileUrl
                    minSuggestedDuration = ad.minSuggestedDuration
                    mimeType = ad.mimeType
                    surveyUrl = ad.surveyUrl
                    universalAdIdRegistry = ad.universalAdIdRegistry
                    universalAdIdValue = ad.universalAdIdValue
                    bitrate = ad.bitrate
                    // A null media file URL is split as an empty string rather than skipped.
                    TrackingUtils.splitUrl(ad.mediaFileUrl.orEmpty())
                        .also { (host, path) ->
                            mediaFileHost = host
                            mediaFilePath = path
                        }

                    adStartupTime = metadata.adStartupTime
                    clicked = metadata.clicked
                    clickPosition = metadata.clickPosition
                    closed = metadata.closed
                    closePosition = metadata.closePosition
                    completed = metadata.completed
                    midpoint = metadata.midpoint
                    quartile1 = metadata.quartile1
                    quartile3 = metadata.quartile3
                    skipped = metadata.skipped
                    skipPosition = metadata.skipPosition
                    started = metadata.started
                    // These carry the values written in onAdBreakStart when the sample came
                    // through that path.
                    timePlayed = metadata.timePlayed
                    adPodPosition = metadata.adPodPosition
                    exitPosition = metadata.exitPosition
                    playPercentage = metadata.playPercentage
                    skipPercentage = metadata.skipPercentage
                    clickPercentage = metadata.clickPercentage
                    closePercentage = metadata.closePercentage
                    errorPosition = metadata.errorPosition
                    errorPercentage = metadata.errorPercentage
                    timeToContent = metadata.timeToContent
                    timeFromContent = metadata.timeFromContent
                    errorCode = metadata.errorCode
                    errorData = metadata.errorData
                    errorMessage = metadata.errorMessage
                    errorSeverity = metadata.errorSeverity
                }
                // Each record gets a new id, so a repeated report of the same break counts as a
                // separate event.
                eventId = FragmentUtils.newUniqueId()
            }
            // The record is sent once it is fully populated.
            analytics.getEventSender().run { send(record) }
        }
    }
}
