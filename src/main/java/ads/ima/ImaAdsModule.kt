/*
 * Groups the IMA ad components and their dependencies into one disposable unit. Tearing it down
 * disposes four of the held components in a fixed order.
 */
package ads.ima

import ads.AdConfig
import ads.AdViewGroupHolder
import app.live.sync.PlaybackClock
import app.live.sync.TimedPlayerState
import app.playback4.PlayerApi
import app.player.actions.PlaybackStore
import base.Disposable
import com.bitmovin.player.api.PlayerConfig
import deficiencies.DeficiencyReporter
import eventbus.EventEmitter
import scope.AdCoroutineScope

internal class ImaAdsModule(
    private val imaDependencyCreator: AdContainerFactory,
    val coroutineScope: AdCoroutineScope,
    private val store: PlaybackStore,
    private val eventEmitter: EventEmitter,
    private val deficiencyService: DeficiencyReporter,
    private val playerConfig: PlayerConfig,
    private val adConfig: AdConfig,
    private val timeService: TimedPlayerState,
    private val playbackTimeProvider: PlaybackClock,
    private val playbackService: PlayerApi,
    private val adViewGroupHolder: AdViewGroupHolder,

    val imaAdEventRelayProvider: ImaAdEventRelayProvider,
    val imaAdBreakTranslator: ImaAdBreakMonitor,
    val imaAdsComponentsProvider: ImaProvider,
    val imaMainContentObserver: AdsController,
    val imaAdLoaderProvider: ImaAdsComponent,
) : Disposable {

    /**
     * The relay provider goes first, detaching every binding's listeners and cancelling its scope.
     * Then the monitor's scope, the ImaProvider and the ads controller follow. imaAdLoaderProvider
     * and the private dependencies are not disposed here.
     */
    override fun dispose() {
        imaAdEventRelayProvider.dispose()
        imaAdBreakTranslator.dispose()
        imaAdsComponentsProvider.dispose()
        imaMainContentObserver.dispose()
    }
}
