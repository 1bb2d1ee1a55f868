/*
 * Routes each value that a flow emits to one of many unrelated receivers, picked by the integer
 * kind fixed at construction. Each branch casts both the emitted value and the stored target to
 * the types it expects, so a kind paired with the wrong target or value type fails with a
 * ClassCastException on its first emission. The collector keeps no state of its own: counters,
 * jobs, flags and caches all live on the target it updates. Kinds 0 to 28 have their own branches,
 * and any other kind falls through to the subtitle-matching branch at the end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutines.flow

import android.os.Build
import android.view.View
import androidx.lifecycle.Lifecycle
import app.action.ContainersViewState
import app.ads.hls.AssetListSource
import app.ads.hls.AssetSource
import app.ads.hls.JumpServiceHolder
import ads.ima.ImaAdsController2
import app.ads.model.AdBreakSpec
import app.ads.model.AdBreakType
import ad.InternalAdItem
import ads.progressive.ProgressiveAdPlayer
import app.ads.source.AdSourceSpec
import app.cast.playback.currentRemoteMediaClient
import app.cast.queue.CastQueueTracker
import volume.ConnectionState
import app.cms.ui.HomeViewModel
import app.controls.B2bProviderViewModel
import app.jump.service.JumpService
import app.launcher.LaunchRequested
import app.media.dash.DashManifest
import app.media.lookup.TimelineLookup
import app.media.period.PeriodId
import app.menu.ActionRequested
import app.player.actions.PlayerSelectors
import app.player.actions.SetSelectedSubtitleTrack
import app.player.actions.SourceState
import app.player.audio.AudioTrackState
import app.player.context.PlayerContext
import app.api.OpenPlayerEffect
import app.api.PlayerEffect
import player.events.DvrWindowExceededEvent
import player.events.PeriodChangedEvent
import player.events.TimeChangedEvent
import player.events.Warning
import app.player.offset.PlayerSource
import app.playback4.StartOffsetService
import app.player.period.PeriodInfo
import app.session.SessionLifecycle
import app.player.state.PlaybackActive
import app.player.timeshift.CastPlaybackSwitcher
import app.live.sync.LiveWindowInformation
import app.live.sync.PlaybackTimeTracker
import app.player.timeshift.TimeShiftMonitor
import app.live.sync.WindowInformation
import app.player.warnings.ErrorCategory2
import app.prompt.CloseRequested
import app.subscription.flow.SafeModeDisabled
import app.subscription.flow.SafeModeEnabled
import app.subscription.flow.SafeModeStatus
import app.search.MediaAssetEffect
import app.search.ModuleViewState
import app.show.detail.DetailsViewModel
import app.source.tracks.ActivePeriod
import app.source.tracks.ActivePeriodProcessor
import app.subtitle.sync.SourceSubtitleHandler
import app.subtitle.sync.SubtitleSyncController
import app.ui.binding.ViewHolderBinding
import app.ui.node.currentValueOf
import app.ui.platform.FloatStateHolder
import app.ui.platform.LocalGraphicsLayerOwner
import app1001.common.domain.model.Media
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.cms.Container
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.TimelineReferencePoint
import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.plugin
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Stateless adapter whose behaviour is set by kind, so one instance must always be paired with a
 * target of the type its branch casts to.
 */
class DispatchCollector : FlowCollector<Any?> {
    /**
     * Selects the branch in emit; it never changes after construction.
     */
    val kind: Int
    /**
     * Receiver of each emission, held untyped and cast again on every call.
     */
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind 22, so the callback runs only when a CloseRequested value arrives.
     */
    constructor(target: (() -> Unit)?) {
        this.kind = 22
        this.target = target
    }

    /**
     * Fixes kind 28, so each emitted SubtitleTrack, or null, is stored on the controller.
     */
    constructor(target: SubtitleSyncController?, context: PlayerContext?) {
        this.kind = 28
        this.target = target
    }

    /**
     * Adjusts the time shift first, then dispatches DvrWindowExceededEvent when canTimeShift
     * reports true after that adjustment.
     */
    suspend fun resumeAndFlush() {
        val monitor = target as TimeShiftMonitor
        monitor.adjustTimeShift()
        if (monitor.canTimeShift()) {
            monitor.eventEmitter.dispatch(DvrWindowExceededEvent())
        }
        monitor.canTimeShift()
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val map = value as Map<*, *>
                val appStartupRepository = target as AppStartupRepository
                // An empty map is never published, and it also clears a pending ignore flag, so
                // one skip request is used up by the next emission whatever that emission holds.
                if (appStartupRepository.ignoreNextUpdate.get() || map.isEmpty()) {
                    appStartupRepository.ignoreNextUpdate.set(false)
                } else {
                    appStartupRepository.updates.value = map
                }
            }
            1 -> {
                // Lifecycle states are ordered, so this matches DESTROYED, INITIALIZED and
                // CREATED; a started or resumed owner keeps its layer.
                if ((value as Lifecycle.State) <= Lifecycle.State.CREATED) {
                    val viewHolderBinding = target as ViewHolderBinding
                    val viewBinding = viewHolderBinding.layerState
                    // The layer is handed back to the graphics layer owner before the holder is
                    // nulled, so the reference is dropped only after it has been released.
                    val binding = viewBinding.currentLayer()
                    if (binding != null) {
                        viewHolderBinding.currentValueOf(LocalGraphicsLayerOwner).releaseLayer(binding)
                    }
                    viewBinding.layerHolder.value = null
                }
            }
            2 -> {
                (target as suspend (String) -> Unit).invoke(value as String)
            }
            3 -> {
                (target as FloatStateHolder).state.setProgress((value as Number).toFloat())
            }
            4 -> {
                val activityDelegate = target as ActivityDelegate
                // Below API level 34 the value is ignored and nothing happens.
                if (Build.VERSION.SDK_INT >= 34) {
                    activityDelegate.inputMethodManager()
                        .startStylusHandwriting(activityDelegate.view as View)
                }
            }
            5 -> {
                // Example: with lastTime 10.0 and minInterval 1.0, a time of 10.4 is dropped and
                // 11.0 is dispatched, setting lastTime to 11.0; because of abs, a backward jump of
                // at least the interval is forwarded too.
                val time = (value as Number).toDouble()
                val playbackTimeTracker = target as PlaybackTimeTracker
                // Time updates are only forwarded while playback is active and after a minimal interval
                if (playbackTimeTracker.store.playbackState.playerStatus.flow.value == PlaybackActive
                    && abs(time - playbackTimeTracker.lastTime) >= playbackTimeTracker.minInterval
                ) {
                    playbackTimeTracker.lastTime = time
                    val timeChangedEvent = TimeChangedEvent(time)
                    playbackTimeTracker.eventEmitter.dispatch(timeChangedEvent)
                }
            }
            6 -> {
                val playbackSwitcher = target as CastPlaybackSwitcher
                // Only one of the local and remote followers should run, so each terminal state
                // cancels the other job before it launches its own coroutine in the switcher's
                // scope.
                when (value as ConnectionState) {
                    ConnectionState.Connected -> {
                        playbackSwitcher.localJob?.cancel()
                        playbackSwitcher.remoteJob = playbackSwitcher.scope.launch {
                            playbackSwitcher.followRemotePlayback()
                        }
                    }
                    ConnectionState.Disconnected -> {
                        playbackSwitcher.remoteJob?.cancel()
                        playbackSwitcher.localJob = playbackSwitcher.scope.launch {
                            playbackSwitcher.followLocalPlayback()
                        }
                    }
                    // Transitional states leave both jobs as they are until a terminal state
                    // arrives.
                    ConnectionState.Connecting, ConnectionState.Disconnecting -> {}
                }
            }
            7 -> {
                resumeAndFlush()
            }
            8 -> {
                val modules = value as List<ModuleViewState>
                // On an empty list, both all() checks return true, which gives isLoading and
                // isEmpty true and isError false.
                val isLoading = modules.all { it.isLoading }
                val isEmpty = modules.all { it.items.isEmpty() && !it.hasError && !it.isLoading }
                val homeViewModel = target as HomeViewModel
                val container = homeViewModel.containers.firstOrNull()
                val first = modules.firstOrNull()
                // True when the first container uses the Hero template and the first module has no
                // error but is still loading or has no items.
                val isTemplatePlaceholder = container?.template is Container.Template.Hero &&
                        first != null && !first.hasError && (first.isLoading || first.items.isEmpty())
                // Example: three modules with only the first still loading under a Hero container
                // gives isLoading false, isEmpty false and a placeholder, so isError is true.
                val isError = !isLoading && !isEmpty && isTemplatePlaceholder
                val containersViewState = ContainersViewState(3, isError, isLoading, isEmpty)
                homeViewModel.viewState.value = containersViewState
            }
            9 -> {
                (target as Ref.IntRef).element++
            }
            10 -> {
                // Null values travel through the channel as the NULL symbol
                (target as ProducerScope<Any>).channel.send(value ?: NULL)
            }
            11 -> {
                // The cast already forces the value to be this type, and only this exact value
                // runs the callback.
                if ((value as ActionRequested) == ActionRequested) {
                    (target as () -> Unit).invoke()
                }
            }
            12 -> {
                if ((value as LaunchRequested) == LaunchRequested) {
                    (target as () -> Unit).invoke()
                }
            }
            13 -> {
                (target as B2bProviderViewModel).onChecked(value as Boolean)
            }
            14 -> {
                when (value as ConnectionState) {
                    // Disconnecting and Disconnected states leave any ad alone.
                    ConnectionState.Connecting, ConnectionState.Connected -> {
                        val imaAdsController2 = target as ImaAdsController2
                        // Returning here ends emit for this value, so nothing is discarded or
                        // reported when no ad matches the current tag.
                        if (imaAdsController2.findAd(imaAdsController2.currentAdTag) == null) {
                            return
                        }
                        // The request flag is cleared before the ad is discarded and the warning
                        // is sent to listeners.
                        imaAdsController2.isAdRequested = false
                        imaAdsController2.discardAd()
                        val warning = Warning(
                            ErrorCategory2.AdDiscarded,
                            "Discarding current ad because a cast session is started."
                                    + " Ad playback is not supported during casting."
                        )
                        imaAdsController2.eventEmitter.dispatch(warning)
                    }
                    else -> {}
                }
            }
            15 -> {
                val trailer = value as Trailer
                val detailsViewModel = target as DetailsViewModel
                // Only the trailer field changes, and update retries the copy if another writer
                // changes the state at the same moment.
                detailsViewModel.uiState.update { it.copy(trailer = trailer) }
            }
            16 -> {
                val windowInformation = value as WindowInformation
                val jumpServiceHolder = target as JumpServiceHolder
                val manifest = TimelineLookup.findHlsManifest(
                    jumpServiceHolder.playerProvider.currentTimeline(),
                    jumpServiceHolder.sourceId
                )
                // Without an HLS manifest for this source in the current timeline, the window
                // update schedules nothing.
                if (manifest != null) {
                    val scheduledIds = jumpServiceHolder.scheduledIds
                    // scheduledIds makes each interstitial id go through scheduling once across
                    // all later window updates.
                    val pending = manifest.mediaPlaylist.interstitials.filter { !scheduledIds.contains(it.id) }
                    for (interstitial in pending) {
                        // Offset of the interstitial from the start of the window, in seconds
                        val offset = (interstitial.startDateUnixUs / 1000 - windowInformation.startTimeMs) / 1000.0
                        val adScheduler = jumpServiceHolder.adScheduler
                        val id = interstitial.id
                        val assetUri = interstitial.assetUri
                        // A direct asset URI wins over an asset list URI, and an interstitial with
                        // neither makes emit throw.
                        val source: AdSourceSpec = if (assetUri != null) {
                            AssetSource(assetUri.toString())
                        } else {
                            val assetListUri = interstitial.assetListUri
                                ?: throw IllegalStateException("Either assetUri or assetListUri must be set")
                            AssetListSource(assetListUri.toString())
                        }
                        // -9223372036854775807L marks an unset time
                        val durationUs = interstitial.durationUs
                        // Example: durationUs 15_500_000 becomes 15_500 and then 15.5 seconds.
                        val duration = if (durationUs != -9223372036854775807L) durationUs / 1000 / 1000.0 else null
                        val adItems = listOf(InternalAdItem(id, duration, source))
                        val cue = interstitial.cue
                        // PRE is checked before POST, so a cue with both is treated as a pre-roll;
                        // any other cue is placed at the numeric offset, such as "45.0".
                        val position = if (cue.contains("PRE")) {
                            "pre"
                        } else if (cue.contains("POST")) {
                            "post"
                        } else {
                            offset.toString()
                        }
                        // The first set value wins in this order: resume offset, playout limit,
                        // duration, end minus start clamped to zero, then planned duration; for
                        // example, an unset resume offset with a playout limit of 30_000_000 gives
                        // 30.0 seconds.
                        val replaceDurationUs: Long? = when {
                            interstitial.resumeOffsetUs != -9223372036854775807L -> interstitial.resumeOffsetUs
                            interstitial.playoutLimitUs != -9223372036854775807L -> interstitial.playoutLimitUs
                            durationUs != -9223372036854775807L -> durationUs
                            interstitial.endDateUnixUs != -9223372036854775807L ->
                                max(interstitial.endDateUnixUs - interstitial.startDateUnixUs, 0L)
                            interstitial.plannedDurationUs != -9223372036854775807L -> interstitial.plannedDurationUs
                            else -> null
                        }
                        val replaceDuration = replaceDurationUs
                            ?.toDuration(DurationUnit.MICROSECONDS)
                            ?.toDouble(DurationUnit.SECONDS)
                        val isOnce = cue.contains("ONCE")
                        val restrictions = interstitial.restrictions
                        // A JUMP restriction only sets the jump flag, while a SKIP restriction
                        // changes the break type to Restricted.
                        val isJumpRestricted = restrictions.contains("JUMP")
                        val breakType = if (restrictions.contains("SKIP")) AdBreakType.Restricted else AdBreakType.AdBreak
                        val adBreak = AdBreakSpec(
                            adItems, position, replaceDuration, 0.0, isOnce, isJumpRestricted, breakType
                        )
                        adBreak.toString()
                        val adsHolder = adScheduler.adsHolder
                        // With no ads holder, or when the factory returns null, nothing is queued.
                        if (adsHolder != null) {
                            val components = adsHolder.components()
                            val scheduledAd = components.adItemFactory.create(adBreak)
                            if (scheduledAd != null) {
                                components.scheduler.queue.enqueue(scheduledAd)
                            }
                        }
                        // The id is recorded even when nothing was queued, so that interstitial is
                        // not tried again on later window updates.
                        scheduledIds.add(id)
                    }
                }
            }
            17 -> {
                when (value as ConnectionState) {
                    // Disconnecting and Disconnected states leave playback alone.
                    ConnectionState.Connecting, ConnectionState.Connected -> {
                        val progressiveAdPlayer = target as ProgressiveAdPlayer
                        // Returning here ends emit for this value when no ad is playing, so no
                        // warning is sent.
                        if (!progressiveAdPlayer.isPlayingAd()) {
                            return
                        }
                        // The player is read before posting, so the release on the main handler
                        // applies to the player that was active when the cast session started.
                        val adItemPlayer = progressiveAdPlayer.adItemPlayer
                        progressiveAdPlayer.mainHandler.post { adItemPlayer.release() }
                        progressiveAdPlayer.eventEmitter.dispatch(
                            Warning(
                                ErrorCategory2.AdDiscarded,
                                "Discarding current ad because a cast session is started. Ad "
                                        + "playback is not supported during casting."
                            )
                        )
                        // The playing flag is cleared after the warning is dispatched.
                        progressiveAdPlayer.setAdPlaying(false)
                    }
                    else -> {}
                }
            }
            18 -> {
                // Drops the cached bearer tokens so the next request loads fresh ones
                val auth = (target as HttpClient).plugin(Auth)
                val authProvider = auth.providers.filterIsInstance<BearerAuthProvider>().firstOrNull()
                authProvider?.clearToken()
            }
            19 -> {
                (target as JumpService).userId = value as String
            }
            20 -> {
                val periodId = value as PeriodId
                val activePeriodProcessor = target as ActivePeriodProcessor
                // A repeated emission of the current period does nothing, so the same period is
                // never published twice in a row.
                if (periodId != activePeriodProcessor.activePeriod?.periodId) {
                    val timeline = activePeriodProcessor.playerProvider.currentTimeline()
                    val sourceId = activePeriodProcessor.sourceId
                    val window = TimelineLookup.findWindow(timeline, sourceId)
                    // Placeholder windows and manifests that are not DASH are skipped without
                    // changing the active period.
                    if (!window.isPlaceholder) {
                        val manifest = window.manifest as? DashManifest
                        if (manifest != null) {
                            // The index is relative to the whole timeline, while the manifest
                            // numbers periods within its own window. Example: a period at timeline
                            // index 5 in a window whose first period index is 3 maps to manifest
                            // period 2, and an unknown uid gives -1 and so no change.
                            val periodIndex = timeline.getIndexOfPeriod(periodId.periodUid).takeIf { it != -1 }
                            val relativeIndex =
                                periodIndex?.minus(TimelineLookup.findWindow(timeline, sourceId).firstPeriodIndex)
                            if (relativeIndex != null) {
                                val dashPeriodId = manifest.getPeriod(relativeIndex).id
                                // previous is null for the first period seen, and the active
                                // period is replaced only after the event is published.
                                val previous = activePeriodProcessor.activePeriod?.let { PeriodInfo(it.dashPeriodId) }
                                activePeriodProcessor.eventSink
                                    .publish(PeriodChangedEvent(previous, PeriodInfo(dashPeriodId)))
                                activePeriodProcessor.activePeriod = ActivePeriod(periodId, dashPeriodId)
                            }
                        }
                    }
                }
            }
            21 -> {
                val queueTracker = target as CastQueueTracker
                when (value as ConnectionState) {
                    ConnectionState.Connected -> {
                        // Cached items are cleared before the refresh, so items from an earlier
                        // session are not kept after a reconnect.
                        queueTracker.queueItems = emptyList()
                        val mediaQueue = queueTracker.castContext.currentRemoteMediaClient()?.mediaQueue
                        if (mediaQueue != null) {
                            // The tracker is unregistered before it registers on the current
                            // queue.
                            mediaQueue.unregisterCallback(queueTracker)
                            mediaQueue.registerCallback(queueTracker)
                        }
                        // refresh runs even when no remote client or media queue is available.
                        queueTracker.refresh()
                    }
                    ConnectionState.Disconnected -> {
                        // Only the callback is removed here; the cached queue items stay until the
                        // next Connected state.
                        queueTracker.castContext.currentRemoteMediaClient()?.mediaQueue
                            ?.unregisterCallback(queueTracker)
                    }
                    ConnectionState.Connecting, ConnectionState.Disconnecting -> {}
                }
            }
            22 -> {
                if ((value as CloseRequested) == CloseRequested) {
                    (target as () -> Unit).invoke()
                }
            }
            23 -> {
                (target as SessionLifecycle).session.restart()
            }
            24 -> {
                val effect = value as PlayerEffect?
                if (effect is OpenPlayerEffect) {
                    (target as (Media) -> Unit).invoke(effect.media)
                }
            }
            25 -> {
                when (value as SafeModeStatus) {
                    // The when is exhaustive over the two statuses, and only Disabled runs the
                    // callback.
                    SafeModeDisabled -> (target as () -> Unit).invoke()
                    SafeModeEnabled -> {}
                }
            }
            26 -> {
                val effect = value as MediaAssetEffect?
                if (effect != null) {
                    (target as (MediaAsset) -> Unit).invoke(effect.asset)
                }
            }
            27 -> {
                val startOffsetService = target as StartOffsetService
                val store = startOffsetService.store
                // The cast assumes an active source id is set whenever this branch runs.
                val sourceId = store.playbackState.activeSourceId.flow.value as String
                val windowInformation = store.stateOf(SourceState::class, sourceId).windowInformation.flow.value
                if (windowInformation != null) {
                    val source = startOffsetService.sources.find(sourceId)
                    // Start offsets apply only to live windows whose source is registered.
                    if (windowInformation is LiveWindowInformation && source != null) {
                        val playerSource = source as PlayerSource
                        val targetLatency = playerSource.liveConfig().targetLatency
                        val seeker = startOffsetService.seeker
                        if (targetLatency != null) {
                            val latency = startOffsetService.lowLatency.latency
                            // Example: with a target of 3.0 and a measured latency of 9.5, the gap
                            // is 6.5, so the player seeks to 0.0; a gap under 5.0 or an unknown
                            // latency leaves the position alone.
                            if (latency != null && !(abs(latency - targetLatency) < 5.0)) {
                                seeker.seek(0.0, false, null)
                            }
                        } else if (store.playbackState.playerStatus.flow.value == PlaybackActive) {
                            val options = playerSource.config.options
                            val startOffset = options.startOffset
                            if (startOffset != null) {
                                var offset: Double = startOffset
                                // With no reference configured, the offset is measured from the
                                // End of the window.
                                val reference = options.startOffsetTimelineReference ?: TimelineReferencePoint.End
                                // An offset from the start needs a window that has a start to measure from
                                val isEmptyWindow = when (reference) {
                                    TimelineReferencePoint.Start ->
                                        windowInformation.endTimeMs == windowInformation.startTimeMs
                                    TimelineReferencePoint.End -> false
                                }
                                if (!isEmptyWindow) {
                                    // Seek positions are non-positive offsets from the live end,
                                    // and coerceIn throws if maxTimeShift is above 0.0. Example:
                                    // maxTimeShift -120 with a Start offset of 30 gives -90; an
                                    // End offset of -200 is clamped to -120.
                                    val maxTimeShift = startOffsetService.player.maxTimeShift
                                    when (reference) {
                                        TimelineReferencePoint.Start -> offset += maxTimeShift
                                        TimelineReferencePoint.End -> {}
                                    }
                                    seeker.seek(offset.coerceIn(maxTimeShift, 0.0), false, null)
                                }
                            }
                        }
                        // The flag is set for every live window with a known source, even when no
                        // seek took place.
                        startOffsetService.isStartOffsetApplied = true
                    }
                }
            }
            28 -> {
                val subtitleSyncController = target as SubtitleSyncController
                // A null value records that no subtitle track is selected.
                subtitleSyncController.selectedSubtitleTrack = value as SubtitleTrack?
            }
            else -> {
                // Any kind without its own branch lands here and expects a pair of subtitle track
                // and audio track state.
                val pair = value as Pair<*, *>
                val subtitleTrack = pair.first as SubtitleTrack?
                val audioTrackState = pair.second as AudioTrackState?
                val audioLanguage = audioTrackState?.track?.language
                val sourceSubtitleHandler = target as SourceSubtitleHandler
                // Picks the forced subtitle matching the audio language
                if (audioLanguage != null &&
                    (subtitleTrack == null || subtitleTrack.isForced && subtitleTrack.language != audioLanguage)
                ) {
                    val trackStore = sourceSubtitleHandler.store
                    // When no forced track matches the audio language, emit returns without
                    // dispatching.
                    val track = PlayerSelectors.subtitleTracks(trackStore.currentState())
                        .firstOrNull { it.isForced && it.language == audioLanguage }
                        ?: return
                    trackStore.dispatcher.dispatch(
                        SetSelectedSubtitleTrack(sourceSubtitleHandler.sourceId, track)
                    )
                }
            }
        }
    }
}
