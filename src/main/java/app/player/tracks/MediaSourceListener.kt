/*
 * Tracks per-source player state: construction opens a named child coroutine scope, reads the
 * renderers and registers a player listener, and dispose removes the listener and cancels the
 * scope.
 */
package app.player.tracks

import adaptive.track.BitmovinTrackSelector
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.Renderer
import app.playback.BufferSource
import app.core2.Disposable
import app.playback.SourceStore
import app.playback4.SourceStateListener
import app.player6.ExoPlayerWrapper
import app.source.tracks.SourceState
import app.source.tracks.SourceTrackMapper
import viewmodel.LayoutHolder as CoroutineScopeHolder
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import coroutine.createNamedContext as createChildScope

/**
 * Follows the native player for the source with [sourceId] until it is disposed.
 */
internal class MediaSourceListener(
    val sourceId: String,
    parentCoroutineScope: CoroutineScopeHolder,
    val store: SourceStore,
    val exoPlayer: ExoPlayerWrapper,
    val sourceStateListener: SourceStateListener,
    val mediaTrackTranslator: SourceTrackMapper,
    val bufferUpdateService: BufferSource,
    val trackSelectionTranslator: SourceState,
    val trackSelector: BitmovinTrackSelector,
    val eventEmitter: EventEmitter,
) : Disposable {

    val scope = parentCoroutineScope.createChildScope("MediaSourceStateAggregator")

    /**
     * runOnAppThread reads the renderer array on the player's application thread; the unchecked
     * cast assumes it returns that array.
     */
    @Suppress("UNCHECKED_CAST")
    val renderers = exoPlayer.runOnAppThread { exoPlayer.renderers } as Array<Renderer>

    /**
     * All three flags start false; nothing here changes them.
     */
    var isAttached = false
    var isPrepared = false
    var isActive = false

    var currentTimeline: Timeline? = null
    /**
     * Typed Any and starts as an empty list, not null.
     */
    var currentPeriod: Any = emptyList<Any>()

    /**
     * Declared after the state fields, so they are set before init registers the listener.
     */
    val playerListener = AggregatorPlayerListener(this, 0)

    init {
        exoPlayer.addListener(playerListener)
    }

    override fun dispose() {
        exoPlayer.removeListener(playerListener)
        scope.cancel()
    }
}
