/*
 * A single function object whose behaviour is fixed by the integer kind given at construction;
 * each call runs only the branch for that kind. The branches cover regex match extraction,
 * ad-tracker skip, completion and reset, decoding stored analytics rows, configuring kotlinx JSON
 * builders, timer expiry handling, and cast and source lookups. Each branch casts its argument to
 * the type that kind expects. Branches that exist only for their side effects return Unit, so
 * callers can treat every kind as (Any?) -> Any?.
 */
package app.playerdata

import analytics.ads.AdTracker
import analytics.data.AdEventData
import analytics.data.EventData
import analytics.enums.AnalyticsErrorCode
import analytics.enums.VideoStartFailedReason
import analytics.logging.LogLevel
import analytics.persistence.EventDatabaseEntry
import analytics.statemachine.PlayerStates
import analytics.statemachine.QualityChangeCounter
import analytics.statemachine.RebufferTimerService
import analytics.statemachine.TimerService
import analytics.utils.AnalyticsLog
import analytics.utils.AnalyticsUtil
import analytics.utils.DataSerializer
import android.util.Log
import app.events.EventPayload
import app.media.MediaUtils
import app.player2.PlayerImpl
import app.playlist.PlaylistEntry
import app.selection.SelectionGroup
import app.selection.SelectionItem
import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.live.TargetSynchronizationConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceAdaptationConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceNetworkConfig
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import com.bitmovin.player.offline.OfflineContent
import com.google.android.gms.cast.MediaStatus
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import player.events.SourceRemoved
import player.options.PlayerOption
import player.serializers.OfflineContentSerializer
import player.serializers.OfflineSourceConfigSerializer
import player.serializers.PlayerOptionSerializer
import player.serializers.SourceConfigSerializer
import player.serializers.SourceLiveConfigSerializer
import player.serializers.SourceNetworkConfigSerializer
import player.serializers.SourceAdaptationConfigSerializer
import player.serializers.SubtitleTrackSerializer
import player.serializers.TargetSynchronizationConfigSerializer
import player.serializers.ThumbnailTrackSerializer
import player.serializers.VrConfigSerializer
import player.serializers.VrViewingWindowConfigSerializer
import player.timeshift.TimeshiftBufferTracker

/**
 * Набор лямбд в одном классе; нужная выбирается по [kind].
 */
class LambdaDispatcher(val kind: Int) : (Any?) -> Any? {
    /**
     * An argument of the wrong type for the chosen kind throws ClassCastException instead of
     * yielding null.
     */
    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The shared Unit result returned by every side-effect-only branch.
        val u = Unit
        return when (kind) {
        // Returns the first capture group with whitespace trimmed, so a group of " A=1 " yields
        // "A=1".
        0 -> (p1 as MatchResult)
            .let { match -> (match.groupValues[1].trim()) }
        1 -> (p1 as Sequence<*>)
            .let { sequence -> (sequence.iterator()) }
        2 -> p1
        // Yields true only for a null argument, so this kind works as a null test.
        3 -> p1 == null
        // The payload is ignored; the call always just returns Unit.
        4 -> (p1 as EventPayload)
            .let { u }
        // Skip handling runs only when both an ad break and a sample are current; otherwise
        // nothing changes.
        5 -> (p1 as AdTracker)
            .let { tracker ->
                tracker.currentAdBreak?.let { adBreak ->
                    tracker.currentSample?.let { sample ->
                        sample.skipped = 1L
                        val position = tracker.currentPosition()
                        sample.skipPosition = position
                        // The skip percentage is the position measured against the ad's duration,
                        // for example 5000 of 20000 giving the helper's percentage of those two
                        // values.
                        sample.skipPercentage = AnalyticsUtil.calculatePercentage(position, sample.ad.duration)
                        // The current ad data and sample are cleared before reporting, while the
                        // ad break itself stays current.
                        tracker.currentAdData = null
                        tracker.currentSample = null
                        tracker.reportAd(adBreak, sample, sample.skipPosition)
                    }
                }
                u
            }
        // Drops the current ad data, sample and break together without reporting anything.
        6 -> (p1 as AdTracker)
            .let { tracker ->
                tracker.currentAdData = null
                tracker.currentSample = null
                tracker.currentAdBreak = null
                u
            }
        // Completion needs both a current sample and a break; the order of the null checks is
        // reversed from the skip branch but has the same effect.
        7 -> (p1 as AdTracker)
            .let { tracker ->
                tracker.currentSample?.let { sample ->
                    tracker.currentAdBreak?.let { adBreak ->
                        val completedSample = sample.copy()
                        completedSample.completed = 1L
                        tracker.currentAdData = null
                        tracker.currentSample = null
                        // The ad's full duration is reported as the end position instead of the
                        // tracker's current position.
                        tracker.reportAd(adBreak, completedSample, sample.ad.duration)
                    }
                }
                u
            }
        8 -> (p1 as SelectionItem)
            .let { item -> (item.id) }
        9 -> (p1 as SelectionGroup)
            .let { group -> (group.id) }
        // Every string maps to a single "?", whatever its content.
        10 -> (p1 as String)
            .let { ("?") }
        // Decodes a stored row's JSON into EventData; malformed or invalid input is logged and
        // turned into null instead of propagating the exception.
        11 -> (p1 as EventDatabaseEntry)
            .let { entry -> (
                    try {
                        DataSerializer.json.decodeFromString(EventData.serializer(), entry.data)
                    } catch (e: SerializationException) {
                        SentryLogcatAdapter.e(
                            "DataSerializerKotlinX",
                            "Failed to deserialize data for class: ${EventData::class.java.simpleName} : $e"
                        )
                        null
                    } catch (e: IllegalArgumentException) {
                        SentryLogcatAdapter.e(
                            "DataSerializerKotlinX",
                            "Failed to deserialize data for class: ${EventData::class.java.simpleName} : $e"
                        )
                        null
                    })
            }
        // Same decoding and error handling as the previous kind, but for AdEventData rows.
        12 -> (p1 as EventDatabaseEntry)
            .let { entry -> (
                    try {
                        DataSerializer.json.decodeFromString(AdEventData.serializer(), entry.data)
                    } catch (e: SerializationException) {
                        SentryLogcatAdapter.e(
                            "DataSerializerKotlinX",
                            "Failed to deserialize data for class: ${AdEventData::class.java.simpleName} : $e"
                        )
                        null
                    } catch (e: IllegalArgumentException) {
                        SentryLogcatAdapter.e(
                            "DataSerializerKotlinX",
                            "Failed to deserialize data for class: ${AdEventData::class.java.simpleName} : $e"
                        )
                        null
                    })
            }
        // Unlike kind 0, the group is not trimmed, and null comes back only if the pattern has no
        // group 1; an optional group that did not match gives "".
        13 -> (p1 as MatchResult)
            .let { match -> (match.groupValues.getOrNull(1)) }
        // Encodes default values, tags polymorphic types with a "jvmType" field, and ignores
        // unknown keys so payloads with extra fields still decode.
        14 -> (p1 as JsonBuilder)
            .let { json ->
                json.serializersModule =
                    SerializersModule {
                        contextual(PlayerOption::class, PlayerOptionSerializer)
                    }
                json.encodeDefaults = true
                json.classDiscriminator = "jvmType"
                json.ignoreUnknownKeys = true
                u
            }
        15 -> TimeshiftBufferTracker
            .configureJson(p1 as JsonBuilder)
            .let { u }
        16 -> (p1 as JsonBuilder)
            .let { json ->
                json.serializersModule =
                    SerializersModule {
                        contextual(OfflineContent::class, OfflineContentSerializer)
                        contextual(SourceConfig::class, SourceConfigSerializer)
                        contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
                        contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
                        contextual(VrConfig::class, VrConfigSerializer)
                        contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
                        // Registering the subclass lets a field typed as SourceConfig hold an
                        // OfflineSourceConfig, identified by its "jvmType" tag.
                        polymorphic(SourceConfig::class) {
                            subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
                        }
                    }
                json.encodeDefaults = true
                json.classDiscriminator = "jvmType"
                json.ignoreUnknownKeys = true
                u
            }
        // Same settings as the offline setup, but with serializers for live, synchronization,
        // network, adaptation and subtitle configs and without OfflineContent.
        17 -> (p1 as JsonBuilder)
            .let { json ->
                json.serializersModule =
                    SerializersModule {
                        contextual(SourceConfig::class, SourceConfigSerializer)
                        contextual(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
                        contextual(ThumbnailTrack::class, ThumbnailTrackSerializer)
                        contextual(VrConfig::class, VrConfigSerializer)
                        contextual(SourceLiveConfig::class, SourceLiveConfigSerializer)
                        contextual(TargetSynchronizationConfig::class, TargetSynchronizationConfigSerializer)
                        contextual(SourceNetworkConfig::class, SourceNetworkConfigSerializer)
                        contextual(SourceAdaptationConfig::class, SourceAdaptationConfigSerializer)
                        contextual(VrViewingWindowConfig::class, VrViewingWindowConfigSerializer)
                        contextual(SubtitleTrack::class, SubtitleTrackSerializer)
                        polymorphic(SourceConfig::class) {
                            subclass(OfflineSourceConfig::class, OfflineSourceConfigSerializer)
                        }
                    }
                json.encodeDefaults = true
                json.classDiscriminator = "jvmType"
                json.ignoreUnknownKeys = true
                u
            }
        18 -> (p1 as TimerService)
            .let { timer ->
                when (timer.timeoutType) {
                    0 -> {
                        val stateMachine = timer.owner as RebufferTimerService
                        if (AnalyticsLog.level == LogLevel.DEBUG) {
                            Log.d("PlayerStateMachine", "rebufferingTimeout finish")
                        }
                        val timerEvent = stateMachine.playerContext
                        val player = timerEvent.player as PlayerImpl
                        // The error is reported at the player's current time, converted from
                        // seconds to milliseconds.
                        stateMachine.reportError(
                            AnalyticsUtil.secondsToMillis(player.currentTime),
                            AnalyticsErrorCode.ANALYTICS_BUFFERING_TIMEOUT_REACHED.errorCode
                        )
                        // After reporting, the count is zeroed, every pending handler message is
                        // dropped (a null token matches all), and the timers are reset. The state
                        // is then set straight to READY rather than passed through
                        // transitionState.
                        stateMachine.rebufferCount = 0
                        stateMachine.handler.removeCallbacksAndMessages(null)
                        stateMachine.resetTimers()
                        stateMachine.currentState = PlayerStates.READY
                    }
                    1 -> {
                        val stateMachine = timer.owner as RebufferTimerService
                        if (AnalyticsLog.level == LogLevel.DEBUG) {
                            Log.d("PlayerStateMachine", "VideoStartTimeout finish")
                        }
                        // The failure reason is set before the transition to the startup-timeout
                        // state.
                        stateMachine.videoStartFailedReason = VideoStartFailedReason.TIMEOUT
                        stateMachine.transitionState(PlayerStates.STARTUP_TIMEOUT, 0L, null)
                    }
                    else -> {
                        val counter = timer.owner as QualityChangeCounter
                        if (AnalyticsLog.level == LogLevel.DEBUG) {
                            Log.d("q7.j", "qualityChangeResetTimeout finish")
                        }
                        // The only effect here is that the counter restarts from zero.
                        counter.qualityChangeCount = 0
                    }
                }
                u
            }
        // With explicitNulls off, null properties are left out when encoding, and missing nullable
        // fields decode as null.
        19 -> (p1 as JsonBuilder)
            .let { json ->
                json.encodeDefaults = true
                json.explicitNulls = false
                json.ignoreUnknownKeys = true
                u
            }
        20 -> (p1 as MediaStatus)
            .let { mediaStatus ->
                MediaUtils.currentItemOf(mediaStatus)
            }
        21 -> (p1 as MediaStatus)
            .let { mediaStatus -> MediaUtils.playerStateOf(mediaStatus) }
        22 -> (p1 as SourceRemoved).let { s ->
            MediaUtils.sourceStateOf(s.source).pendingRequest = null
            u
        }
        // Needs at least two groups, or indexing throws; groups K and "v" give Pair(K, v).
        23 -> (p1 as MatchResult)
            .let { match -> Pair(match.groupValues[1], match.groupValues[2].trim('"')) }
        else -> (p1 as PlaylistEntry)
            .let { entry -> (entry.value) }
    }
    }
}
