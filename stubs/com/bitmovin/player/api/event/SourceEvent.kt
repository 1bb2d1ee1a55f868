// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.event

import app.drm.model.DrmData
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.Source

/** Events of one source. */
open class SourceEvent : Event() {
    class Unloaded(val source: Source? = null) : SourceEvent()
    class Error(val code: com.bitmovin.player.api.deficiency.SourceErrorCode, val message: String, val data: Any? = null) : SourceEvent()
    class DurationChanged(val from: Double, val to: Double) : SourceEvent()
    class AudioQualityChanged(val sourceQuality: AudioQuality?, val targetQuality: AudioQuality?) : SourceEvent()
    class AudioRemoved(val track: AudioTrack, val time: Double) : SourceEvent()
    class AudioTrackAdded(val track: AudioTrack) : SourceEvent()
    class AudioTrackChanged(val oldAudioTrack: AudioTrack?, val newAudioTrack: AudioTrack?) : SourceEvent()
    class AudioTrackRemoved(val track: AudioTrack) : SourceEvent()
    class DrmDataParsed(val data: DrmData) : SourceEvent()
}
