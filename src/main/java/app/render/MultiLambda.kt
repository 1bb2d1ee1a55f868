/*
 * Each branch casts value and p1 to the types it expects, so an arity paired with the wrong
 * arguments fails with a ClassCastException. Branches that only act return Unit. The others return
 * a string, a Boolean, a Format, a looked-up element or a license pair.
 */
package app.render

import app.analytics.AdSampleHelper
import app.analytics6.AdAnalyticsReporter
import app.cast.events.MediaStatusEvent
import app.cast2.CastStoreSubscription
import app.common.lambda.IndexedGroups
import app.common.lambda.MultiAction
import app.http.TrackedHttpRequest
import app.media.format.FormatEntry
import app.offline.download.DownloadHelperHolder
import app.playback3.PlaybackUtils
import app.playback4.PlaybackSource
import app.playback5.PlaybackEventBridge
import app.player.actions.SetRemoteDuration
import app.player.actions.SetRemoteSelectedAudioTrack
import app.player.actions.SetRemoteSelectedSubtitleTrack
import app.subtitle.sync.CastSessionManager
import app.subtitle.sync.CastSubtitles
import app.tracking.HttpRequestTracker
import player.audio.CastAudioTrackManager
import player.errors.ErrorCode
import player.events.AdErrorEvent
import player.events.DownloadFinishedEvent
import player.serializers.AdItemSerializer
import player.serializers.ScheduleSurrogate

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.OfflineLicenseHelper

import io.sentry.android.core.SentryLogcatAdapter

import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

import java.net.URLEncoder

import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance

// One function object serving several small bodies, chosen by [arity].
class MultiLambda(val value: Any?, val arity: Int) : (Any?) -> Any? {

    /**
     * The layer argument is not stored, because arity 0 needs only the draw scope.
     */
    constructor(scope: ContentDrawScope, layer: GraphicsLayer) : this(scope, 0)

    /**
     * When invoked, p1 is ignored and the block's own result is returned.
     */
    constructor(block: () -> Any?) : this(block, 2)

    override fun invoke(p1: Any?): Any? = when (arity) {
        // HazeEffectNode records this branch into its layer, so the captured scope's content ends
        // up inside that layer.
        0 -> { (value as ContentDrawScope).drawContent(); Unit }
        // Draws the ScaledContentNode's content layer into the scope passed as p1.
        1 -> { (p1 as DrawScope).drawLayer((value as ScaledContentNode).contentLayer); Unit }
        2 -> (value as () -> Any?)()
        3 -> (value as IndexedGroups).get(p1 as Int)
        // IntRange bounds are inclusive, so "abcdef" with 1..3 gives "bcd".
        4 -> (value as String).substring(p1 as IntRange)
        5 -> run {
            val analytics = p1 as AdAnalyticsReporter
            val errorCode = (value as AdErrorEvent).errorMessage
            val metadata = analytics.adMetadata
            // When the reporter has no ad metadata, the error event is ignored.
            if (metadata != null) {
                val adItem = metadata.adInfo
                adItem.errorMessage = errorCode
                metadata.adStatus = 1L
                metadata.elapsedTime = analytics.getElapsedTime()
                metadata.resolvedSample = AdSampleHelper.resolve(metadata.elapsedTime, adItem.sampleKey)
            }
            Unit
        }
        6 -> run {
            val src = p1 as DownloadFinishedEvent
            val action = MultiAction(4, value as PlaybackEventBridge, src)
            // A failing download handler is logged through Sentry's logcat adapter and does not
            // propagate to the event emitter.
            try { action.invoke() }
            catch (e: Exception) { SentryLogcatAdapter.e("Z6.b", "Exception occurred in SourceEvent.DownloadFinished", e) }
            Unit
        }
        7 -> run {
            val src = value as TrackedHttpRequest
            val dst = p1 as HttpRequestTracker
            try {
                // Under the tracker's lock, the request is appended and entries are polled from
                // the head until the size is within maxSize. For example, with maxSize 3 and three
                // queued requests, the offer makes four and one poll brings it back to three.
                synchronized(dst.lock) {
                    dst.requests.offer(src)
                    while (dst.requests.size > dst.maxSize) dst.requests.poll()
                }
            } catch (e: Exception) {
                SentryLogcatAdapter.e("HttpRequestTracking", "Exception happened while adding http request: ${e.message}")
            }
            Unit
        }
        // Form encoding turns "a b&c" into "a+b%26c".
        8 -> URLEncoder.encode(p1 as String, "UTF-8")
        // The identity check prints a collection that contains itself as a placeholder instead of
        // recursing forever.
        9 -> if (p1 === value) "(this Collection)" else p1.toString()
        10 -> run {
            val entry = p1 as Map.Entry<*, *>
            val map = value as Map<*, *>
            val k: Any? = entry.key
            // Formats an entry as key=value, and replaces any key or value that is the map itself
            // with "(this Map)".
            val sb = StringBuilder().append(if (k === map) "(this Map)" else k.toString()).append('=')
            val v: Any? = entry.value
            sb.append(if (v === map) "(this Map)" else v.toString()).toString()
        }
        11 -> run {
            val tpi = p1 as KTypeProjection
            // A null variance marks a star projection, which prints as "*". An OUT projection over
            // a type named T prints as "out T".
            val variance = tpi.variance ?: return@run "*"
            val type = tpi.type
            val typeName = (type as? kotlin.jvm.internal.G_2)?.j(true) ?: type.toString()
            when (variance) {
                KVariance.INVARIANT -> typeName
                KVariance.IN -> "in $typeName"
                KVariance.OUT -> "out $typeName"
            }
        }
        12 -> (value as List<Any?>).contains((p1 as FormatEntry).track)
        13 -> run {
            val track = p1 as FormatEntry
            val existing = value as ArrayList<FormatEntry>
            // Compares by track rather than entry identity, and an empty list gives false.
            existing.any { it.track == track.track }
        }
        14 -> run {
            val holder = p1 as DownloadHelperHolder
            val startTime = System.currentTimeMillis()
            // Busy-waits on the calling thread with Thread.yield until preparation succeeds or
            // fails, or until PlaybackUtils.toMillis(5.0) milliseconds have passed.
            while (!holder.prepared && !holder.prepareFailed && System.currentTimeMillis() - startTime < PlaybackUtils.toMillis(5.0)) {
                Thread.yield()
            }
            if (holder.prepared) {
                holder.downloadHelper?.let { helper ->
                    val periodCount = helper.periodCount
                    val perPeriod = ArrayList<Format>()
                    // Each track group contributes the first format whose s field is non-null.
                    // With periodCount 0 the range is empty and perPeriod stays empty.
                    IntRange(0, periodCount - 1).forEach { periodIndex ->
                        val group = helper.getTrackGroups(periodIndex)
                        val manifest = ArrayList<Format>()
                        IntRange(0, group.length - 1).forEach { groupIndex ->
                            val trackGroup = group.get(groupIndex)
                            val trackIndex = IntRange(0, trackGroup.length - 1).firstOrNull { trackGroup.getFormat(it).s != null }
                            trackIndex?.let { manifest.add(trackGroup.getFormat(it)) }
                        }
                        (id.n_2.Q0(manifest) as Format?)?.let { perPeriod.add(it) }
                    }
                    id.n_2.Q0(perPeriod) as Format?
                }
            } else {
                // Also reached on timeout, because a holder that never became prepared takes this
                // branch.
                null
            }
        }
        15 -> run {
            val builder = p1 as ClassSerialDescriptorBuilder
            (value as ScheduleSurrogate).adItems.forEachIndexed { index, _ ->
                builder.element(index.toString(), AdItemSerializer.descriptor)
            }
            Unit
        }
        16 -> {
            val message = p1 as String
            val source = value as PlaybackSource
            // Reports the message as a DrmConfigurationFailed source error.
            source.eventEmitter.emit(player.events.SourceErrorEvent(
                ErrorCode.DrmConfigurationFailed, message, null))
            Unit
        }
        17 -> run {
            val sourceEvent = p1 as MediaStatusEvent
            val adModule = (value as CastStoreSubscription).store
            // The player id is cast to String, so a null or non-String id fails here.
            val playerId = adModule.getPlaybackState().session.idState.value as String
            val date = sourceEvent.status.duration
            // The duration is dispatched on every status event without any change check, unlike
            // the audio and subtitle branches.
            adModule.dispatch(SetRemoteDuration(playerId, date))
            Unit
        }
        18 -> run {
            val sourceEvent = p1 as MediaStatusEvent
            val possibleNull = sourceEvent.status.activeAudioTrack
            val audioTrackManager = value as CastAudioTrackManager
            // Updates the cached track and dispatches only when the active audio track changed, so
            // repeated status events with the same track send nothing.
            if (possibleNull != audioTrackManager.selectedAudioTrack) {
                audioTrackManager.selectedAudioTrack = possibleNull
                val adModule = audioTrackManager.store
                val playerId = adModule.getPlaybackState().session.idState.value as String
                adModule.dispatch(SetRemoteSelectedAudioTrack(playerId, possibleNull))
            }
            Unit
        }
        19 -> run {
            val sourceEvent = p1 as MediaStatusEvent
            val excluded = sourceEvent.status.activeSubtitleTrack
            // A missing track and the disabled-track marker both become null, so "no subtitles" is
            // a single state for the comparison below.
            val adModule = if (excluded == null || excluded == CastSubtitles.disabledTrack) null else excluded
            val castSessionManager = value as CastSessionManager
            if (adModule != castSessionManager.selectedSubtitleTrack) {
                castSessionManager.selectedSubtitleTrack = adModule
                val module = castSessionManager.store
                val playerId = module.getPlaybackState().session.idState.value as String
                module.dispatch(SetRemoteSelectedSubtitleTrack(playerId, adModule))
            }
            Unit
        }
        else -> {
            // Any arity outside 0 to 19 lands here and returns Media3's pair of remaining license
            // and playback seconds for the stored key set bytes.
            val data = value as ByteArray
            val licenseHelper = p1 as OfflineLicenseHelper
            licenseHelper.getLicenseDurationRemainingSec(data)
        }
    }
}
