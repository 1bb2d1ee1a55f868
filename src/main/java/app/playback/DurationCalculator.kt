/*
 * Reports how much of one source's audio or video is buffered ahead of the playhead, as a
 * BufferSettings. It reads the position and buffer ranges from the shared store, and the limit
 * from the load control. The position counts only while this source is the current one. It is
 * subtracted from the end of the codec's buffered range.
 */
package app.playback

import app.player.actions.SourceStateStore
import app.player6.ScopedSetSource
import buffer.BufferSettings
import buffer.BufferType
import media.label.Codec

class DurationCalculator(
    val sourceId: String,
    val store: SourceStateStore,
    val loadControl: ScopedSetSource
) : BufferLevelProvider {
    /**
     * When another source is current this reads 0.0, so buffered amounts are then measured from
     * zero.
     */
    val currentPosition: Double
        get() =
            if (store.store.playbackState.currentSource.state.value == sourceId) {
                store.store.playbackState.position.state.value
            } else {
                0.0
            }

    override fun getBufferLevel(codec: Codec): BufferSettings {
        val type = BufferType.ForwardDuration
        // A buffer with no end makes the when yield null, which becomes 0.0.
        var duration =
            when (type) {
                // Forward duration is buffer end minus position: an end of 30.0 at position 12.5
                // gives 17.5.
                BufferType.ForwardDuration ->
                    when (codec) {
                        Codec.AUDIO -> {
                            (store.sourceState.audioBuffer.state.value as VrRendererHolder).end?.minus(
                                currentPosition
                            )
                        }

                        Codec.VIDEO -> {
                            (store.sourceState.videoBuffer.state.value as VrRendererHolder).end?.minus(
                                currentPosition
                            )
                        }
                    }

                BufferType.BackwardDuration ->
                    when (codec) {
                        Codec.AUDIO -> {
                            (store.sourceState.audioBuffer.state.value as VrRendererHolder).start?.let {
                                currentPosition.minus(it)
                            }
                        }

                        Codec.VIDEO -> {
                            (store.sourceState.videoBuffer.state.value as VrRendererHolder).start?.let {
                                currentPosition.minus(it)
                            }
                        }
                    }
            } ?: 0.0
        // Clamps to zero when the position is past the buffered end, e.g. an end of 10.0 at 12.0.
        if (duration < 0) duration = 0.0

        return when (type) {
            // The load control's maximum is divided by 1e6, so 50000000 becomes 50.0.
            BufferType.ForwardDuration ->
                BufferSettings(
                    duration = duration,
                    max = loadControl.maxForwardBuffer / 1e6,
                    type = codec,
                    bufferType = type
                )

            BufferType.BackwardDuration ->
                BufferSettings(
                    duration = duration,
                    max = loadControl.maxBackwardBuffer / 1e6,
                    type = codec,
                    bufferType = BufferType.BackwardDuration
                )
        }
    }
}
