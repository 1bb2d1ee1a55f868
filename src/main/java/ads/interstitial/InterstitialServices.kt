/*
 * Groups the timing state, asset list loader, event emitter and coroutine scope in one holder.
 */
package ads.interstitial

import app.live.sync.TimedPlayerState
import coroutine.AdCoroutineScope
import eventbus.EventEmitter

class InterstitialServices(
    val timeService: TimedPlayerState,
    val assetListLoader: AssetListLoader,
    val eventEmitter: EventEmitter,
    val coroutineScope: AdCoroutineScope
)
