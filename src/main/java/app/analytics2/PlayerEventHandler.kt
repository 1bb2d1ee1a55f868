/*
 * Handles one ad event for a given player and ad break, choosing the behaviour by eventType. With
 * 0, the event is treated as an ad error: error details are built and the ad sample is dispatched
 * through the context. With any other value, the event is treated as a loaded ad manifest: its
 * download time is recorded and VMAP breaks are forwarded. The break, event and type are fixed at
 * construction, and the context arrives with each call.
 */
package app.analytics2

import app.advertising.AdMediaFile
import app.advertising.AdTimed
import app.ads.AdBreakType
import app.ads.AdErrorInfo
import app.ads.AdEventContext
import app.ads.AdQuality
import app.ads.AdSample
import app.ui.anchors.PlayerContext
import player.events.AdError
import player.events.AdManifestLoaded
import com.bitmovin.player.api.event.PlayerEvent

class PlayerEventHandler(
    private val player: PlayerContext,
    private val adBreak: AdTimed,
    private val event: PlayerEvent,
    private val eventType: Int,
) : (AdEventContext) -> Unit {
    override fun invoke(ctx: AdEventContext) {
        when (eventType) {
            0 -> {
                val breakId = player.adBreakMapper.toAdBreak(adBreak)
                val payload = event as AdError
                // A new AdSample is used when the context has none. Timestamp and position are set
                // only when the current ad's id is found among the mapped break's ads.
                val adEvent = ctx.adEvent ?: AdSample()
                val currentAd = adEvent.ad
                val ad = currentAd.id
                if (ad != null) {
                    val currentBreak = breakId.ads.find { it.id == ad }
                    if (currentBreak != null) {
                        val now = ctx.currentTime()
                        adEvent.timestamp = now
                        adEvent.adPosition = Metrics2.compute(now, currentAd.position)
                    }
                }
                val message = payload.message ?: ""
                val quality = AdQuality()
                val errorCode = payload.code
                val errorInfo = AdErrorInfo(errorCode, message, quality)
                val severity = errorInfo.severity
                val adError = AdErrorInfo(errorCode, message, quality, errorInfo.details, severity)
                adEvent.errorCode = errorCode
                adEvent.errorMessage = message
                adEvent.errorSeverity = severity
                // If no timestamp was set, the sample is dispatched with 0.
                ctx.dispatch(breakId, adEvent, adEvent.timestamp ?: 0L)
            }
            else -> {
                val breakId = player.adBreakMapper.fromMediaFile(adBreak as AdMediaFile)
                val payload = event as AdManifestLoaded
                // Download time is keyed by break id, so a later manifest for the same id
                // overwrites it. Only VMAP breaks are sent on.
                ctx.durations[breakId.id] = payload.downloadTime
                if (breakId.type == AdBreakType.VMAP) {
                    ctx.sendVmapBreak(breakId, null)
                }
            }
        }
    }
}
