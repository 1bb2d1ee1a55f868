/*
 * Keeps loadControl in step with a playback store. At construction it copies the current loading
 * flag and the audio, video, buffer-health and decoder levels into loadControl, converting levels
 * with PlaybackUtils.toMicros. It then launches one coroutine per store flow to push later
 * changes, and non-null changes of the forward buffer call loadControl.update(). Finally every
 * track buffer gets a target size and is disabled, and dispose() ends every collector at once.
 */
package app.playback

import E9.PlaybackStore
import coroutine.createNamedContext as createScope
import b8.Disposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.player6.ScopedSetSource
import viewmodel.LayoutHolder as AdCoroutineScope
import app.playback3.PlaybackUtils

internal class BufferController(
    coroutineScope: AdCoroutineScope,
    @JvmField val store: PlaybackStore,
    @JvmField val loadControl: ScopedSetSource,
) : Disposable {
    /**
     * All collectors below run in this one scope, so cancelling it in dispose() stops them
     * together.
     */
    private val scope = coroutineScope.createScope(null)

    init {
        // Only non-null values that differ from the previous one call update(), so repeated or
        // null forward-buffer values cause no work.
        scope.launch {
            store.playbackState.forwardBuffer.flow
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    loadControl.update()
                }
        }

        // Seeded from the current value so loadControl is already set before the launched
        // collector first runs; the same holds for the levels below.
        loadControl.enabled = store.playbackState.loadingState.flow.value

        scope.launch {
            store.playbackState.loadingState.flow
                .collect {
                    loadControl.enabled = it
                }
        }

        loadControl.audioMinLevel = PlaybackUtils.toMicros(store.sourceState().audioBuffer.flow.value)
        loadControl.audioTargetLevel = PlaybackUtils.toMicros(store.sourceState().audioBuffer.flow.value)
        loadControl.videoMinLevel = PlaybackUtils.toMicros(store.sourceState().videoBuffer.flow.value)

        scope.launch {
            store.sourceState().audioBuffer.flow
                .collect {
                    loadControl.audioMinLevel = PlaybackUtils.toMicros(it)
                }
        }

        scope.launch {
            store.sourceState().videoBuffer.flow
                .collect {
                    loadControl.videoMinLevel = PlaybackUtils.toMicros(it)
                }
        }

        loadControl.bufferHealthLevel = PlaybackUtils.toMicros(store.sourceState().bufferHealth.flow.value)
        loadControl.decoderLevel = PlaybackUtils.toMicros(store.sourceState().decoderState.flow.value)

        scope.launch {
            store.sourceState().bufferHealth.flow
                .collect {
                    loadControl.bufferHealthLevel = PlaybackUtils.toMicros(it)
                }
        }
        scope.launch {
            store.sourceState().decoderState.flow
                .collect {
                    loadControl.decoderLevel = PlaybackUtils.toMicros(it)
                }
        }

        // Reset each track buffer; -1 means no target size was set, so the default is used
        for (trackType in loadControl.trackTypes) {
            // Each type in trackTypes needs an entry in trackBuffers, or !! throws during
            // construction.
            loadControl.trackBuffers[trackType]!!.apply {
                targetBytes = if (loadControl.targetBufferBytes == -1) 0x00C80000 else loadControl.targetBufferBytes
                enabled = false
            }
        }
    }

    override fun dispose() {
        // Values already written to loadControl stay as they are after cancelling.
        scope.cancel()
    }
}
