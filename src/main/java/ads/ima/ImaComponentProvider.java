/*
 * Dependency provider that assembles an ImaAdsModule from fifteen injected providers and one
 * instance factory. The constructor only stores them; get pulls one value from each and passes
 * them to the module constructor in a fixed order.
 */
package ads.ima;

import ads.AdConfig;
import ads.AdViewGroupHolder;

import app.live.sync.PlaybackClock;
import app.live.sync.TimedPlayerState;
import app.player.actions.PlaybackStore;
import app.playback4.PlayerApi;

import com.bitmovin.player.api.PlayerConfig;

import deficiencies.DeficiencyReporter;

import eventbus.EventEmitter;

import inject.InstanceFactory;
import inject.Provider2;

import scope.AdCoroutineScope;

public final class ImaComponentProvider implements Provider2 {
    public final Provider2 dependencyCreator;
    public final Provider2 coroutineScope;
    public final Provider2 store;
    public final Provider2 eventEmitter;
    public final Provider2 deficiencyService;
    /**
     * Unlike the other fields, it is read through its instance field rather than through get, so
     * the module receives that held instance directly.
     */
    public final InstanceFactory playerConfig;
    public final Provider2 adConfig;
    public final Provider2 timeService;
    public final Provider2 playbackTimeProvider;
    public final Provider2 playbackService;
    public final Provider2 adViewGroupHolder;
    public final Provider2 playerLoader;
    public final Provider2 imaAdBreakMonitor;
    public final Provider2 imaAdsComponentsProvider;
    public final Provider2 adsController;
    public final Provider2 imaAdLoaderProvider;

    /**
     * Arguments are stored one to one in same-named fields, and no provider is called here.
     */
    public ImaComponentProvider(Provider2 dependencyCreator, Provider2 coroutineScope, Provider2 store, Provider2 eventEmitter, Provider2 deficiencyService, InstanceFactory playerConfig, Provider2 adConfig, Provider2 timeService, Provider2 playbackTimeProvider, Provider2 playbackService, Provider2 adViewGroupHolder, Provider2 playerLoader, Provider2 imaAdBreakMonitor, Provider2 imaAdsComponentsProvider, Provider2 adsController, Provider2 imaAdLoaderProvider) {
        this.dependencyCreator = dependencyCreator;
        this.coroutineScope = coroutineScope;
        this.store = store;
        this.eventEmitter = eventEmitter;
        this.deficiencyService = deficiencyService;
        this.playerConfig = playerConfig;
        this.adConfig = adConfig;
        this.timeService = timeService;
        this.playbackTimeProvider = playbackTimeProvider;
        this.playbackService = playbackService;
        this.adViewGroupHolder = adViewGroupHolder;
        this.playerLoader = playerLoader;
        this.imaAdBreakMonitor = imaAdBreakMonitor;
        this.imaAdsComponentsProvider = imaAdsComponentsProvider;
        this.adsController = adsController;
        this.imaAdLoaderProvider = imaAdLoaderProvider;
    }

    /**
     * Builds a new ImaAdsModule on each call; whether its dependencies are new depends on their
     * providers. Each result is cast to the type the module expects, so a provider that yields
     * another type throws ClassCastException. Go by the casts, not the field names:
     * dependencyCreator supplies an AdContainerFactory, playerLoader an ImaAdEventRelayProvider,
     * imaAdsComponentsProvider an ImaProvider and imaAdLoaderProvider an ImaAdsComponent.
     */
    @Override
    public final Object get() {
        return new ImaAdsModule((AdContainerFactory) this.dependencyCreator.get(), (AdCoroutineScope) this.coroutineScope.get(), (PlaybackStore) this.store.get(), (EventEmitter) this.eventEmitter.get(), (DeficiencyReporter) this.deficiencyService.get(), (PlayerConfig) this.playerConfig.instance, (AdConfig) this.adConfig.get(), (TimedPlayerState) this.timeService.get(), (PlaybackClock) this.playbackTimeProvider.get(), (PlayerApi) this.playbackService.get(), (AdViewGroupHolder) this.adViewGroupHolder.get(), (ImaAdEventRelayProvider) this.playerLoader.get(), (ImaAdBreakMonitor) this.imaAdBreakMonitor.get(), (ImaProvider) this.imaAdsComponentsProvider.get(), (AdsController) this.adsController.get(), (ImaAdsComponent) this.imaAdLoaderProvider.get());
    }
}
