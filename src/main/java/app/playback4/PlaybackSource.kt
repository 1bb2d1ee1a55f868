/*
 * Implements the public Source API over a SourceBundle that is present while the source is
 * attached and cleared on detach. Reads of tracks, duration, loading state and live status go
 * through the bundle's store and fall back to an empty list, -1.0 or Unloaded when detached.
 * Setters dispatch actions to the store through the bundle's media track selector. While casting,
 * track lists and selections use the remote state lists and remote actions instead of the locally
 * derived ones. Misuse is reported as WarningEvents on the source's own emitter, except for
 * getLiveConfig and the class-based callback methods, which throw.
 */
package app.playback4

import buffer.BufferDurationType
import buffer.TimeRange
import cast.isCastActive
import code.SourceErrorCode
import emitter.SourceEventEmitter
import emitter.Subscription
import viewmodel.Defaults
import event.EventCallback
import player.events.InfoEvent
import player.events.WarningEvent
import app.live.sync.LiveWindowInformation
import loading.LoadingState
import media.BufferType
import com.bitmovin.player.api.media.video.quality.VideoQuality
import volume.ConnectionState
import app.player.actions.SetPreferredAudioTrack
import app.player.actions.SetRemoteSelectedAudioTrack
import app.player.actions.SetRemoteSelectedSubtitleTrack
import app.player.actions.SetSelectedSubtitleTrack
import app.player.actions.SetSelectedVideoQuality
import state.getAvailableAudioTracks
import state.getAvailableVideoQualities
import state.getDurationSeconds
import state.getMergedSubtitleTracks
import util.StateHolder
import player.module.VideoQualityService

import com.bitmovin.player.api.live.SourceLiveConfig
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.SourceConfig

import kotlin.reflect.KClass

internal class PlaybackSource(
    override val id: String,
    override val config: SourceConfig,
    override val eventEmitter: SourceEventEmitter,
) : Source {
    private val stateHolder = StateHolder(1)
    /**
     * Set by SourceRegistry on attach and reset to null on detach; null makes reads fall back and
     * setters report that the source is not attached.
     */
    var bundle: SourceBundle? = null

    init {
        eventEmitter.emit(InfoEvent("Source created with environment ${Defaults.activityScope} and config $config"))
    }

    fun reportNotAttached(method: String) {
        eventEmitter.emit(
            WarningEvent(
                SourceErrorCode.IncorrectApiUsage,
                "Source is not attached, therefore $method has no effect",
            ),
        )
    }

    fun reportUnsupported(message: String) {
        eventEmitter.emit(WarningEvent(SourceErrorCode.FeatureContextuallyUnsupported, message))
    }

    /**
     * The orEmpty covers both branches, so a detached source or a missing list gives an empty
     * list.
     */
    override val audioTracks: List<AudioTrack>
        get() = if (isCasting) {
            bundle?.store?.getSourceState()
                ?.audioTrackList?.value
        } else {
            bundle?.store?.getSourceState()?.getAvailableAudioTracks()
        }.orEmpty()

    override val loadingState: LoadingState
        get() = bundle?.store?.getSourceState()
            ?.loadState?.value
            ?: LoadingState.Unloaded

    /**
     * Active means the playback state's stream id equals this id; a detached source is never
     * active.
     */
    override val isActive: Boolean
        get() = bundle?.store?.stateStore?.getPlaybackState()?.streamState?.value == this.id

    /**
     * A null anywhere in the chain counts as not casting.
     */
    override val isCasting: Boolean
        get() = bundle?.store?.stateStore?.getRemoteState()?.connectionState?.value?.isCastActive() == true

    /**
     * Live status comes from the type of the window state, not from the live config.
     */
    override val isLive: Boolean
        get() = bundle?.store?.getSourceState()?.windowState?.value is LiveWindowInformation

    override fun getVideoQualities(): List<VideoQuality> {
        if (isCasting) {
            reportUnsupported("Selecting fixed video qualities is not supported while casting")
            return emptyList()
        }

        val videoQualities = bundle?.store?.getSourceState()?.getAvailableVideoQualities()
        return videoQualities.orEmpty()
    }

    /**
     * Checks run in order: detached, then casting, each with a warning. With no selector, or with
     * an id that matches no available quality, nothing is dispatched and no warning is emitted.
     */
    override fun setVideoQuality(qualityId: String) {
        val bundle = bundle
        if (bundle == null) {
            reportNotAttached("setVideoQuality")
            return
        }

        if (isCasting) {
            reportUnsupported("Selecting fixed video qualities is not supported while casting")
            return
        }

        bundle.mediaTrackSelector?.let { selector ->
            val availableQuality = if (qualityId.equals("auto", true)) {
                VideoQualityService.AUTO
            } else {
                selector.stateStore.getSourceState().getAvailableVideoQualities()
                    ?.firstOrNull { it.id == qualityId }
            }

            if (availableQuality != null) {
                val action = SetSelectedVideoQuality(
                    selector.sourceId,
                    availableQuality,
                )

                selector.stateStore.stateStore.dispatch(action)
            }
        }
    }

    /**
     * A detached source yields a placeholder range from -1.0 to -1.0, tagged ForwardDuration, for
     * the requested buffer type.
     */
    override fun getTimeRange(bufferType: BufferType): TimeRange {
        return bundle?.bufferLevelProvider?.getBufferLevel(bufferType)
            ?: TimeRange(-1.0, -1.0, bufferType, BufferDurationType.ForwardDuration)
    }

    /**
     * While connected to a remote device and active, the remote duration is reported. A detached
     * source or a missing value gives -1.0.
     */
    override val duration: Double
        get() = if (
            bundle?.store?.stateStore?.getRemoteState()?.connectionState?.value == ConnectionState.Connected &&
            isActive
        ) {
            // This branch checks ConnectionState.Connected directly, while the other members use
            // isCastActive, and it reads the raw duration value instead of getDurationSeconds.
            bundle?.store?.getSourceState()?.duration?.value
        } else {
            bundle?.store?.getSourceState()?.getDurationSeconds()
        } ?: -1.0

    /**
     * The cast check reads the selector's store, not isCasting. Remote selection picks from
     * audioTrackList and dispatches SetRemoteSelectedAudioTrack, while local selection picks from
     * the available tracks and dispatches SetPreferredAudioTrack. An unknown id is dropped without
     * a warning.
     */
    override fun setAudioTrack(trackId: String) {
        val bundle = bundle
        if (bundle == null) {
            reportNotAttached("setAudioTrack")
            return
        }
        bundle.mediaTrackSelector?.let { selector ->
            val stateStore = selector.stateStore
            if (stateStore.stateStore.getRemoteState().connectionState.value.isCastActive()) {
                // Remote audio track selection
                val targetAudioTrack =
                    stateStore.getSourceState().audioTrackList
                        .value
                        .find { it.id == trackId }

                if (targetAudioTrack != null) {
                    val action = SetRemoteSelectedAudioTrack(
                        selector.sourceId,
                        targetAudioTrack,
                    )

                    stateStore.stateStore.dispatch(action)
                }
            } else {
                // Local audio track selection
                val modelAudioTracks =
                    stateStore.getSourceState().getAvailableAudioTracks()
                // The available list may be null, which behaves like an unknown id.
                val targetAudioTrack =
                    modelAudioTracks
                        ?.find { it.id == trackId }

                if (targetAudioTrack != null) {
                    val action = SetPreferredAudioTrack(
                        selector.sourceId,
                        targetAudioTrack,
                    )

                    stateStore.stateStore.dispatch(action)
                }
            }
        }
    }

    /**
     * The local list drops forced subtitles, but setSubtitleTrack searches the unfiltered merged
     * list, so a forced track can still be selected by its id.
     */
    override val subtitleTracks: List<SubtitleTrack>
        get() = if (isCasting) {
            bundle?.store?.getSourceState()
                ?.subtitleTracks?.value
                .orEmpty()
        } else {
            bundle?.store?.getSourceState()
                ?.getMergedSubtitleTracks()
                ?.filter { subtitle -> !subtitle.isForced }
                .orEmpty()
        }

    override fun setSubtitleTrack(trackId: String?) {
        val bundle = bundle
        if (bundle == null) {
            reportNotAttached("setSubtitleTrack")
            return
        }
        bundle.mediaTrackSelector?.let { selector ->
            val stateStore = selector.stateStore
            if (stateStore.stateStore.getRemoteState().connectionState.value.isCastActive()) {
                // Remote subtitle track selection
                val targetSubtitleTrack = stateStore.getSourceState().subtitleTracks
                    .value
                    .find { it.id == trackId }

                // A null trackId finds nothing and passes this check, so a null selection is
                // dispatched; a non-null id with no match returns without dispatching.
                if (trackId != null && targetSubtitleTrack == null) {
                    return
                }

                val action = SetRemoteSelectedSubtitleTrack(
                    selector.sourceId,
                    targetSubtitleTrack,
                )

                stateStore.stateStore.dispatch(action)
            } else {
                // Local subtitle track selection
                val allSubtitleTracks = stateStore.getSourceState().getMergedSubtitleTracks()
                val targetSubtitleTracks = allSubtitleTracks.find { it.id == trackId }

                // Same rule as the remote branch: null dispatches a null selection, and an
                // unmatched id does nothing.
                if (trackId != null && targetSubtitleTracks == null) {
                    return
                }

                val action = SetSelectedSubtitleTrack(selector.sourceId, targetSubtitleTracks)
                stateStore.stateStore.dispatch(action)
            }
        }
    }

    /**
     * Differs from addListener only in the true passed to Subscription.
     */
    override fun <E : Any> addOnceListener(
        eventClass: KClass<E>,
        action: (E) -> Unit,
    ) {
        eventEmitter.addSubscription(eventClass, Subscription(true, action), true)
    }

    override fun <E : Any> addListener(
        eventClass: KClass<E>,
        action: (E) -> Unit,
    ) {
        eventEmitter.addSubscription(eventClass, Subscription(false, action), true)
    }

    override fun <E : Any> removeListener(
        eventClass: KClass<E>,
        action: (E) -> Unit,
    ) {
        eventEmitter.removeListener(eventClass, action)
    }

    // Class-based callbacks are not handled by this source and always fail
    override fun addEventCallback(eventClass: Class<*>, listener: EventCallback<*>) {
        throw NullPointerException()
    }

    // Class-based callbacks are not handled by this source and always fail
    override fun removeEventCallback(eventClass: Class<*>, listener: EventCallback<*>) {
        throw NullPointerException()
    }

    /**
     * Unlike the other reads, a detached source throws here instead of returning a fallback.
     */
    override fun getLiveConfig(): SourceLiveConfig {
        return bundle
            ?.liveConfig
            ?: throw IllegalStateException("Source is not attached")
    }

    override fun <E : Any> removeAction(action: (E) -> Unit) {
        eventEmitter.removeAction(action)
    }
}
