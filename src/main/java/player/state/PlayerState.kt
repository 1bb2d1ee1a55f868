/*
 * Immutable snapshot of player playback, timing, time-shift and track state. Every field has a
 * default, so an empty instance describes a player that is not ready, at time zero, with no known
 * duration and no selected tracks. Duration and all track and quality fields stay null until
 * values are supplied.
 */
package player.state

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality

/**
 * As a data class, a new snapshot can be derived with copy, changing only the fields that moved.
 */
data class PlayerState(
    val isReady: Boolean = false,
    val isPaused: Boolean = false,
    val isPlaying : Boolean = false,
    val isPlayingOrBuffering: Boolean = false,
    val hasEnded: Boolean = false,
    val isMuted: Boolean = false,
    val isStalled: Boolean = false,
    val isLive: Boolean = false,

    val volume: Int = 0,
    val currentTime: Double = 0.0,
    val duration: Double? = null,
    val version: String = "",
    val droppedFrames: Int = 0,
    val totalStalledTime: Double = 0.0,

    // for time shift
    val maxTimeShift: Double = 0.0,
    val timeShift: Double = 0.0,

    // tracks
    val downloadedVideoData: VideoQuality? = null,
    val downloadedAudioData: AudioQuality? = null,
    val playbackVideoData: VideoQuality? = null,
    val playbackAudioData: AudioQuality? = null,
    val subtitle: SubtitleTrack? = null,
    val audio: AudioTrack? = null,
)
