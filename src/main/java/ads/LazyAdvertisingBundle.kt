/*
 * Groups the ad components that are created together so they can be torn down as one. dispose
 * calls release on the player and loader and dispose on the rest, in declaration order.
 */
package ads

import disposable.Disposable
import ad.tracking.QuartileTracker

internal data class LazyAdvertisingBundle constructor(
    val lazyVideoAdPlayer: LazyVideoAdPlayer,
    val adViewHandler: AdViewHandler,
    val adPlayer: AdPlaybackController,
    val adLoader: AdLoader,
    val adScheduler: AdScheduler,
    val adPlayerTrackingEventTranslator: QuartileTracker,
    val advertisingFactory: AdPlayerOwner,
) : Disposable {
    /**
     * No call is guarded, so an exception from one component means the components after it are not
     * torn down.
     */
    override fun dispose() {
        lazyVideoAdPlayer.dispose()
        adViewHandler.dispose()
        adPlayer.release()
        adLoader.release()
        adScheduler.dispose()
        adPlayerTrackingEventTranslator.dispose()
        advertisingFactory.dispose()
    }
}
