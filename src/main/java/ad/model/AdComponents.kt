/*
 * Plain holder that passes the ad code's dependencies around as one object; it has no behavior of
 * its own.
 */
package ad.model

import ad.tracking.EventHub
import app.live.sync.TimedPlayerState
import app.player.actions.PlaybackStore
import ads.async.VastLoader
import com.bitmovin.player.api.PlayerConfig
import coroutines.AdCoroutineScope
import eventbus.EventEmitter

/**
 * store and eventEmitter also appear inside controls; nothing here requires them to be the same
 * objects.
 */
internal class AdComponents(
    val coroutineScope: AdCoroutineScope,
    val timeService: TimedPlayerState,
    val eventEmitter: EventEmitter,
    val controls: PlaybackControls,
    val store: PlaybackStore,
    val adClient: VastLoader,
    val adEventConsumer: EventHub,
    val playerConfig: PlayerConfig,
    val vastResponseMapper: AdResponseMapper,
)
