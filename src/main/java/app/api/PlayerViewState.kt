/*
 * Holds one immutable snapshot of the player screen and the playback session behind it. It covers
 * intro and credit marks, track lists with their selected indices, ad progress, overlay and dialog
 * flags, request tokens, and network and buffering state. Each change is made with `copy`, which
 * yields a new snapshot. The secondary constructor builds the starting snapshot from a few inputs,
 * and the companion gives Java callers one such copy for the connection flag.
 */
package app.api

import androidx.compose.ui.unit.LayoutDirection
import app1001.common.domain.model.Media
import app.player3.LoadingState
import app.player3.StateWithFlag
import app.player3.UiActionList
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality

/**
 * Most primary parameters have no default, so creating a state needs either every argument or the
 * secondary constructor. Each selected index points into the list beside it (subtitle, quality as
 * label and quality pairs, audio). The secondary constructor starts the subtitle and quality
 * indices at -1 and the audio index at 0. Parameters with their own defaults, such as `adProgress`
 * and the session fields, keep those values wherever a caller leaves them out.
 */
data class PlayerViewState(
    val introStartTimeSec: Int,
    val introEndTimeSec: Int,
    val creditStartTimeSec: Int,
    val isError: Boolean,
    val isTrailer: Boolean,
    val localeCode: String,
    val startWatchingTimeSec: Int,
    val selectedSubtitleTrackIndex: Int,
    val subtitleTracks: List<SubtitleTrack>,
    val subtitleText: String?,
    val selectedVideoQualityIndex: Int,
    val qualityTracks: List<Pair<String, VideoQuality>>,
    val selectedAudioTrackIndex: Int,
    val audioTracks: List<AudioTrack>,
    val audioTracksKeys: List<Any>,
    val mediaControlVisibility: Boolean,
    val skipIntroButtonVisibility: Boolean,
    val nextEpisodeCounterVisibility: Boolean,
    val nextEpisodeButtonVisibility: Boolean,
    val timeRemainingForNextEpisodeSec: Int,
    val isAutoPlayNext: Boolean,
    val isLiveContent: Boolean,
    val showAdsControls: Boolean,
    val adPlaying: Boolean,
    val adMute: Boolean,
    val adDuration: Double,
    val currentAdPosition: Int,
    val totalAds: Int,
    val adProgress: Int = 0,
    val kid: String,
    val starzplayToken: String,
    val authorizationToken: String,
    val showTitle: String,
    val adTagUrl: String,
    val showTrackSelectorDialog: Boolean,
    val showAdCloseButton: Boolean = false,
    val media: Media?,
    val currentLanguage: String,
    val cdnUrl: String,
    val videoState: StateWithFlag,
    val isBuffering: Boolean,
    val isRebuffering: Boolean,
    val networkAvailable: Boolean,
    val showVideoErrorDialog: Boolean,
    val myIPAddress: String,
    val ispName: String,
    val isLoggedIn: Boolean,
    val userCountry: String,
    val ratingPromptThreshold: Float,
    val showPlayerBackgroundGradiant: Boolean = false,
    val settingsButtons:List<Any?> ,
    val watchCreditClicked: Boolean = false,
    val showEpisodesScreen: Boolean = false,
    val seasonId: String? = null,
    val layoutDirection : LayoutDirection ,
    // The playback session the view model runs: whether it is active, failed or done, the tokens
    // and DRM ids of the license request, and when playback started (epoch seconds).
    val isPlaybackActive: Boolean = false,
    val hasPlaybackError: Boolean = false,
    val isPlaybackCompleted: Boolean = false,
    val useDirectStream: Boolean = false,
    val customData: String = "",
    val sessionToken: String = "",
    val drmUserId: String = "",
    val drmSessionId: String = "",
    val playbackStartTimeSeconds: Int = 0,
    val isPaused: Boolean = false,
    ) {
    // Because all six parameters have defaults and the primary constructor has required ones,
    // `PlayerViewState()` resolves here. For example, `PlayerViewState(media = m)` gives media
    // `m`, empty track lists and empty language strings. It also starts in `LoadingState.INSTANCE`
    // with `isBuffering` true, controls visible, auto-play-next on, network assumed up, a rating
    // threshold of 0.8, the settings buttons from `UiActionList.actions`, and right-to-left layout
    // whatever `localeCode` holds.
    constructor(
        subtitleTracks: List<SubtitleTrack> = emptyList(),
        audioTracks: List<AudioTrack> = emptyList(),
        media: Media? = null,
        currentLanguage: String = "",
        isLoggedIn : Boolean = false,
        localeCode: String = "",
    ) : this(
        introStartTimeSec = 0,
        introEndTimeSec = 0,
        creditStartTimeSec = 0,
        isError = false,
        isTrailer = false,
        localeCode = localeCode,
        startWatchingTimeSec = -1,
        selectedSubtitleTrackIndex = -1,
        subtitleTracks = subtitleTracks,
        subtitleText = null,
        selectedVideoQualityIndex = -1,
        qualityTracks = emptyList(),
        selectedAudioTrackIndex = 0,
        audioTracks = audioTracks,
        audioTracksKeys = emptyList(),
        mediaControlVisibility = true,
        skipIntroButtonVisibility = false,
        nextEpisodeCounterVisibility = false,
        nextEpisodeButtonVisibility = false,
        timeRemainingForNextEpisodeSec = 0,
        isAutoPlayNext = true,
        isLiveContent = false,
        showAdsControls = false,
        adPlaying = false,
        adMute = false,
        adDuration = 0.0,
        currentAdPosition = 0,
        totalAds = 0,
        kid = "",
        starzplayToken = "",
        authorizationToken = "",
        showTitle = "",
        adTagUrl = "",
        showTrackSelectorDialog = false,
        media = media,
        currentLanguage = currentLanguage,
        cdnUrl = "",
        videoState = LoadingState.INSTANCE,
        isBuffering = true,
        isRebuffering = false,
        networkAvailable = true,
        showVideoErrorDialog = false,
        myIPAddress = "",
        ispName = "",
        isLoggedIn = isLoggedIn,
        userCountry = "",
        ratingPromptThreshold = 0.8f,
        settingsButtons = UiActionList.actions,
        layoutDirection = LayoutDirection.Rtl
    )

    // `@JvmStatic` exposes this as a static method to Java, where the generated `copy` has no
    // named or default arguments. Every other field is carried over unchanged.
    companion object {
        // The connection flag alone, for the connectivity observer (NetworkStatusObserver, Java).
        @JvmStatic fun withNetworkAvailable(state: PlayerViewState, connected: Boolean) = state.copy(networkAvailable = connected)
    }
}
