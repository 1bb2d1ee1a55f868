/*
 * Builds the application-wide dependency graph: the constructor wraps its plain arguments in
 * ContextHolder values, then creates one Provider2 per service through ProviderFactory.create,
 * each from a factory that is given the providers it depends on. Fields are assigned in dependency
 * order, so every provider passed to a factory has already been created. The first VmapParser
 * feeds the HTTP client, the service locator and the clock source. The second feeds the worker
 * executor, and the third feeds the three executor providers. PlayerComponent2 reads many of these
 * public fields directly, and getSettings obtains the player by calling get on its provider.
 */
package app.di2;

import inject.ContextHolder;
import inject.Provider2;
import inject.ProviderFactory;
import analytics.AnalyticsRegistryFactory;
import surface.SurfaceFactory;
import android.content.Context;
import app.constants.SharedHolder;
import app.drm.MemoryMonitorFactory;
import app.di.DependentFactory;
import app.di.ComponentProvider2;
import app.factories.ServiceProviderFactory;
import app.player.actions.PlayerSelectors;
import app.player.actions.StoreFactoryProvider;
import app.player.source.PlayerCoreFactory;
import app.player6.CodecRegistryFactory;
import app.player6.ServiceFactory;
import app.player6.ExoPlayerConfig;
import app.playback2.PlaybackProviderFactory;
import app.playback3.PlaybackUtils;
import app.playback4.LicenseKeyHolder;
import app.store.CacheHolder;
import app.vmap.VmapParser;
import com.bitmovin.player.api.PlayerConfig;
import core.PlayerFactory;
import device.DeviceCapabilitiesFactory;
import player.Player2;
import player.module.ComponentFactory;
import provider.ActionTypes;
import provider.ModuleProviderFactory;
import provider.PairServiceProvider;

public final class AppComponent3 implements AppComponentProvider {
    /**
     * Always refers to this instance; getComponentFactory hands it to every ListContent it
     * creates.
     */
    public final AppComponent3 self;

    /**
     * Wraps the PlayerConfig argument; it is an input to many providers here and in
     * PlayerComponent2, for example loggerFactory, connectionMonitor and the player itself.
     */
    public final ContextHolder playerConfig;
    public final ContextHolder applicationContext;
    public final Provider2 httpClient;
    public final Provider2 settings;
    public final Provider2 eventSink;
    public final Provider2 sourceFactory;
    public final Provider2 loggerFactory;
    public final Provider2 networkService;
    public final Provider2 cacheManager;
    public final Provider2 jsonMapper;
    public final Provider2 storageRoot;
    /**
     * Holds the LicenseKeyHolder argument, not a source factory; it goes to analyticsRegistry here
     * and to the subtitle decoder in PlayerComponent2.
     */
    public final ContextHolder sourceFactoryOverride;
    public final Provider2 drmRegistry;
    public final Provider2 analyticsRegistry;
    public final Provider2 pipeline;
    public final Provider2 connectionMonitor;
    public final Provider2 eventRouter;
    public final Provider2 codecRegistry;
    public final Provider2 decoderFactory;
    public final Provider2 driverFactory;
    public final Provider2 sessionTracker;
    public final Provider2 deviceCapabilities;
    public final Provider2 playerCore;
    public final Provider2 surfaceProvider;
    public final Provider2 sessionController;
    public final Provider2 memoryMonitor;
    public final Provider2 displayProvider;
    public final Provider2 audioRoute;
    public final Provider2 headphoneMonitor;
    public final Provider2 volumeControl;
    public final Provider2 mediaClock;
    public final Provider2 logLevel;
    public final Provider2 bandwidthTracker;
    public final Provider2 workerExecutor;
    public final Provider2 ioExecutorService;
    public final Provider2 backgroundExecutor;
    public final Provider2 uiExecutor;
    public final Provider2 stateSnapshot;
    public final Provider2 featureFlags;
    public final Provider2 player;
    public final Provider2 deviceDetails;
    public final Provider2 connectivity;
    public final Provider2 sessionGateway;
    public final Provider2 serviceLocator;
    public final Provider2 analyticsSink;
    public final Provider2 clockSource;
    public final Provider2 accessibilityState;

    /**
     * Assignment order is the dependency order: a field named as a factory input must be assigned
     * on an earlier line, or the compiler rejects the read of the unassigned final field. None of
     * the seven arguments is checked for null here; they are only wrapped or passed on.
     */
    public AppComponent3(VmapParser vmapParser, VmapParser vmapParser2, VmapParser vmapParser3, Context context, PlayerConfig config, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
        self = this;
        this.playerConfig = ContextHolder.of(config);
        this.applicationContext = ContextHolder.of(context);
        // Nests two ModuleProviderFactory uses of the first VmapParser: the inner one, tagged 2,
        // takes the application context, and its provider becomes an input of the outer one,
        // tagged 1. clockSource reuses the same factory class with tag 0.
        this.httpClient = ProviderFactory.create(new ModuleProviderFactory(vmapParser, ProviderFactory.create(new ModuleProviderFactory(
                vmapParser, applicationContext, 2)), 1));
        // Built from httpClient alone, so it must follow it; settings is the most widely shared
        // provider, feeding cacheManager, analyticsRegistry, playerCore and many providers in
        // PlayerComponent2.
        this.settings = ProviderFactory.create(new PlaybackProviderFactory(httpClient, 1));
        this.eventSink = ProviderFactory.create(PlayerSelectors.sharedPool);
        // Combines eventSink with an inline provider derived from playerConfig; that inner
        // provider is not kept in a field.
        this.sourceFactory = ProviderFactory.create(new ServiceProviderFactory(eventSink, ProviderFactory.create(new DependentFactory(playerConfig, 23)), 2));
        this.loggerFactory = ProviderFactory.create(new ServiceProviderFactory(applicationContext, playerConfig, 25));
        // Two DependentFactory steps over the application context, tagged 20 inside and 19
        // outside, with the intermediate provider left unnamed.
        this.networkService = ProviderFactory.create(new DependentFactory(ProviderFactory.create(new DependentFactory(
                applicationContext, 20)), 19));
        this.cacheManager = ProviderFactory.create(new ServiceProviderFactory(networkService, settings, 10));
        this.jsonMapper = ProviderFactory.create(ActionTypes.subtitle);
        this.storageRoot = ProviderFactory.create(new DependentFactory(jsonMapper, 24));
        this.sourceFactoryOverride = ContextHolder.of(licenseKeyHolder);
        this.drmRegistry = ProviderFactory.create(new PlaybackProviderFactory(storageRoot, 9));
        // Has six inputs, so storageRoot, settings, sourceFactoryOverride, loggerFactory,
        // cacheManager and drmRegistry must all be assigned before this line.
        this.analyticsRegistry = ProviderFactory.create(new AnalyticsRegistryFactory(storageRoot, settings, sourceFactoryOverride, loggerFactory,
                cacheManager, drmRegistry));
        this.pipeline = ProviderFactory.create(new DependentFactory(sourceFactory, 28));
        this.connectionMonitor = ProviderFactory.create(new DependentFactory(playerConfig, 15));
        this.eventRouter = ProviderFactory.create(new ComponentProvider2(applicationContext, connectionMonitor, playerConfig, 13));
        this.codecRegistry = ProviderFactory.create(CodecRegistryFactory.INSTANCE);
        // Draws on the static CacheHolder.cache rather than on any argument of this constructor.
        this.decoderFactory = ProviderFactory.create(new PlaybackProviderFactory(ProviderFactory.create(CacheHolder.cache), 7));
        this.driverFactory = ProviderFactory.create(new ServiceFactory(storageRoot, decoderFactory, cacheManager, 0));
        this.sessionTracker = ProviderFactory.create(new ServiceProviderFactory(applicationContext, playerConfig, 15));
        this.deviceCapabilities = ProviderFactory.create(DeviceCapabilitiesFactory.INSTANCE);
        // playerCore has the widest input list of the app-level services; its ExoPlayerConfig
        // wrapper is created inline and not stored, and eventRouter, codecRegistry,
        // decoderFactory, driverFactory, sessionTracker and deviceCapabilities must already exist.
        this.playerCore = ProviderFactory.create(new PlayerCoreFactory(applicationContext, sourceFactory, storageRoot, settings, eventRouter,
                codecRegistry, decoderFactory, driverFactory, sessionTracker, deviceCapabilities, ContextHolder.of(exoPlayerConfig), 1));
        this.surfaceProvider = ProviderFactory.create(new ComponentProvider2(settings, loggerFactory, ProviderFactory.create(SurfaceFactory.INSTANCE), 8));
        this.sessionController = ProviderFactory.create(new ComponentFactory(storageRoot, sourceFactory, settings, playerCore, 12));
        this.memoryMonitor = ProviderFactory.create(MemoryMonitorFactory.INSTANCE);
        this.displayProvider = ProviderFactory.create(new ServiceProviderFactory(applicationContext, settings, 0));
        this.audioRoute = ProviderFactory.create(new DependentFactory(ProviderFactory.create(ActionTypes.cast), 0));
        this.headphoneMonitor = ProviderFactory.create(new ComponentProvider2(settings, displayProvider, audioRoute, 0));
        this.volumeControl = ProviderFactory.create(new PlaybackProviderFactory(settings, 0));
        this.mediaClock = ProviderFactory.create(new DependentFactory(settings, 25));
        this.logLevel = ProviderFactory.create(ActionTypes.caption);
        this.bandwidthTracker = ProviderFactory.create(new ComponentFactory(applicationContext, playerConfig, sourceFactory, ProviderFactory.create(
                new DependentFactory(settings, 12))));
        // Here a ContextHolder built with the second VmapParser and 8 is passed to ProviderFactory
        // as a factory, unlike the ContextHolder.of wrappers above.
        this.workerExecutor = ProviderFactory.create(new ContextHolder(vmapParser2, 8));
        // The three executor providers use the same PairServiceProvider class on the third
        // VmapParser and differ only in the integers 2, 1 and 0.
        this.ioExecutorService = ProviderFactory.create(new PairServiceProvider(vmapParser3, 2));
        this.backgroundExecutor = ProviderFactory.create(new PairServiceProvider(vmapParser3, 1));
        this.uiExecutor = ProviderFactory.create(new PairServiceProvider(vmapParser3, 0));
        this.stateSnapshot = ProviderFactory.create(new app.di.ComponentProvider(memoryMonitor, applicationContext, loggerFactory, settings,
                ProviderFactory.create(SharedHolder.shared), 6));
        this.featureFlags = ProviderFactory.create(PlaybackUtils.rangeOrder);

        // Local provider that reaches the rest of the graph only as the player's second-to-last
        // input.
        Provider2 playerDependencies = ProviderFactory.create(new app.di.ComponentProvider(storageRoot, settings,
                stateSnapshot, playerCore, featureFlags, 7));

        // The player takes 23 providers in a fixed positional order, so adding or moving an input
        // means editing PlayerFactory's constructor to match.
        this.player = ProviderFactory.create(new PlayerFactory(playerConfig, httpClient, settings, sourceFactory, loggerFactory,
                cacheManager, analyticsRegistry, pipeline, playerCore, surfaceProvider, sessionController, memoryMonitor,
                headphoneMonitor, volumeControl, mediaClock, logLevel, bandwidthTracker, workerExecutor, ioExecutorService,
                backgroundExecutor, uiExecutor, playerDependencies, jsonMapper));

        // Fields assigned from here on are not inputs to the player; deviceDetails, connectivity,
        // sessionGateway, serviceLocator and analyticsSink are read by PlayerComponent2.
        this.deviceDetails = ProviderFactory.create(PlaybackUtils.timeOrder);
        this.connectivity = ProviderFactory.create(new PlaybackProviderFactory(applicationContext, 6));
        this.sessionGateway = ProviderFactory.create(new PlaybackProviderFactory(networkService, 8));
        this.serviceLocator = ProviderFactory.create(new StoreFactoryProvider(vmapParser, applicationContext));
        this.analyticsSink = ProviderFactory.create(new ComponentProvider2(applicationContext, playerConfig, sessionTracker, 15));
        this.clockSource = ProviderFactory.create(new ModuleProviderFactory(vmapParser, applicationContext, 0));
        this.accessibilityState = ProviderFactory.create(new DependentFactory(surfaceProvider, 9));
    }

    @Override
    public final DateRangeMetadataSurrogate getComponentFactory() {
        // Each call returns a new ListContent bound to this component with the integer 1.
        return new ListContent(self, 1);
    }

    @Override
    public final Player2 getSettings() {
        // The cast throws ClassCastException if the player provider yields anything other than a
        // Player2; whether repeated calls give the same object depends on that provider.
        return (Player2) player.get();
    }
}
