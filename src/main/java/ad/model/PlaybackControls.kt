/*
 * Plain holder that passes the store, event emitter, playback clock and player API as one value;
 * it has no behavior.
 */
package ad.model

import app.live.sync.PlaybackClock
import app.player.actions.PlaybackStore
import app.playback4.PlayerApi
import eventbus.EventEmitter

internal class PlaybackControls(
    val store: PlaybackStore,
    val eventEmitter: EventEmitter,
    val playbackTimeProvider: PlaybackClock,
    val playbackService: PlayerApi,
)
