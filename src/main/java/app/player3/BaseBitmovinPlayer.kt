/*
 * Wraps a Bitmovin Player in a view model that turns a chosen media item into a playing source and
 * mirrors player events into `uiState`, loading state and analytics. A load runs `loadMedia` →
 * `fetchAuthToken` → `validateStream` → `createSourceConfig` (which uses `resolveStream` and picks
 * a Widevine setup) → `loadSource`, which loads the source, schedules an ad, seeks to a resume
 * point and plays. `setupCuePoints` turns cue points into intro and credit windows, and the
 * once-a-second loop in `startPeriodicCheck` compares the current time against them. Each job
 * field is cancelled before it is replaced, so at most one job of each kind runs. Many methods
 * cast `this` to `PlayerViewModel`, so any other subclass fails at those calls with a
 * `ClassCastException`.
 */
package app.player3

import androidx.lifecycle.viewModelScope
import app.api.PlayerSeekbarState
import app.api.PlayerViewState
import app1001.common.domain.model.device.AppInfo
import app.api.PlayerVisibilityStatus
import assets.MediaAssetUtils
import app.screens.BaseViewModel
import app1001.common.domain.model.CuePoint
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.PremiumContentType
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.CustomData
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.LogLevel
import com.bitmovin.analytics.api.RetryPolicy
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localization.Localization
import app.core.AppDependencies
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import app.player4.PlayerViewModel
import app.diagnostics.reportError
import app1001.common.domain.model.Media
import app1001.common.domain.model.MediaAsset as Asset
import kotlinx.coroutines.CoroutineExceptionHandler
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.account.UserCredentials
import app.auth.ContinueWatchingUpdate
import app.media2.toAnalyticsMap
import app.util3.AnalyticsHolder
import timber.log.Timber
import tracking.PlaybackReporter
import app.media.MediaDependencies
import prefetch.ContentRepositoryFactory
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.floor

/**
 * The two `MediaDependencies` parameters supply different use cases by slot: `contentLoader`
 * provides the token, content and licence use cases, and `sessionEnder` provides the session ones.
 * The fields below read them by slot.
 */
abstract class BaseBitmovinPlayer(
    val sourceFactory: AppDependencies,
    contentLoader: MediaDependencies,
    val sessionEnder: MediaDependencies,
    val visibilityTracker: ContentRepositoryFactory,
) : BaseViewModel() {

    /**
     * Holds the delayed start of the next video from `startNextVideo`. `blockPendingAction`
     * cancels it, and so does each new countdown.
     */
    var nextVideoJob: Job? = null

    var reloadJob: Job? = null

    /**
     * Holds the token fetch that `loadMedia` launches. It is cancelled before each new load, so
     * only the latest media item's fetch keeps running.
     */
    var mediaLoadJob: Job? = null

    /**
     * Holds the job launched by `restartRefreshJob`, which cancels the previous one first.
     */
    var refreshJob: Job? = null

    /**
     * Holds the once-a-second button loop. `cancelScheduledJob` stops it, and both `loadMedia` and
     * `loadSource` call that.
     */
    var scheduledJob: Job? = null

    // The player error and warning listeners, kept so the same instances can be removed again.
    lateinit var errorListener: BitmovinEventLogger

    lateinit var warningListener: BitmovinEventLogger

    /**
     * A saved position in seconds. `loadSource` uses it only when `hasResumePosition` is set and
     * the value is above zero.
     */
    var resumePosition = 0.0

    /**
     * A one-shot flag: `loadSource` clears it after using `resumePosition`, and `startNextVideo`
     * clears both fields.
     */
    var hasResumePosition = false

    var canAutoRotate = false

    /**
     * The fields from here to `sessionListUseCase` only alias members of the constructor
     * dependencies, resolved once at construction.
     */
    val dispatcher = visibilityTracker.dispatcher

    val timeProvider = visibilityTracker.timeProvider

    val drmProvider = visibilityTracker.drmProvider

    val mikaConfigUseCase = sourceFactory.configRepository

    val userRepository = sourceFactory.userRepository

    val sessionUseCase = sessionEnder.third

    /**
     * The cast throws a `ClassCastException` during construction if that slot holds any other
     * type.
     */
    val tokenUseCase = contentLoader.second as PlaybackTokenUseCase

    val contentRepository = contentLoader.third

    val sessionDetailsUseCase = sessionEnder.fourth

    val contentDetailsUseCase = contentLoader.fourth

    val sessionPreferencesUseCase = sessionEnder.sixth

    val licenseTokenUseCase = contentLoader.fifth

    val contentListUseCase = contentLoader.sixth

    val sessionListUseCase = sessionEnder.second

    /**
     * The configuration values below are set once in `init` from the pages configuration and do
     * not follow later changes.
     */
    val googleAdsConfiguration: String

    val cuePointsFallback: String

    val skipIntroStartTime: Int

    val skipIntroDisplayInterval: Int

    val skipButtonShowDuration: Int

    val remainingTimeToShowSkipIntro: Int

    init {
        // `!!` makes construction throw a `NullPointerException` while `pagesSource` has no value
        // yet, so the configuration must be loaded before this view model is created.
        val configuration = sourceFactory.configRepository.pagesSource.value!!
        googleAdsConfiguration = configuration.googleImaCustomVast
        cuePointsFallback = configuration.cuePointsFallback
        skipIntroStartTime = configuration.timeDelayToShowSkipIntro
        skipIntroDisplayInterval = configuration.skipIntroDisplayInterval
        // A countdown of 0 falls back to 3 seconds; any other value is kept, so 5 stays 5.
        skipButtonShowDuration = configuration.skipNextEpisodeCountdownTimer.takeIf { it != 0 } ?: 3
        // `setupCuePoints` adds this delay to the `credit_begin` time, which pushes back when the
        // next-episode button appears.
        remainingTimeToShowSkipIntro = configuration.skipNextEpisodeCountDownDelay
    }

    /**
     * `loadMedia` resets `isReported` on this reporter for every new load.
     */
    val playbackReporter = PlaybackReporter(2)

    /**
     * Rebuilt on each `loadMedia` from the asset's analytics map plus
     * `videoPlayerDefaultQueryParams`.
     */
    val mediaMetadata = LinkedHashMap<String, String>()

    val configurationState = mikaConfigUseCase.navMenuSource

    /**
     * Starts as loading. It then moves to `ReadyState`, `IdleState` or `UnknownErrorState` through
     * `onMediaChanged`, `validateStream`, `fetchAuthToken` and `onPlaybackFailed`.
     */
    val loadingStateFlow = MutableStateFlow<StateWithFlag>(LoadingState.INSTANCE)

    val loadingState = loadingStateFlow.asStateFlow()

    val localizationFlow = MutableStateFlow(Localization.DEFAULT)

    val localization = localizationFlow.asStateFlow()

    val visibilityStatusFlow = MutableStateFlow(PlayerVisibilityStatus())

    val visibilityStatus = visibilityStatusFlow.asStateFlow()

    /**
     * Shared eagerly in `viewModelScope` and seeded with the current credentials, so readers get a
     * value at once without waiting for an emission.
     */
    val authStateFlow = userRepository.userCredentials.mapLatest { it }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        userRepository.userCredentials.value
    )

    /**
     * Provided by the subclass. The event handlers and loop bodies below read it only when they
     * run, not while the base class is being built.
     */
    abstract val uiState: MutableStateFlow<PlayerViewState>

    /**
     * Created once per view model. The analytics `customUserId` is the user id at construction
     * time, so a later login does not change it.
     */
    val player: Player = Player.create(
        visibilityTracker.context,
        PlayerConfig(styleConfig = StyleConfig()),
        AnalyticsPlayerConfig.Enabled(
            AnalyticsConfig(
                "YOUR_BITMOVIN_ANALYTICS_LICENSE_KEY",
                false,
                false,
                RetryPolicy.NO_RETRY,
                "https://analytics-ingress-global.bitmovin.com/",
                LogLevel.ERROR,
                false
            ),
            DefaultMetadata(customUserId = userRepository.userCredentials.value.userId)
        )
    )

    val npawTracker = unnamed.VideoAnalyticsTracker(player, visibilityTracker.deviceInfo, sourceFactory.preferences, visibilityTracker.context)

    /**
     * Stays null until it is set elsewhere. When null, `loadSource` reports the subscription as
     * "unknown" in `customData1`.
     */
    val premiumContentFlow = MutableStateFlow<Int?>(null)

    /**
     * The version name falls back to "unknown" when the package manager reports none.
     */
    val deviceEnvironment = MutableStateFlow(visibilityTracker.context.let {
        DeviceEnvironment(it, AppInfo("", it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: "unknown", it.packageName), visibilityTracker.deviceInfo)
    })

    val seekbarState = MutableStateFlow(PlayerSeekbarState(false, "", "", 1.0, 0.0))

    /**
     * Despite its name, this holds connectivity: a hot `StateFlow` of the network state, seeded
     * with the current state from the connectivity manager.
     */
    val _loadingState = visibilityTracker.connectivityMonitor.let {
        it.networkState.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            it.currentState(it.connectivityManager)
        )
    }

    val eventHub = PlayerEventHub()

    /**
     * The three track lists are filled on `PlayerEvent.Ready`; only audio and subtitles are
     * cleared on `SourceEvent.Unloaded`.
     */
    val audioFlow = MutableStateFlow<List<AudioTrack>>(emptyList())

    val qualityFlow = MutableStateFlow<List<VideoQuality>>(emptyList())

    val subtitleFlow = MutableStateFlow<List<SubtitleTrack>>(emptyList())

    var progressJob: Job? = null

    /**
     * Sends any uncaught coroutine exception it receives to `reportError` under this class's tag.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, e -> reportError("BaseBitmovinPlayer", e) }

    // Player events move the screen state: tracks once a source is ready, buffering while stalled,
    // completion at the end, and an error ends the playback.
    fun handlePlayerMonitoring() {
        // `Ready` fires once a source can play, so the track and quality lists are copied at that
        // point and buffering is cleared.
        player.on(PlayerEvent.Ready::class) {
            audioFlow.value = player.audioTracks
            subtitleFlow.value = player.availableSubtitles
            qualityFlow.value = player.availableVideoQualities
            uiState.update { it.copy(isBuffering = false) }
        }
        // A stall sets `isRebuffering` and the matching `StallEnded` clears it, so the flag is
        // true only between the two events.
        player.on(PlayerEvent.StallStarted::class) { uiState.update { it.copy(isRebuffering = true) } }
        player.on(PlayerEvent.StallEnded::class) { uiState.update { it.copy(isRebuffering = false) } }
        player.on(PlayerEvent.PlaybackFinished::class) { uiState.update { it.copy(isPlaybackCompleted = true) } }
        // Only the player's message is kept; it is wrapped in a plain `Exception` for
        // `onPlaybackFailed`.
        player.on(PlayerEvent.Error::class) { onPlaybackFailed(Exception(it.message)) }
        player.on(SourceEvent.Unloaded::class) { audioFlow.value = emptyList(); subtitleFlow.value = emptyList() }
        // Captions and the playback analytics events (PlayerEventHandler's cases).
        player.on(PlayerEvent.CueEnter::class, PlayerEventHandler(this, 0))
        player.on(PlayerEvent.CueExit::class, PlayerEventHandler(this, 1))
        // The analytics instance is fetched once, at registration, and every handler below reuses
        // it.
        val analytics = AnalyticsHolder.get()
        player.on(PlayerEvent.Paused::class) { analytics.track(PlayerEventHandler(this, 2)); analytics.track(PlayerEventHandler(this, 3)) }
        // `Play` fires both for a start and for the play button. While the player is not yet
        // playing it tracks case 4; otherwise it sends the named button event.
        player.on(PlayerEvent.Play::class) { if (!player.isPlaying) analytics.track(PlayerEventHandler(this, 4)) else analytics.trackEvent("player_play_button") }
        // This is a second `PlaybackFinished` listener next to the one above that sets
        // `isPlaybackCompleted`; both run on each finish.
        player.on(PlayerEvent.PlaybackFinished::class) { analytics.track(PlayerEventHandler(this, 5)) }
        player.on(PlayerEvent.Playing::class) { analytics.track(PlayerEventHandler(this, 6)); analytics.track(PlayerEventHandler(this, 7)) }
        player.on(PlayerEvent.Seek::class) { analytics.track(PlayerEventHandler(this, 9)) }
        player.on(PlayerEvent.Seeked::class) { analytics.track(PlayerEventHandler(this, 10)) }
        player.on(PlayerEvent.StallEnded::class) { analytics.track(PlayerEventHandler(this, 11)) }
    }

    /**
     * Called for player `Error` events and by `recoverLivePlayback`. It marks playback inactive
     * with an error and moves the loading state to the unknown-error state.
     */
    fun onPlaybackFailed(error: Throwable) {
        Timber.e(error)
        uiState.update { it.copy(isPlaybackActive = false, hasPlaybackError = true) }
        loadingStateFlow.value = UnknownErrorState.INSTANCE
    }

    fun onSourceConfigChanged(config: MikaConfigurationResponse) {
        uiState.update { it.copy(cdnUrl = config.cdn.url) }
    }

    fun onSessionChanged(credentials: UserCredentials) {
        // The user counts as logged in exactly when the user id is non-empty.
        uiState.update { it.copy(isLoggedIn = credentials.userId.isNotEmpty()) }
    }

    // A new media is set up first; once it is ready, its asset is loaded.
    fun onMediaChanged(media: Media?) {
        // `setupCuePoints` also updates the intro and credit windows in `uiState` before its state
        // is stored here.
        loadingStateFlow.value = setupCuePoints(media?.asset)
    }

    fun onAssetChanged(asset: Asset?) {
        uiState.update { it.copy(showTitle = asset?.title.orEmpty()) }
    }

    fun playNextEpisode(asset: Asset) {
        // Reloads only when the given asset is the one already in `uiState`; for any other id it
        // does nothing.
        if (uiState.value.media?.asset?.id == asset.id) loadMedia()
    }

    suspend fun loadNextEpisode() {
        // When there is no media or no next item it returns without changes. It only swaps the
        // media, so a load still needs `loadMedia`.
        val next = uiState.value.media?.next() ?: return
        uiState.update { it.copy(media = next) }
    }

    // A control the user touches stops the pending automatic start of the next video.
    fun blockPendingAction() {
        nextVideoJob?.cancel()
    }

    fun seekToPosition(player: Player, position: Double) {
        // `seekOrTimeShift` from the companion object decides between a plain seek and a live time
        // shift.
        player.seekOrTimeShift(position)
    }

    fun restartPlayback(position: Int) {
        seekToPosition(player, position.toDouble())
        // `play()` comes after the seek, so playback resumes from the new position.
        player.play()
    }

    suspend fun reportProgress(media: Media?, position: Double, duration: Double) {
        val asset = media?.asset ?: return
        // Both values are truncated to whole seconds: 125.9 and 3600.4 are sent as 125 and 3600.
        // Without media or an asset, nothing is sent.
        ContinueWatchingUpdate(tokenUseCase.repository, asset.id, position.toInt(), duration.toInt())()
    }

    fun handleSerieDetailNavigation(target: app1001.common.domain.model.Episode) {
        sendValue(SerieDetailNavigation(target))
    }

    fun handlePlayerStateChange(state: PlayerStateChange) {
        (this as PlayerViewModel).handleEvent(state)
    }

    // While playing, the skip-intro and next-episode buttons follow the position.
    fun startPeriodicCheck() {
        // Cancelling first keeps a single loop running even when this is called again.
        cancelScheduledJob()
        scheduledJob = viewModelScope.launch {
            while (true) {
                // The current time is truncated to whole seconds before it is compared with the
                // integer windows.
                val time = player.currentTime.toInt()
                uiState.update {
                    // The intro window is half-open. With a start of 15 and an end of 80, the skip
                    // button shows for times 15 to 79. The next-episode button needs both the
                    // credit start and a following media item.
                    it.copy(
                        skipIntroButtonVisibility = time >= it.introStartTimeSec && time < it.introEndTimeSec,
                        nextEpisodeButtonVisibility = time >= it.creditStartTimeSec && it.media?.hasNext() == true,
                    )
                }
                // The loop has no exit condition. It ends only when the job is cancelled, and
                // `delay` is where that cancellation takes effect.
                delay(1000)
            }
        }
    }

    abstract fun onTracksLoaded(tracks: List<AudioTrack>)

    abstract fun stopCurrentPlayback()

    abstract fun onSubtitlesLoaded(subtitles: List<SubtitleTrack>)

    abstract fun onQualitiesLoaded(qualities: List<VideoQuality>)

    fun setupCuePoints(asset: MediaAsset?): StateWithFlag {
        // With no asset, playback is marked inactive; whether it was active before that decides
        // between an error state and IdleState.
        if (asset == null) {
            // The flag is read before the update below clears it, because it decides between an
            // error and idle.
            val wasPlaybackActive = uiState.value.isPlaybackActive
            (this as PlayerViewModel).uiState.update {
                it.copy(isPlaybackActive = false, hasPlaybackError = false)
            }
            if (wasPlaybackActive) {
                reportError(null, Exception("BaseBitmovinPlayer: Video setup error: video == null"))
                return UnknownErrorState.INSTANCE
            }
            return IdleState
        }
        // Cue points of type "CODE" drive the windows. An asset that has any keeps its own list, a
        // live asset gets a single point at its duration, and any other asset gets the configured
        // fallback.
        val isLive = MediaAssetUtils.isLive(asset)
        val cuePoints = asset.cuePoints
        val allCuePoints: List<CuePoint> = if (cuePoints.any { it.type == "CODE" }) {
            asset.cuePoints
        } else if (isLive) {
            listOf(CuePoint(type = "CODE", time = asset.duration.toDouble()))
        } else {
            // Fallback cue points are configured as percentages of the duration
            cuePointsFallback.split(",")
                .mapNotNull { it.toDoubleOrNull() }
                .map { it / 100.0 }
                .map { CuePoint(type = "CODE", time = asset.duration * it) }
                .toMutableList()
                .apply { addAll(asset.cuePoints) }
        }
        // When a name is missing, `Double.MIN_VALUE` is used. That is the smallest positive
        // double, so `toInt()` turns it into 0, and the test `themeSongEnd < 0.0` below is true
        // only for a negative cue time.
        val themeSongBegin = allCuePoints.firstOrNull { it.name == "theme_song_begin" }?.time ?: Double.MIN_VALUE
        val themeSongEnd = allCuePoints.firstOrNull { it.name == "theme_song_end" }?.time ?: Double.MIN_VALUE
        // A missing credit_begin becomes Double.MAX_VALUE; the sum is taken before toInt(), which
        // clamps it to Int.MAX_VALUE, so the next-episode button never shows.
        val creditBegin = allCuePoints.firstOrNull { it.name == "credit_begin" }?.time ?: Double.MAX_VALUE
        (this as PlayerViewModel).uiState.update {
            it.copy(
                introStartTimeSec = if (themeSongEnd < 0.0) Int.MIN_VALUE else themeSongBegin.toInt() + skipIntroStartTime,
                introEndTimeSec = themeSongEnd.toInt(),
                creditStartTimeSec = (creditBegin + remainingTimeToShowSkipIntro).toInt(),
            )
        }
        // `onMediaChanged` stores this state; a valid asset always yields `ReadyState`.
        return ReadyState(asset)
    }

    fun restartRefreshJob() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            refreshInBackground()
        }
    }

    /**
     * One premium type passes without any URL when the asset has a non-blank `externalId` and
     * direct streaming is off. Every other asset needs a non-blank stream or streaming URL in its
     * DASH or HLS details. A null asset is invalid.
     */
    fun validateStream(asset: MediaAsset?, reportError: Boolean): Boolean {
        if (asset != null) {
            val premiumContentType = asset.premiumContentType
            if (premiumContentType != null && premiumContentType.isRoya() && !asset.externalId.isBlank() &&
                !uiState.value.useDirectStream
            ) {
                return true
            }
        }
        val mpegStreamingDetails = asset?.mpegStreamingDetails
        val hasMpegStream = mpegStreamingDetails != null &&
            (!mpegStreamingDetails.streamUrl.isBlank() || !mpegStreamingDetails.streamingUrl.isBlank())
        val hlsStreamingDetails = asset?.hlsStreamingDetails
        val hasHlsStream = hlsStreamingDetails != null &&
            (!hlsStreamingDetails.streamUrl.isBlank() || !hlsStreamingDetails.streamingUrl.isBlank())
        val isValid = hasMpegStream || hasHlsStream
        if (!isValid) {
            // `reportError` picks the state for an invalid stream: the unknown-error state
            // together with an error report, or a silent idle state.
            loadingStateFlow.update {
                if (reportError) {
                    reportError(null, Exception("BaseBitmovinPlayer Invalid streaming url: ${asset?.id}"))
                    UnknownErrorState.INSTANCE
                } else {
                    IdleState
                }
            }
        }
        return isValid
    }

    fun cancelScheduledJob() {
        scheduledJob?.cancel()
        scheduledJob = null
    }

    fun createSourceConfig(): SourceConfig {
        // Everything is read from the current `uiState`, so the media, live flag and DRM ids must
        // be set before this is called.
        val asset = uiState.value.media?.asset
        val isLive = uiState.value.isLiveContent
        val drmUserId = uiState.value.drmUserId
        val drmSessionId = uiState.value.drmSessionId
        val (url, premiumContentType, sourceType) = resolveStream(asset)
        // The DRM setup is chosen in the order shown, and the first match wins. In the last
        // branch, a Widevine config is made only when the asset's licence URL is non-empty;
        // otherwise the source has no DRM.
        val drmConfig: WidevineConfig? = if (premiumContentType.isStarzplay()) {
            WidevineConfig("https://widevine-proxy.drm.technology/proxy").apply {
                // The callback receives the DRM user and session ids as they are at the moment the
                // config is built.
                prepareMessageCallback = LicenseMessageCallback(this@BaseBitmovinPlayer, drmUserId, drmSessionId)
            }
        } else if (premiumContentType.isWide()) {
            WidevineConfig("https://widevine-dash.ezdrm.com/proxy?pX=YOUR_EZDRM_ID")
        } else if (premiumContentType.isLaliga() && isLive) {
            WidevineConfig(
                asset?.mpegStreamingDetails?.drm?.widevine?.licenceUrl
                    ?.replace("\${customData}", (this as PlayerViewModel).uiState.value.customData, false)
            )
        } else {
            val licenceUrl = asset?.mpegStreamingDetails?.drm?.widevine?.licenceUrl
            if (!licenceUrl.isNullOrEmpty()) {
                WidevineConfig(
                    asset?.mpegStreamingDetails?.drm?.widevine?.licenceUrl
                        ?.replace("\${customData}", (this as PlayerViewModel).uiState.value.customData, false)
                )
            } else {
                null
            }
        }
        return SourceConfig(url = url, type = sourceType, drmConfig = drmConfig)
    }

    suspend fun fetchAuthToken(key: String) {
        // `loadMedia` runs this inside `mediaLoadJob`. The source load on success is launched as a
        // separate coroutine, so cancelling that job later does not stop a load that has already
        // started.
        tokenUseCase.getToken(key)
            .onSuccess { token ->
                val viewModel = this as PlayerViewModel
                viewModel.uiState.update { it.copy(authorizationToken = token) }
                loadingStateFlow.update { LoadingState.INSTANCE }
                viewModel.uiState.update { it.copy(isPlaybackActive = true, hasPlaybackError = false) }
                val asset = uiState.value.media?.asset
                // One premium type skips the custom-data event and the stream check and loads
                // straight away. All others send the DRM custom data first and load only when
                // `validateStream` passes.
                if (asset != null && asset.premiumContentType.isRoya()) {
                    viewModelScope.launch {
                        loadSource(createSourceConfig(), true)
                    }
                } else {
                    sendValue(DrmCustomDataEvent(viewModel.uiState.value.customData))
                    viewModelScope.launch {
                        if (validateStream(asset, true)) {
                            loadSource(createSourceConfig(), true)
                        }
                    }
                }
            }
            .onFailure { error ->
                if (error !is CancellationException) {
                    Timber.e(error)
                    loadingStateFlow.update {
                        // The failure becomes an error and is reported only while playback is
                        // marked active; otherwise the screen goes idle.
                        if (uiState.value.isPlaybackActive) {
                            reportError("Error: auth token: $key", error)
                            UnknownErrorState.INSTANCE
                        } else {
                            IdleState
                        }
                    }
                }
            }
    }

    suspend fun fetchSessionToken() {
        (sessionEnder.fifth as PlaybackTokenUseCase).fetch()
            .onSuccess { value ->
                (this as PlayerViewModel).uiState.update { it.copy(sessionToken = value) }
            }
            .onFailure {
                Timber.e(it)
            }
    }

    fun loadMedia() {
        // Without media or an asset it returns before anything is reset, so the previous playback
        // state stays.
        val media = uiState.value.media ?: return
        val asset = media.asset ?: return
        sendValue(MediaLoadingEvent)
        cancelScheduledJob()
        // Clearing the flag makes the reporter treat this load as not yet reported.
        playbackReporter.isReported = false
        (this as PlayerViewModel).uiState.update {
            it.copy(
                playbackStartTimeSeconds = (timeProvider.currentTimeMillis() / 1000).toInt(),
                isPlaybackActive = true,
                hasPlaybackError = false,
                isPlaybackCompleted = false,
            )
        }
        // `Timber.tag` applies only to the next log call, which is the asset id logged below.
        Timber.tag("media")
        Timber.e(asset.id)
        val params = asset.toAnalyticsMap().toMutableMap()
        // "streamUrl" copies "playbackUrl", or is empty when that key is missing.
        params["streamUrl"] = params["playbackUrl"] ?: ""
        params["fullScreen"] = "true"
        mediaMetadata.clear()
        // `+` lets the default player params replace any analytics keys with the same name, and
        // `orEmpty` turns null values into empty strings.
        mediaMetadata.putAll((params + videoPlayerDefaultQueryParams).mapValues { it.value.orEmpty() })
        // Cancelling the previous fetch keeps a slow token request for an older item from starting
        // its source.
        mediaLoadJob?.cancel()
        mediaLoadJob = viewModelScope.launch {
            fetchAuthToken(asset.id)
        }
    }

    fun resolveStream(asset: MediaAsset?): Triple<String, PremiumContentType, SourceType> {
        // The CDN base comes from the navigation configuration and is prefixed only to relative
        // paths.
        val cdnUrl = configurationState.value.cdn.url
        val premiumContentType = asset?.premiumContentType ?: PremiumContentType.free()
        val hlsStreamingDetails = asset?.hlsStreamingDetails
        val hlsType = SourceType.Hls
        val mpegStreamingDetails = asset?.mpegStreamingDetails
        val dashType = SourceType.Dash
        // Streams without DRM prefer the streaming url, DRM streams prefer the stream url
        val dashUrl = if (asset != null && asset.drmDisabled) {
            mpegStreamingDetails?.streamingUrl?.ifEmpty { mpegStreamingDetails.streamUrl }
        } else {
            mpegStreamingDetails?.streamUrl?.ifEmpty { mpegStreamingDetails.streamingUrl }
        }
        val hlsUrl = if (asset != null && asset.drmDisabled) {
            hlsStreamingDetails?.streamingUrl?.ifEmpty { hlsStreamingDetails.streamUrl }
        } else {
            hlsStreamingDetails?.streamUrl?.ifEmpty { hlsStreamingDetails.streamingUrl }
        }
        // DASH wins over HLS. With neither URL present, the result is an empty string with the
        // DASH type.
        val (streamUrl, sourceType) = dashUrl?.takeIf { it.isNotEmpty() }?.let { it to dashType }
            ?: hlsUrl?.takeIf { it.isNotEmpty() }?.let { it to hlsType }
            ?: ("" to dashType)
        // For example, "/vod/a.mpd" becomes the CDN base plus that path, an absolute "http…" URL
        // stays as it is, and an empty URL stays empty.
        val fullUrl = streamUrl.takeIf { it.isNotEmpty() }
            ?.let { if (!it.startsWith("http")) cdnUrl + it else it }
            ?: ""
        // For on-demand content this only reports a mismatch between provider and URL: it fires
        // for the listed premium types or a relative path, when the URL starts with "/" or "http".
        // The returned values do not change.
        if (!uiState.value.isLiveContent &&
            (premiumContentType.isOneThousandOne() ||
                premiumContentType.isAlsharqiya() ||
                uiState.value.useDirectStream && premiumContentType.isOsn() ||
                streamUrl.startsWith("/")) &&
            (streamUrl.startsWith("/") || streamUrl.startsWith("http"))
        ) {
            val contentId = asset?.id
            val message = "BaseBitmovinPlayer: Wrong provider for stream url: " + streamUrl +
                " - subContentProvider: " + premiumContentType + " - contentId: " + contentId
            reportError(null, Exception(message))
        }
        return Triple(fullUrl, premiumContentType, sourceType)
    }

    suspend fun refreshInBackground() {
        // The session token is fetched on the injected dispatcher.
        try {
            withContext(dispatcher) {
                fetchSessionToken()
            }
        } catch (e: Throwable) {
            try {
                // Any error other than a cancellation is logged and reported; a cancellation is
                // caught and goes unreported.
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog")
                    Timber.e(e, "Error: %s", e.message)
                    reportError(null, e)
                }
            } catch (e2: Throwable) {
                reportError(null, e2)
            }
        }
    }

    /**
     * Each call adds another pair of listeners to the same player. These run alongside the ones
     * from `handlePlayerMonitoring`.
     */
    fun registerPlayerEvents() {
        player.on(PlayerEvent.Playing::class) { uiState.update { it.copy(isBuffering = false) } }
        player.on(PlayerEvent.PlaybackFinished::class) { uiState.update { it.copy(isPlaybackCompleted = true) } }
    }

    fun startNextVideo(countdownSeconds: Int) {
        // The subclass stops the current playback first, then the resume data is cleared, so the
        // next item starts from its own saved progress.
        stopCurrentPlayback()
        (this as PlayerViewModel).uiState.update {
            it.copy(playbackStartTimeSeconds = (timeProvider.currentTimeMillis() / 1000).toInt())
        }
        hasResumePosition = false
        resumePosition = 0.0
        nextVideoJob?.cancel()
        // For example, a countdown of 5 waits 5000 ms before `loadMedia`. `blockPendingAction` can
        // cancel the job during the wait.
        nextVideoJob = viewModelScope.launch(dispatcher) {
            delay(countdownSeconds * 1000L)
            loadMedia()
        }
    }

    fun loadSource(sourceConfig: SourceConfig, resume: Boolean) {
        val viewModel = this as PlayerViewModel
        viewModel.uiState.update { it.copy(isPlaybackActive = true, hasPlaybackError = false) }
        cancelScheduledJob()
        val asset = uiState.value.media?.asset
        val title = asset?.title ?: ""
        val isLive = if (asset != null) MediaAssetUtils.isLive(asset) else false
        val videoId = asset?.id ?: ""
        // Null values end up as text: a missing subscription becomes "unknown", and a missing
        // provider or external id is written as "null".
        val customData = CustomData(
            customData1 = "user_subscription_" + (premiumContentFlow.value ?: "unknown"),
            customData2 = "content_provider_${asset?.provider}",
            customData3 = "content_externalId_${asset?.externalId}",
        )
        val sourceMetadata = SourceMetadata(
            title = title,
            videoId = videoId,
            isLive = isLive,
            customData = customData,
        )
        val source = Source.create(sourceConfig, sourceMetadata)
        // The source is loaded before the ad is scheduled and before the seek below.
        player.load(source)
        if (uiState.value.adTagUrl.isNotEmpty()) player.scheduleAd(AdItem(listOf(AdSource(AdSourceType.Ima, uiState.value.adTagUrl))))
        // Resuming uses a saved position once and clears the flag; otherwise it falls back to the
        // media item's progress. A non-resuming load starts at 0.
        val position: Double = if (resume && hasResumePosition && resumePosition > 0.0) {
            hasResumePosition = false
            resumePosition
        } else if (resume) {
            uiState.value.media?.progressInSeconds?.toDouble() ?: 0.0
        } else {
            0.0
        }
        // The start time moves back by the position: a clock at 1,000,000 s with a position of 120
        // stores 999,880.
        if (position > 0.0) {
            viewModel.uiState.update {
                it.copy(
                    playbackStartTimeSeconds = (timeProvider.currentTimeMillis() / 1000).toInt() - position.toInt()
                )
            }
            player.seekOrTimeShift(position)
        }
        player.play()
    }

    fun recoverLivePlayback(forceReload: Boolean) {
        // Recovery runs only for live content that is marked active; in every other case this does
        // nothing.
        if (uiState.value.isLiveContent && uiState.value.isPlaybackActive) {
            val error = LiveRecoveryError
            val result: Result<Unit> = try {
                // When a source is already loaded and no reload is forced, jumping to time shift 0
                // and playing is enough. The `return` skips the result handling below.
                if (!forceReload && player.source != null) {
                    player.timeShift(0.0)
                    player.play()
                    return
                }
                val asset = uiState.value.media?.asset
                if (asset == null) {
                    (this as PlayerViewModel).onPlaybackFailed(error)
                } else if (asset.premiumContentType.isRoya()) {
                    // The reloads use `resume = false`, so a recovered live stream starts from
                    // position 0 and not from saved progress.
                    viewModelScope.launch {
                        loadSource(createSourceConfig(), false)
                    }
                } else {
                    loadSource(createSourceConfig(), false)
                }
                Result.success(Unit)
            } catch (e: Throwable) {
                try {
                    if (e !is CancellationException) {
                        Timber.tag("runCatchingWithLog")
                        Timber.e(e, "Error: %s", e.message)
                        reportError(null, e)
                    }
                    Result.failure(e)
                } catch (e2: Throwable) {
                    reportError(null, e2)
                    Result.failure(e2)
                }
            }
            // Any caught failure ends playback with `LiveRecoveryError`, not with the original
            // exception, which is only logged.
            result.exceptionOrNull()?.let {
                Timber.tag("BaseBitmovinPlayer")
                Timber.e(it, "Failed to recover live playback")
                (this as PlayerViewModel).onPlaybackFailed(error)
            }
        }
    }

    companion object {
        /**
         * Merged into `mediaMetadata` on each `loadMedia`; these keys override analytics values
         * with the same name.
         */
        val videoPlayerDefaultQueryParams = mapOf(
            "videoPlayer" to "ExampleTV BrightcovePlayer",
            "videoPlayerVersion" to "4.4.4"
        )

        /**
         * Each part is floored and clamped at zero. For example, 3725.9 gives "01:02:05", 125
         * gives "02:05", and any negative input gives "00:00". Hours are left out below one hour.
         */
        fun formatTime(seconds: Double): String {
            var hours = floor(seconds / 3600).toInt()
            if (hours < 0) {
                hours = 0
            }
            var minutes = floor(seconds % 3600 / 60).toInt()
            if (minutes < 0) {
                minutes = 0
            }
            var secs = 0
            val rawSeconds = floor(seconds % 60).toInt()
            if (rawSeconds >= 0) {
                secs = rawSeconds
            }
            if (hours > 0) {
                return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs)
            }
            return String.format(Locale.US, "%02d:%02d", minutes, secs)
        }

        // Live streams are positioned relative to the maximum time shift
        fun Player.seekOrTimeShift(position: Double) {
            // On-demand streams seek to the absolute position in seconds.
            if (!isLive) {
                seek(position)
                return
            }
            // Live streams shift by `maxTimeShift` plus the position, so a position of 0 maps to
            // `maxTimeShift` itself.
            timeShift(maxTimeShift + position)
        }
    }
}
