/*
 * Packs several unrelated callbacks into one function object. `kind` selects the branch, `target`
 * and `payload` are fixed when the object is built, and `p1` arrives per call. The ad-analytics
 * branches share state on AdAnalyticsReporter. Kind 4 starts a break by resetting `sequence` and
 * stamping `startTime`. Kind 2 reads both values to build a sample for each linear ad, then bumps
 * `sequence`. Kind 3 only sets quartile flags on the sample that kind 2 stored. Every cast is
 * unchecked, so a kind paired with the wrong argument types throws ClassCastException.
 */
package app.render

import ads.config.AdBreakMapper
import ads.model.Ad
import admodels.QuartileType
import app.analytics6.AdAnalyticsReporter
import ads.module.AdSample
import adtraits.ReporterHolder
import analytics.dtos.ImaAdsComponents
import analytics.dtos.SubtitleInfo
import android.os.SystemClock
import android.util.Log
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import codes.SourceErrorCode
import collectors.StateMachine
import collectors.TimerHolder
import collectors.ValueChange
import com.bitmovin.analytics.api.SourceMetadata
import errorlevels.ErrorLevel
import errorreporting.ErrorReporter
import eventbus.PlayerEventBus
import logging.LoggerConfig
import loglevels.LogLevel
import app.playback4.CastMarker
import app.playback4.PlaybackSource
import app.playback4.SourceRegistry
import app.advertising.AdItem2
import app.advertising.AdMediaFile
import player.events.LoadEvent
import playerevents.QuartileEvent
import player.events.SourceErrorEvent
import player.events.WarningEvent
import app.analytics.bitmovin.SourceTracker
import typemapping.JvmTypeMapper

class TaggedCallback(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Draws the payload layer with the DrawScope as receiver and returns Unit.
            0 -> run {
                (p1 as DrawScope).run { (target as RangeFunction).invoke(this, payload as GraphicsLayer) }
                Unit
            }

            // Returns a Boolean. It is true when the payload node is null or the area's order is
            // negative; for example, order -1f gives true even with a non-null node.
            1 -> run {
                val area = p1 as ResourceHandle
                (target as HazeEffectBuilder)
                (payload as HazeEffectNode?) == null || area.order.floatValue < 0f
            }

            2 -> run {
                val analyticsReporter = p1 as AdAnalyticsReporter
                val adTrait = target as ReporterHolder
                val adItem = payload as AdItem2

                val mapper = adTrait.adMapper as JvmTypeMapper
                // Maps the item into a fresh Ad. Only linear ads produce a sample; non-linear ads
                // leave the reporter untouched.
                val ad = Ad().also { mapper.mapAd(it, adItem) }
                if (ad.linear){
                    analyticsReporter.pausedTime = null
                    analyticsReporter.adMetadata = null
                    val sample = AdSample(ad, 0)
                    // Time since the break began, as stamped by kind 4. For example, startTime
                    // 10000 and now 10750 give 750 ms. It stays null when no break start was
                    // recorded.
                    sample.adStartupTime = analyticsReporter.startTime?.let { SystemClock.elapsedRealtime() - it }
                    analyticsReporter.adMetadata = sample
                    sample.started = 1

                    sample.timePlayed = 0
                    sample.timeInViewport = 0
                    // Takes `sequence` before the increment below, so the first linear ad of a
                    // break gets position 0 and the next gets 1.
                    sample.adPodPosition = analyticsReporter.sequence

                    analyticsReporter.endTime = SystemClock.elapsedRealtime()
                    analyticsReporter.sessionStarted = true
                    analyticsReporter.pausedTime = 0

                    analyticsReporter.sequence++
                }

                Unit
            }

            3 -> run {
                val analyticsReporter = p1 as AdAnalyticsReporter
                val adTrait = target as ReporterHolder
                val quartileEvent = payload as QuartileEvent

                val mapper = adTrait.quartileMapper as JvmTypeMapper
                // Converts the player's quartile into a QuartileType.
                val quartile = mapper.toQuartile(quartileEvent.quartile)

                // Does nothing if no sample has been started. Quartile types other than the three
                // listed are ignored.
                analyticsReporter.adMetadata?.let { metadata ->
                    when(quartile){
                        QuartileType.FIRST_QUARTILE -> metadata.quartile1 = 1
                        QuartileType.MIDPOINT -> metadata.midpoint = 1
                        QuartileType.THIRD_QUARTILE -> metadata.quartile3 = 1
                        else -> {}
                    }
                }

                Unit
            }

            4 -> run {
                val analyticsReporter = p1 as AdAnalyticsReporter
                val adTrait = target as ReporterHolder
                val mapping = adTrait.adBreakMapper as AdBreakMapper
                val adBreak = payload as AdMediaFile

                // Builds the analytics ad break from the media file.
                val analyticsAdBreak = mapping.toAdBreak(adBreak)

                // Resets the pod counter so the break's first linear ad is numbered 0.
                analyticsReporter.sequence = 0
                analyticsReporter.adBreak = analyticsAdBreak
                // Start stamp from which kind 2 derives adStartupTime.
                analyticsReporter.startTime = SystemClock.elapsedRealtime()

                Unit
            }

            5 -> run {
                val errorReporter = p1 as ErrorReporter
                val adTrait = target as TimerHolder
                val timer = adTrait.timer
                // The payload may be null. In that case code, message and details are sent as null
                // and the level falls back to CRITICAL.
                val subtitleInfo = payload as SubtitleInfo?

                errorReporter.onError(
                    timer.sessionId(),
                    subtitleInfo?.code,
                    subtitleInfo?.message,
                    subtitleInfo?.details,
                    subtitleInfo?.level ?: ErrorLevel.CRITICAL
                )

                Unit
            }

            6 -> run {
                val timerEvent = p1 as TimerHolder
                // A null new value leaves the subtitle fields as the factory set them.
                val imaComponents = (payload as ValueChange).newValue as ImaAdsComponents?

                val stateMachine = target as StateMachine
                val timer = timerEvent.timer
                val message = String.format("onSubtitleChange %s", timer.sessionId())
                // The message is always formatted but logged only at DEBUG level.
                if (LoggerConfig.level == LogLevel.DEBUG) Log.d("q7.a", message)

                val event = timerEvent.eventDataFactory.create()
                event.state = stateMachine.currentState.name as String
                // Zero duration: the event marks a single point in time.
                event.duration = 0
                if(imaComponents != null){
                    event.subtitleEnabled = imaComponents.enabled
                    event.subtitleLanguage = imaComponents.language
                }

                event.videoTimeStart = stateMachine.videoTimeStart
                event.videoTimeEnd = stateMachine.videoTimeEnd

                timer.send(event)

                Unit
            }

            7 -> run {
                // The cast only checks the argument type; the event itself is not used.
                p1 as LoadEvent
                val sourceTracker = target as SourceTracker

                val emitter = sourceTracker.emitter
                // The warning is considered only when the tracker has no emitter.
                if (emitter == null) {
                    val emptyMetadata = SourceMetadata()
                    // Any metadata that differs from a default SourceMetadata triggers the
                    // IncorrectApiUsage warning on the event bus.
                    if (sourceTracker.metadata != emptyMetadata) {
                        (payload as PlayerEventBus).emit(
                            WarningEvent(
                                SourceErrorCode.IncorrectApiUsage,
                                "Source has analytics metadata but the player was created without analytics. No analytics events will be sent.",
                            ),
                        )
                    }
                }

                Unit
            }

            else -> run {
                val event2 = p1 as SourceErrorEvent
                val source = target as CastMarker
                // While the source is casting, the error is not posted to the registry's emitter.
                if (!(source as PlaybackSource).isCasting()) {
                    val eventBus = (payload as SourceRegistry).eventEmitter
                    eventBus.post(event2)
                }

                Unit
            }
        }
    }
}
