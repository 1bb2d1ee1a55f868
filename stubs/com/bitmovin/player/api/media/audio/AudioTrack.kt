// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.media.audio

import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.TrackType
import com.bitmovin.player.api.media.audio.quality.AudioQuality

/** An audio track with its qualities. */
data class AudioTrack(
    override val url: String? = null,
    override val label: String? = null,
    override val id: String,
    override val isDefault: Boolean = false,
    val language: String? = null,
    override val roles: List<MediaTrackRole> = emptyList(),
    val customData: String? = null,
    val qualities: List<AudioQuality>? = null,
) : Track {
    override val type: TrackType get() = TrackType.Audio
}
