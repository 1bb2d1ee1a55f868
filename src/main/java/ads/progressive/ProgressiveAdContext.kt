/*
 * Bundles the event emitter, the timing sources, the store, the coroutine scope, the player API,
 * the main-thread handler and the player config into one holder of read-only references. It has no
 * logic of its own.
 */
package ads.progressive

import android.os.Handler
import viewmodel.LayoutHolder as AdCoroutineScope
import app.live.sync.PlaybackClock
import app.live.sync.TimedPlayerState
import app.player.actions.PlaybackStore
import app.playback4.PlayerApi
import com.bitmovin.player.api.PlayerConfig
import eventbus.EventEmitter

class ProgressiveAdContext(
    val eventEmitter: EventEmitter,
    val timeService: TimedPlayerState,
    val playbackTimeProvider: PlaybackClock,
    val store: PlaybackStore,
    val coroutineScope: AdCoroutineScope,
    val playbackService: PlayerApi,
    val mainHandler: Handler,
    val playerConfig: PlayerConfig
)
