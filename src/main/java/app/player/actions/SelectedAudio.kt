package app.player.actions

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality

/** The audio track and quality selected for one period. */
data class SelectedAudio(val track: AudioTrack, val quality: AudioQuality?, val isQualityAutoSelected: Boolean)
