/*
 * Reports a forward-duration buffer level: -1.0 for both values while the source's connection
 * state is connected or connecting, otherwise whatever the local provider returns for the codec.
 */
package app.playback

import E9.SourceStateStore
import H7.Codec
import Q6.isConnectedOrConnecting
import z7.BufferLevel
import z7.BufferType

internal class ForwardDurationBufferLevelProvider(
    private val store: SourceStateStore,
    private val localBufferLevelProvider: CastEvent,
) : BufferLevelProvider {
    override fun getBufferLevel(codec: Codec): BufferLevel {
        val bufferType = BufferType.ForwardDuration
        return if (store.store.sourceState().connectionState.flow.value.isConnectedOrConnecting) {
            BufferLevel(-1.0, -1.0, codec, bufferType)
        } else {
            localBufferLevelProvider.getBufferLevel(codec)
        }
    }
}
