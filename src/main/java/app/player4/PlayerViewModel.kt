/*
 * Keeps the player screen's state in one MutableStateFlow, seeded from the saved-state media, and
 * wires player events, configuration, session, track lists, connectivity and loading state into it
 * from init. The audio, quality and subtitle flows become track lists and selected indexes in that
 * state. Commands on eventHub's bus go through handleEvent, which updates the state and drives the
 * player; those on appDependencies' bus go to handlePlayerStateChange instead. Each new ready
 * asset first reaches onAssetChanged and then playNextEpisode, and stopCurrentPlayback passes the
 * elapsed playback fraction to the content-rating controller. Every collector is launched in
 * viewModelScope, so all of them stop together with the view model.
 */
package app.player4

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Media
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.TrailerMedia
import app.analytics4.AnalyticsStringEvent
import app.analytics4.Phase
import app.api.PlayerViewState
import assets.MediaAssetUtils
import app.content.pipeline.ContentRatingController
import app.core.AppDependencies
import app.extensions.applyPreferences
import app.media.MediaDependencies
import app.player3.ReadyState
import com.bitmovin.player.api.media.video.quality.VideoQuality
import player.module.VideoQualityService
import app.player3.BackAction
import app.player3.BaseBitmovinPlayer
import app.player3.BitmovinEventLogger
import app.player3.CollectorAdapter
import app.player3.CollectorAdapterChain
import app.player3.LoadingState
import app.player3.AutoResumeHandler
import app.player3.NetworkStatusObserver
import app.cachedata.ConnectedNetwork
import app.player3.PlayerStateChange
import com.bitmovin.player.api.event.PlayerEvent.Error as ErrorEvent
import player.events.Warning
import prefetch.ContentRepositoryFactory
import extensions.runCatchingWithLog
import app.util3.AnalyticsHolder
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * contentRatingControllerImpl is used only by stopCurrentPlayback, which hands it the asset, the
 * progress fraction and the state's rating threshold.
 */
internal class PlayerViewModel(
    appDependencies: AppDependencies,
    mediaDependencies: MediaDependencies,
    playerDependencies: MediaDependencies,
    repositoryFactory: ContentRepositoryFactory,
    savedStateHandle: SavedStateHandle,
    private val contentRatingControllerImpl: ContentRatingController
) : BaseBitmovinPlayer(
    appDependencies,
    mediaDependencies,
    playerDependencies,
    repositoryFactory,
) {
    /**
     * A missing "KEY_ARG_MEDIA" entry leaves media null, which init turns into isError = true.
     * isLoggedIn is read once, when the view model is built.
     */
    override val uiState = MutableStateFlow(
        PlayerViewState(
            media = savedStateHandle.get<Media>("KEY_ARG_MEDIA"),
            localeCode = Locale.getDefault().language,
            isLoggedIn = appDependencies.accountGateway.authState.isLoggedIn
        )
    )

    // Where playback stood when the connection dropped (NetworkStatusObserver), and whether a reconnect resumes it (AutoResumeHandler).
    @JvmField var wasDisconnected = false
    @JvmField var savedPosition = 0.0
    @JvmField var resumeOnReconnect = false

    /**
     * Returns the mutable flow itself, not a read-only view, so callers can write to the same
     * state this class updates.
     */
    override fun observeState(): MutableStateFlow<PlayerViewState> {
        return uiState
    }

    /**
     * The list is stored before any selection on purpose: selectSubtitleTrack indexes
     * uiState.value.subtitleTracks, so a stale list could throw or pick the wrong track.
     */
    override fun onSubtitlesLoaded(subtitles: List<SubtitleTrack>) {
        uiState.update {
            it.copy(subtitleTracks = subtitles)
        }
        if (subtitles.isEmpty()) {
            // With no tracks, -1 clears the selection; selectSubtitleTrack treats -1 as "N/A" and
            // turns the player's subtitles off.
            selectSubtitleTrack(-1)
            return
        }
        // Prefer the default track, otherwise the Arabic one, otherwise the first
        val defaultSubtitleIndex =
            subtitles.indexOfFirst { it.isDefault }.takeIf { it >= 0 }
                ?: subtitles.indexOfFirst { it.language == "ar" }.takeIf { it >= 0 } ?: 0
        selectSubtitleTrack(defaultSubtitleIndex)
        // Reached only when at least one track exists, because the empty case returns early.
        startPeriodicCheck()
    }

    /**
     * An empty list returns without touching the state, so the previous qualityTracks stay in
     * place.
     */
    override fun onQualitiesLoaded(qualities: List<VideoQuality>) {
        if (qualities.isNotEmpty()) {
            // Generate quality options
            val qualityList = qualities.mapIndexedNotNull { _, track ->
                when {
                    // Each track must meet both width and height for a tier, so a 3840x1600 track
                    // falls to "2K". Tracks below 854x480 are dropped.
                    track.width >= 3840 && track.height >= 2160 -> "4K" to track
                    track.width >= 2560 && track.height >= 1440 -> "2K" to track
                    track.width >= 1920 && track.height >= 1080 -> "1080p" to track
                    track.width >= 1280 && track.height >= 720 -> "720p" to track
                    track.width >= 854 && track.height >= 480 -> "480p" to track
                    else -> null
                }
            }.sortedByDescending { it.second.height }.distinctBy { it.first }

            // Sorting by height before distinctBy keeps the tallest track for each label. Example:
            // tracks of 1920x1080 and 1920x1200 are both "1080p", and only the 1200 one is kept.
            // UpdateSelectedTrackIndex.qualityIndex refers to positions in this list.
            uiState.update { state ->
                state.copy(
                    qualityTracks = qualityList
                )
            }
        }
    }

    override fun onTracksLoaded(tracks: List<AudioTrack>) {
        runCatching {
            // indexOfFirst returns -1 when no track is default; the first track is then selected,
            // and -1 remains only for an empty list. The getOrElse fallback only applies if the lookup throws.
            val defaultAudioIndex = runCatching {
                tracks.indexOfFirst { it.isDefault }.takeIf { it >= 0 || tracks.isEmpty() } ?: 0
            }.getOrElse { 0 }
            // Every emission resets selectedAudioTrackIndex to the default, replacing any earlier
            // pick. Only the state changes here; the player is not told to switch tracks.
            uiState.update { state ->
                state.copy(
                    audioTracks = tracks,
                    selectedAudioTrackIndex = defaultAudioIndex
                )
            }
        }.onFailure { Timber.e(it) }
    }

    init {
        // Listener type 0 handles player errors, type 1 handles warnings
        errorListener = BitmovinEventLogger(0)
        warningListener = BitmovinEventLogger(1)
        player.on(
            ErrorEvent::class.java,
            errorListener
        )
        player.on(
            Warning::class.java,
            warningListener
        )
        // Commands on eventHub's bus are handled by handleEvent, which is defined below.
        eventHub.eventBus.flow.onEach { event ->
            handleEvent(
                event
            )
        }.launchIn(
            viewModelScope
        )
        viewModelScope.launch { handlePlayerMonitoring() }

        configurationState.onEach { onSourceConfigChanged(it) }.launchIn(
            viewModelScope
        )

        userRepository.userCredentials.onEach { onSessionChanged(it) }.launchIn(
            viewModelScope
        )

        // The translations (StateUpdateCollector kind 0), and the configuration's CDN address and rating threshold (kind 4).
        CollectorAdapter(mikaConfigUseCase.mikaConfigSource, this, 0).launchIn(viewModelScope)
        CollectorAdapter(configurationState, this, 2).launchIn(viewModelScope)
        // Each asset, and each configuration (the ad tag's template), fills the ad tag (StateUpdateCollector kind 2).
        CollectorAdapterChain(combine(uiState.map { it.media?.asset }.distinctUntilChanged(), configurationState) { asset, _ -> asset }, this, 1).launchIn(viewModelScope)
        // The seek bar (kind 6) follows the player once a second; live: the place in the time-shift window that seekOrTimeShift takes.
        CollectorAdapterChain(flow { while (true) { emit(if (player.isLive) player.timeShift - player.maxTimeShift else player.currentTime); delay(1000) } }, this, 3).launchIn(viewModelScope)
        // Connectivity (network flag in the state): a drop records where playback stood, a reconnect resumes it.
        _loadingState.map { it is ConnectedNetwork }.onEach(NetworkStatusObserver(this, null) as suspend (Boolean) -> Unit)
            .onEach(AutoResumeHandler(this, null) as suspend (Boolean) -> Unit).launchIn(viewModelScope)

        // distinctUntilChanged lets onAssetChanged fire once per asset change, null included. The
        // filter after it means playNextEpisode only ever sees a loaded asset. The loading state
        // while the ready asset's token and source load is no change of asset.
        loadingState
            .filter { it !is LoadingState }
            .map { (it as? ReadyState)?.asset }
            .distinctUntilChanged()
            .onEach { asset -> onAssetChanged(asset) }
            .filterNotNull()
            .onEach { asset ->
                playNextEpisode(asset)
            }
            .launchIn(viewModelScope)

        // distinctUntilChanged compares media by equality, so a state update that changes other
        // fields does not call onMediaChanged again.
        uiState.asStateFlow()
            .map { it.media }
            .distinctUntilChanged()
            .onEach { media -> onMediaChanged(media) }
            .launchIn(viewModelScope)

        // The flags come from the seeded media. isTrailer holds for either a TrailerMedia wrapper
        // or a Trailer asset. The "== true" check makes isLiveContent false when the media or its
        // asset is null.
        uiState.update {
            it.copy(
                isError = it.media == null,
                isTrailer = it.media is TrailerMedia || it.media?.asset is Trailer,
                isLiveContent = it.media?.asset?.let(MediaAssetUtils::isLive) == true,
                isBuffering = true,
            )
        }

        // Each emission of a track flow replaces the matching list in the state through its
        // handler.
        audioFlow.onEach { onTracksLoaded(it) }.launchIn(
            viewModelScope
        )
        qualityFlow.onEach { onQualitiesLoaded(it) }.launchIn(
            viewModelScope
        )
        subtitleFlow.onEach { onSubtitlesLoaded(it) }.launchIn(
            viewModelScope
        )

        // This second bus feeds handlePlayerStateChange, not handleEvent.
        appDependencies.eventBus.flow.onEach { state ->
            handlePlayerStateChange(
                state
            )
        }.launchIn(
            viewModelScope
        )
    }

    /**
     * The index must be -1 or a valid position in subtitleTracks; any other value throws at the
     * lookup below, before the state changes. A track with a null language is tracked as "N/A".
     */
    fun selectSubtitleTrack(index: Int) {
        val subtitleLabel =
            if (index != -1) uiState.value.subtitleTracks[index].language ?: "N/A" else "N/A"

        // The analytics event is sent on every call, including a reselection of the current track.
        AnalyticsHolder.get().track(AnalyticsStringEvent(subtitleLabel, 16))

        uiState.update {
            it.copy(
                selectedSubtitleTrackIndex = index
            )
        }
        // -1 ("off") matches no track: the player is given no track id, which turns its subtitles off.
        val controller =
            uiState.value.subtitleTracks.getOrNull(index)

        // With no source, the call does nothing, but selectedSubtitleTrackIndex has already been
        // updated.
        player.source?.setSubtitleTrack(
            controller?.id
        )
    }

    /**
     * Returns without reporting for trailers, for missing media or a missing asset, for a
     * non-positive duration and for a negative start time.
     */
    override fun stopCurrentPlayback() {
        val state = uiState.value
        val media = state.media
        if (media is TrailerMedia || media == null) return
        val asset = media.asset ?: return
        val duration = player.duration
        val startTime = uiState.value.playbackStartTimeSeconds
        if (duration <= 0.0) return
        if (startTime < 0) return
        // playbackStartTimeSeconds is the epoch start time in seconds, so progress is the elapsed
        // fraction of duration. Example: started 600 s ago on a 1200 s asset gives 0.5.
        val progress = ((System.currentTimeMillis() / 1000.0 - startTime) / duration).toFloat()
        contentRatingControllerImpl.onPlayerReset(asset, progress, state.ratingPromptThreshold)
    }

    fun handleEvent(event: PlayerStateChange) {
        when (event) {
            // Progress is reported to the rating controller before the analytics video adapter is
            // destroyed; with no adapter, the destroy call is skipped.
            PlayerStateChange.UpdatePreferences -> {
                stopCurrentPlayback()
                npawTracker.videoAdapter?.destroy()
            }

            is PlayerStateChange.ErrorEventStateChange -> {
                // Live content is not sought back to the error position.
                blockPendingAction()
                if (!uiState.value.isLiveContent) seekToPosition(
                    player,
                    event.position
                )
            }

            is PlayerStateChange.ConfigChangedStateChange -> {
                // Each known asset type is copied with the state's current adTagUrl before
                // preferences are applied. Episodes use EPISODE_PLAYER_LEVEL, and the other types
                // use PLAYER_LEVEL. An unknown type is applied unchanged, and a null asset is
                // skipped.
                val context: Context = event.context
                val asset = uiState.value.media?.asset
                when (asset) {
                    is Episode -> asset.copy(
                        preRollAdTagUrl = uiState.value.adTagUrl
                    ).applyPreferences(context, Phase.EPISODE_PLAYER_LEVEL)

                    is Show -> asset.copy(
                        preRollAdTagUrl = uiState.value.adTagUrl
                    ).applyPreferences(context, Phase.PLAYER_LEVEL)

                    is Movie -> asset.copy(
                        preRollAdTagUrl = uiState.value.adTagUrl
                    ).applyPreferences(context, Phase.PLAYER_LEVEL)

                    is Program -> asset.copy(
                        preRollAdTagUrl = uiState.value.adTagUrl
                    ).applyPreferences(context, Phase.PLAYER_LEVEL)

                    is Trailer -> asset.copy(
                        preRollAdTagUrl = uiState.value.adTagUrl
                    ).applyPreferences(context, Phase.PLAYER_LEVEL)

                    else -> asset?.applyPreferences(context, Phase.PLAYER_LEVEL)
                }
            }

            PlayerStateChange.EventStateChange -> {
                startLoading()
            }

            is PlayerStateChange.SeekStateChange -> {
                // The seek value is stored as startWatchingTimeSec.
                blockPendingAction()
                uiState.update {
                    it.copy(
                        startWatchingTimeSec = event.value
                    )
                }
            }

            is PlayerStateChange.TrackChangedStateChange -> {
                uiState.update { it.copy(subtitleText = event.value) }
            }

            is PlayerStateChange.LanguageStateChange -> {
                // Hides the error dialog, sends the resume analytics event and resumes the player.
                uiState.update {
                    it.copy(
                        showVideoErrorDialog = false
                    )
                }
                AnalyticsHolder.get().track(
                    AnalyticsStringEvent.RESUME
                )
                player.play()
            }

            is PlayerStateChange.QualityStateChange -> {
                // The next-episode counter is hidden before loadNextEpisode starts in its own
                // coroutine.
                uiState.update {
                    it.copy(
                        nextEpisodeCounterVisibility = false
                    )
                }
                viewModelScope.launch {
                    loadNextEpisode()
                }
            }

            PlayerStateChange.ReplayStateChange -> {
                // Time and duration are read before the launch, so the report uses the values at
                // the moment of the event.
                val currentTime = player.currentTime
                val duration = player.duration
                val media = uiState.value.media
                // Trailers and live assets are not reported. A null media passes both checks and
                // is still reported.
                if (media !is TrailerMedia && media?.asset?.let(MediaAssetUtils::isLive) != true) {
                    // Cancelling the previous job leaves at most one progress report running.
                    progressJob?.cancel()
                    progressJob = viewModelScope.launch(exceptionHandler) {
                        reportProgress(media, currentTime, duration)
                    }
                }
            }

            is app.player3.UpdateSelectedTrackIndex -> {
                // Only one index per event is applied: subtitle over audio, and audio over
                // quality. The error dialog is hidden and play() is called whichever branch runs,
                // even when no index is set.
                uiState.update {
                    it.copy(
                        showVideoErrorDialog = false
                    )
                }
                val subtitleIndex = event.subtitleIndex
                if (subtitleIndex != null) {
                    selectSubtitleTrack(
                        subtitleIndex
                    )
                    startPeriodicCheck()
                } else {
                    val audioIndex = event.audioIndex
                    if (audioIndex != null) {
                        // An out-of-range audio index changes neither the player nor the state.
                        val selected =
                            uiState.value.audioTracks.getOrNull(audioIndex)
                        if (selected != null) {
                            player.source?.setAudioTrack(selected.id)
                            uiState.update { it.copy(selectedAudioTrackIndex = audioIndex) }
                        }
                    } else {
                        val qualityIndex = event.qualityIndex
                        if (qualityIndex != null) {
                            // The quality index is stored even when it matches no track; only the
                            // player call is skipped in that case. -1 ("Auto") gives the player the
                            // automatic quality.
                            uiState.update {
                                it.copy(
                                    selectedVideoQualityIndex = qualityIndex
                                )
                            }
                            val selected =
                                if (qualityIndex == -1) VideoQualityService.AUTO_TRACK_FORMAT else uiState.value.qualityTracks.getOrNull(qualityIndex)?.second
                            if (selected != null) {
                                player.source?.setVideoQuality(
                                    selected.id
                                )
                            }
                        }
                    }
                }
                // Playback resumes after any selection.
                player.play()
            }

            is PlayerStateChange.CastStateChange -> {
            }

            is PlayerStateChange.ControlStateChange -> {
                // Toggles control visibility on each event.
                blockPendingAction()
                uiState.update {
                    it.copy(
                        mediaControlVisibility = !it.mediaControlVisibility
                    )
                }
            }

            PlayerStateChange.MuteStateChange -> {
                // Toggles between pause and play according to player.isPlaying.
                blockPendingAction()
                if (player.isPlaying) player.pause() else player.play()
            }

            PlayerStateChange.BackStateChange -> {
                // The analytics event is sent before BackAction is emitted.
                AnalyticsHolder.get().trackEvent("player_back_button")
                sendValue(BackAction)
            }

            PlayerStateChange.PauseStateChange -> {
                // Compare-and-set retries whenever another writer changes the state between the
                // read and the write, so no concurrent update is lost. The dialog flag is set
                // before the player pauses.
                var oldValue: PlayerViewState
                var update: PlayerViewState
                do {
                    oldValue = uiState.value
                    update = oldValue.copy(showVideoErrorDialog = true)
                } while (!uiState.compareAndSet(oldValue, update))
                player.pause()
            }

            PlayerStateChange.ForwardStateChange -> {
                blockPendingAction()
                // Clamped to the duration. Example: at 1195 s of 1200 s, the seek goes to 1200,
                // not 1205.
                seekToPosition(
                    player,
                    min(player.currentTime + 10, player.duration)
                )
                AnalyticsHolder.get().track(
                    AnalyticsStringEvent.SKIP_FORWARD
                )
            }

            PlayerStateChange.RewindStateChange -> {
                blockPendingAction()
                // Clamped at zero. Example: at 4 s, the seek goes to 0.0, not -6.
                seekToPosition(
                    player,
                    max(player.currentTime - 10, 0.0)
                )
                AnalyticsHolder.get().track(
                    AnalyticsStringEvent.SKIP_BACKWARD
                )
            }

            PlayerStateChange.RestartStateChange -> {
                restartPlayback(0)
            }

            is PlayerStateChange.RestartAtStateChange -> {
                // Navigation runs in a coroutine, so handleEvent returns before it finishes.
                viewModelScope.launch {
                    handleSerieDetailNavigation(
                        event.target
                    )
                }
            }

            // These events, like CastStateChange, do nothing here.
            PlayerStateChange.ToggleStateChange,
            PlayerStateChange.ShareStateChange -> {
            }

            PlayerStateChange.ActivateEvent -> {
                // Unregisters the listener instances added in init. Both calls run inside
                // runCatchingWithLog.
                runCatchingWithLog {
                    player.off(
                        ErrorEvent::class.java,
                        errorListener
                    )
                    player.off(
                        Warning::class.java,
                        warningListener
                    )
                }
            }
        }
    }

}
