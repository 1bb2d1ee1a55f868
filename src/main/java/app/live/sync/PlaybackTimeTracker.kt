package app.live.sync

import app.connection.ConnectionStatus
import coroutine.createNamedContext
import lifecycle.Disposable
import app.player.actions.PlaybackStore
import app.player.actions.SetPlaybackTime
import viewmodel.LayoutHolder as AdCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

/**
 * Tracks the current playback time and dispatches it to [store], reading it from [localPlaybackTimeProvider]
 * or [fallbackTimeProvider] depending on the buffer state:
 *
 * - [ConnectionStatus.Open]: time is read from [localPlaybackTimeProvider].
 * - [ConnectionStatus.Closed]: time is read from [fallbackTimeProvider].
 * - [ConnectionStatus.Buffering] and [ConnectionStatus.Seeking]: time is not updated.
 *
 * Time updates can be synchronized once using [syncTimeWithState].
 *
 * @property coroutineScope Manages lifecycle of background time update jobs
 * @property store Store holding the buffer state and receiving the playback time
 * @property localPlaybackTimeProvider Provides the time when the stream is open
 * @property fallbackTimeProvider Optional clock used when the stream is closed
 */
internal class PlaybackTimeTracker(
    coroutineScope: AdCoroutineScope,
    private val store: PlaybackStore,
    private val localPlaybackTimeProvider: PlaybackClock,
    private val fallbackTimeProvider: PlaybackClock?,
) : Disposable {
    /**
     * Every update job is launched in this child scope, so dispose cancels them all at once.
     */
    private val scope = coroutineScope.createNamedContext(null)
    private var timeUpdateJob: Job? = null
    private var fallbackUpdateJob: Job? = null

    init {
        // When the buffer state changes, sync the time and restart the time updates for that state
        scope.launch {
            store.timeState.bufferState.flow.collect { bufferState ->
                timeUpdateJob?.cancel()
                fallbackUpdateJob?.cancel()
                // The time is synced once before the loop starts, so the store holds a fresh value
                // at each state change.
                syncTimeWithState()

                when (bufferState) {
                    ConnectionStatus.Open -> timeUpdateJob = scope.launch { emitLocalTimeUpdates() }
                    // The fallback clock must be non-null whenever the state can become Closed, or
                    // the loop throws.
                    ConnectionStatus.Closed -> fallbackUpdateJob = scope.launch { emitFallbackTimeUpdates() }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Emits time updates from [localPlaybackTimeProvider] every 25ms.
     */
    suspend fun emitLocalTimeUpdates() {
        // The loop ends when its job is cancelled at the next buffer state change or on dispose.
        while (coroutineContext.isActive) {
            val newTime = localPlaybackTimeProvider.currentTime
            store.dispatch(SetPlaybackTime(newTime))
            delay(25L)
        }
    }

    /**
     * Emits fallback time updates from [fallbackTimeProvider] every 25ms.
     */
    suspend fun emitFallbackTimeUpdates() {
        while (coroutineContext.isActive) {
            val newTime = fallbackTimeProvider!!.currentTime
            store.dispatch(SetPlaybackTime(newTime))
            delay(25L)
        }
    }

    /**
     * Synchronizes the current playback time based on the buffer state:
     *
     * - **[ConnectionStatus.Closed]**: Sets time to the value of [fallbackTimeProvider]
     * - **[ConnectionStatus.Open]**: Sets time to the value of [localPlaybackTimeProvider]
     * - **[ConnectionStatus.Buffering]**, **[ConnectionStatus.Seeking]**: Do not update
     */
    fun syncTimeWithState(): Unit =
        when (store.timeState.bufferState.flow.value) {
            ConnectionStatus.Closed -> {
                // The fallback clock is required here as well; a Closed state with no fallback
                // clock throws.
                val newTime = fallbackTimeProvider!!.currentTime
                store.dispatch(SetPlaybackTime(newTime))
            }

            ConnectionStatus.Open -> {
                val newTime = localPlaybackTimeProvider.currentTime
                store.dispatch(SetPlaybackTime(newTime))
            }

            ConnectionStatus.Buffering, ConnectionStatus.Seeking -> {
                // Time is not updated while buffering or seeking
            }
        }

    override fun dispose() {
        scope.cancel()
    }
}
