/*
 * Builds a per-player dependency graph on top of an AppComponent3: the constructor wraps the
 * ComponentConfig, then creates providers that mix this component's own providers with the app
 * component's public fields. Assignments follow dependency order, with cacheStore and
 * sessionManager created early because most later factories take them. Several intermediate
 * providers stay local and are reachable only through the providers that receive them. Eight
 * OctetServiceProvider objects over the second VmapParser, tagged 0 to 7, are passed around
 * directly instead of through ProviderFactory. The getters pull the repository and the player
 * facade from their providers, and createHolder makes a new holder per call.
 */
package app.di2;

import inject.ContextHolder;
import inject.Provider2;
import inject.ProviderFactory;
import config.ComponentConfig;
import ad.tracking.Amount;
import app.dispatch2.DispatchProviderFactory;
import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.factories.ServiceProviderFactory;
import app.live.sync.PlayerComponentProvider;
import app.player.actions.StoreFactoryProvider;
import app.player6.ServiceFactory;
import app.playback2.PlaybackProviderFactory;
import app.playback4.CorePlayerProvider;
import app.playback4.PlaylistPlayer;
import app.playback4.SessionProvider2;
import app.playback4.SourceRegistry;
import app.vmap.VmapParser;
import loader.SourceLoaderFactory;
import media.thumbnail.ThumbnailTrackSource;
import app.playback3.PlaybackUtils;
import player.module.ComponentFactory;
import player.module.MultiDependencyFactory;
import provider.ConfigProviderFactory;
import provider.OctetServiceProvider;
import session.SessionFactory;

public final class PlayerComponent2 implements Component {
    /**
     * Source of the shared app-wide providers, read throughout the constructor; never reassigned.
     */
    public final AppComponent3 appComponent;
    /**
     * Always this instance; createHolder passes it to every holder it creates.
     */
    public final PlayerComponent2 component;

    /**
     * Holds the ComponentConfig argument; it feeds the local scheduler, playerRepository and
     * playerFacade.
     */
    public final ContextHolder settingsProvider;
    public final Provider2 cacheStore;
    public final Provider2 playerRepository;
    public final Provider2 sessionManager;
    public final Provider2 networkStore;
    public final Provider2 mediaSourceLoader;
    public final Provider2 storageManager;
    public final Provider2 adaptiveController;
    public final Provider2 dataSourceFactory;
    public final Provider2 drmSessionFactory;
    public final Provider2 sourceFactory;
    public final Provider2 analyticsCollector;
    public final Provider2 playerCore;
    public final Provider2 loadControl;
    public final Provider2 renderer;
    public final Provider2 trackSelector;
    public final Provider2 bandwidthMeter;
    public final Provider2 streamRegistry;
    public final Provider2 clock;
    public final Provider2 threadPool;
    public final Provider2 eventDispatcher;
    public final Provider2 timeline;
    public final Provider2 surfaceProvider;
    public final Provider2 mediaCodecSelector;
    public final Provider2 audioSink;
    public final Provider2 videoSink;
    public final Provider2 sessionProvider;
    public final Provider2 subtitleDecoder;
    public final Provider2 analyticsTracker;
    public final Provider2 volumeProvider;
    public final OctetServiceProvider ioExecutor;
    public final Provider2 serviceContainer;
    public final Provider2 manifestParser;
    public final Provider2 cdnSelector;
    public final OctetServiceProvider mainExecutor;
    public final Provider2 chunkSource;
    public final Provider2 licenseStore;
    public final Provider2 cookieJar;
    public final Provider2 sourceMonitor;
    public final Provider2 segmentIndex;
    public final Provider2 networkMonitor;
    public final Provider2 bufferProvider;
    public final Provider2 playerFacade;
    public final Provider2 sessionRecorder;
    public final Provider2 playbackRecorder;
    public final Provider2 analyticsManager;
    public final ContextHolder sessionStorage;
    public final Provider2 pipelineBuilder;
    public final OctetServiceProvider mainHandler;
    public final Provider2 deviceInfo;
    public final Provider2 systemClock;

    /**
     * The app component must already be fully constructed because its fields are read here; a null
     * appComponent fails with NullPointerException at the first field access. The first VmapParser
     * is used only for sessionStorage, and the second only for the OctetServiceProvider executors.
     */
    public PlayerComponent2(AppComponent3 appComponent, VmapParser vmapParser, VmapParser vmapParser2, ComponentConfig config) {
        this.component = this;
        this.appComponent = appComponent;
        this.settingsProvider = ContextHolder.of(config);
        // Local provider combining the app's PlayerConfig with this component's config; its only
        // consumer is cacheStore.
        Provider2 scheduler = ProviderFactory.create(new ConfigProviderFactory(appComponent.playerConfig, settingsProvider, 0));

        // The earliest own provider and an input to most later factories, so it has to stay near
        // the top of the constructor.
        this.cacheStore = ProviderFactory.create(new ServiceProviderFactory(
                appComponent.sourceFactory, scheduler, 1
        ));

        this.playerRepository = ProviderFactory.create(new ComponentFactory(
                appComponent.settings, cacheStore, settingsProvider, appComponent.playerConfig, 14
        ));

        // The chain runs cacheStore, then playerRepository, then sessionManager, then
        // networkStore; each step needs the one before it assigned.
        this.sessionManager = ProviderFactory.create(new ServiceProviderFactory(
                cacheStore, playerRepository, 27
        ));

        this.networkStore = ProviderFactory.create(new ServiceProviderFactory(
                appComponent.sourceFactory, sessionManager, 8
        ));

        // Local provider derived from sessionManager, used only by mediaSourceLoader.
        Provider2 sessionStateProvider = ProviderFactory.create(new DependentFactory(sessionManager, 16));
        this.mediaSourceLoader = ProviderFactory.create(new PlayerComponentProvider(
                appComponent.settings, appComponent.playerConfig, sessionManager, appComponent.eventRouter,
                networkStore, appComponent.connectionMonitor, sessionStateProvider, appComponent.playerCore, appComponent.networkService, 2
        ));

        this.storageManager = ProviderFactory.create(new PlaybackProviderFactory(
                appComponent.storageRoot, 4
        ));

        // Needs storageManager assigned first, and also reads the app's deviceDetails, which is
        // one of the last fields AppComponent3 assigns.
        this.adaptiveController = ProviderFactory.create(new DispatchProviderFactory(
                cacheStore, appComponent.playerCore, appComponent.deviceDetails, storageManager,
                appComponent.playerConfig, sessionManager, 5
        ));

        // dataSourceFactory comes from two DependentFactory steps over sessionManager, tagged 27
        // then 7; the intermediate provider is not stored.
        Provider2 sessionDependency = ProviderFactory.create(new DependentFactory(sessionManager, 27));
        this.dataSourceFactory = ProviderFactory.create(new DependentFactory(sessionDependency, 7));
        this.drmSessionFactory = ProviderFactory.create(new DependentFactory(appComponent.playerCore, 6));

        // A separate provider from appComponent.sourceFactory, which cacheStore, networkStore and
        // audioSink use instead; each factory names which one it takes.
        this.sourceFactory = ProviderFactory.create(new PlayerComponentProvider(
                storageManager, cacheStore, appComponent.settings, appComponent.loggerFactory,
                appComponent.playerCore, adaptiveController, dataSourceFactory, drmSessionFactory,
                sessionManager, 0
        ));

        this.analyticsCollector = ProviderFactory.create(new ComponentProvider2(
                cacheStore, sessionManager, appComponent.playerCore, 7
        ));

        // Also separate from appComponent.playerCore; most providers here take the app one, while
        // sessionProvider receives both.
        this.playerCore = ProviderFactory.create(new ComponentFactory(
                storageManager, cacheStore, appComponent.playerConfig, appComponent.settings, 3
        ));

        this.loadControl = ProviderFactory.create(new ServiceFactory(
                cacheStore, sessionManager, sourceFactory, 4
        ));

        // cacheDependency and rendererSource are locals that feed only the renderer, which also
        // needs loadControl and sourceFactory assigned first.
        Provider2 cacheDependency = ProviderFactory.create(new DependentFactory(cacheStore, 8));
        Provider2 rendererSource = ProviderFactory.create(new SourceLoaderFactory(storageManager, cacheStore, appComponent.settings,
                appComponent.loggerFactory, appComponent.playerCore, sessionManager,
                loadControl, cacheDependency, 2));
        this.renderer = ProviderFactory.create(new ServiceProviderFactory(rendererSource, sourceFactory, 13));

        this.trackSelector = ProviderFactory.create(new ServiceFactory(
                cacheStore, appComponent.settings, appComponent.playerCore, 6
        ));

        this.bandwidthMeter = ProviderFactory.create(new MultiDependencyFactory(
                appComponent.settings, appComponent.connectivity, sessionManager,
                appComponent.loggerFactory, appComponent.playerCore, appComponent.eventRouter,
                appComponent.httpClient, 0
        ));

        this.streamRegistry = ProviderFactory.create(new DispatchProviderFactory(
                appComponent.settings, sessionManager, appComponent.loggerFactory, appComponent.playerCore,
                appComponent.eventRouter, appComponent.httpClient, 10
        ));

        // Comes from the static Amount.DEFAULT; it is shared by the dispatcher, its inline helper
        // provider and the analyticsManager chain.
        this.clock = ProviderFactory.create(Amount.DEFAULT);
        // Three nested steps starting from a StoreFactoryProvider on the app's PlayerConfig,
        // tagged 1, then 14, then 22; only the outermost provider is kept.
        this.threadPool = ProviderFactory.create(new DependentFactory(
                ProviderFactory.create(new DependentFactory(
                        ProviderFactory.create(new StoreFactoryProvider(appComponent.playerConfig, 1)), 14
                )), 22
        ));

        // The component hands itself to the dispatcher through a holder
        this.eventDispatcher = ProviderFactory.create(new MultiDependencyFactory(
                appComponent.settings, appComponent.playerConfig, appComponent.logLevel,
                clock, ProviderFactory.create(new ComponentProvider2(
                        storageManager, threadPool, clock, 12
                )), new ContextHolder(this, 3),
                appComponent.workerExecutor
        ));

        // Takes eventDispatcher as an input, so it must be created after the dispatcher.
        this.timeline = ProviderFactory.create(new ComponentProvider2(
                storageManager, cacheStore, eventDispatcher, 9
        ));

        this.surfaceProvider = ProviderFactory.create(new ServiceProviderFactory(
                appComponent.driverFactory, appComponent.deviceDetails, 4
        ));

        // Local provider that feeds only mediaCodecSelector, which also depends on the app's
        // sessionGateway.
        Provider2 codecDependencies = ProviderFactory.create(new ComponentProvider(
                storageManager, appComponent.playerCore, appComponent.settings, sessionManager,
                drmSessionFactory, 11
        ));

        this.mediaCodecSelector = ProviderFactory.create(new ComponentProvider(
                sessionManager, appComponent.cacheManager, appComponent.playerCore, codecDependencies,
                appComponent.sessionGateway, 12
        ));

        this.audioSink = ProviderFactory.create(new ComponentProvider(
                appComponent.playerConfig, appComponent.sourceFactory, appComponent.sessionGateway, sessionManager,
                appComponent.deviceCapabilities, 1
        ));

        this.videoSink = ProviderFactory.create(new DependentFactory(sourceFactory, 26));

        // Draws the license key holder, service locator, DRM registry and device details from the
        // app component alongside this component's storage and cache providers.
        this.subtitleDecoder = ProviderFactory.create(new SessionFactory(
                storageManager, cacheStore, appComponent.settings,
                appComponent.sourceFactoryOverride, appComponent.loggerFactory, appComponent.serviceLocator,
                appComponent.drmRegistry, appComponent.deviceDetails
        ));

        // Local bundle of the app's display, headphone and audio-route providers plus
        // sessionManager, used only by sessionProvider.
        Provider2 audioDependencies = ProviderFactory.create(new ComponentProvider(
                appComponent.settings, sessionManager, appComponent.displayProvider,
                appComponent.headphoneMonitor, appComponent.audioRoute, 0
        ));

        // Takes 20 providers in positional order, including both this component's playerCore and
        // appComponent.playerCore as separate inputs; every one of them must be assigned above.
        this.sessionProvider = ProviderFactory.create(new SessionProvider2(
                cacheStore, appComponent.settings, appComponent.loggerFactory, sourceFactory,
                analyticsCollector, playerCore, renderer, trackSelector,
                bandwidthMeter, streamRegistry, eventDispatcher, timeline,
                surfaceProvider, mediaCodecSelector, audioSink, videoSink,
                audioDependencies, appComponent.headphoneMonitor, appComponent.eventRouter, appComponent.playerCore
        ));

        this.analyticsTracker = ProviderFactory.create(new ComponentFactory(
                cacheStore, appComponent.playerCore, appComponent.settings, sessionManager, 8
        ));

        this.volumeProvider = ProviderFactory.create(new ServiceFactory(
                cacheStore, appComponent.settings, appComponent.playerCore, 3
        ));

        // Created directly rather than through ProviderFactory; it is shared by manifestParser and
        // chunkSource.
        this.ioExecutor = new OctetServiceProvider(vmapParser2, 2);
        // serviceContainer receives its own OctetServiceProvider tagged 3, which is not stored in
        // a field.
        this.serviceContainer = ProviderFactory.create(new ComponentFactory(
                storageManager, cacheStore, analyticsCollector,
                new OctetServiceProvider(vmapParser2, 3), 4
        ));

        this.manifestParser = ProviderFactory.create(new DispatchProviderFactory(
                storageManager, cacheStore, appComponent.settings, renderer,
                ioExecutor, serviceContainer, 11
        ));

        this.cdnSelector = ProviderFactory.create(new DispatchProviderFactory(
                storageManager, cacheStore, appComponent.settings, sessionManager,
                appComponent.playerCore, serviceContainer, 4
        ));

        // Shared by chunkSource and playerFacade.
        this.mainExecutor = new OctetServiceProvider(vmapParser2, 7);
        this.chunkSource = ProviderFactory.create(new SourceLoaderFactory(
                cacheStore, playerRepository, sessionManager, appComponent.settings,
                mediaSourceLoader, mainExecutor, renderer, ioExecutor, 1
        ));

        // Uses appComponent.pipeline, not the local pipeline provider built further down.
        this.licenseStore = ProviderFactory.create(new ServiceProviderFactory(
                sessionManager, appComponent.pipeline, 17
        ));

        this.cookieJar = ProviderFactory.create(new ComponentProvider2(
                storageManager, cacheStore, appComponent.codecRegistry, 19
        ));

        this.sourceMonitor = ProviderFactory.create(new DispatchProviderFactory(
                storageManager, cacheStore, appComponent.settings, sessionManager,
                appComponent.playerCore, appComponent.driverFactory, 1
        ));

        this.segmentIndex = ProviderFactory.create(new ComponentProvider2(
                cacheStore, sessionManager, appComponent.playerCore, 4
        ));

        this.networkMonitor = ProviderFactory.create(new ComponentProvider(
                storageManager, cacheStore, sessionManager, appComponent.settings, appComponent.playerCore, 8
        ));

        this.bufferProvider = ProviderFactory.create(new ServiceFactory(
                cacheStore, storageManager, trackSelector, 7
        ));

        Provider2 loadControlConfig = ProviderFactory.create(new ServiceProviderFactory(
                loadControl, appComponent.playerConfig, 26
        ));

        // Local provider unrelated to appComponent.pipeline; it is consumed only by playerFacade.
        Provider2 pipeline = ProviderFactory.create(new MultiDependencyFactory(
                cacheStore, sessionManager, storageManager, loadControl,
                adaptiveController, sourceFactory, loadControlConfig, 3
        ));

        // The facade takes 27 inputs, including four fresh OctetServiceProvider objects tagged 4,
        // 1, 6 and 5 in that order. Because inputs are positional, reordering them here without
        // changing CorePlayerProvider would wire the wrong providers together.
        this.playerFacade = ProviderFactory.create(new CorePlayerProvider(
                settingsProvider, cacheStore, appComponent.settings, playerRepository,
                sessionManager, mediaSourceLoader, sessionProvider, subtitleDecoder,
                analyticsTracker, volumeProvider, manifestParser, cdnSelector,
                chunkSource, licenseStore, cookieJar, sourceMonitor,
                segmentIndex, networkMonitor, bufferProvider, serviceContainer,
                pipeline, appComponent.backgroundExecutor,
                mainExecutor, new OctetServiceProvider(vmapParser2, 4),
                new OctetServiceProvider(vmapParser2, 1),
                new OctetServiceProvider(vmapParser2, 6),
                new OctetServiceProvider(vmapParser2, 5)
        ));

        // Uses the same SessionFactory class as subtitleDecoder, but with a different and shorter
        // set of inputs.
        this.sessionRecorder = ProviderFactory.create(new SessionFactory(
                appComponent.settings, sourceFactory, analyticsCollector, cacheStore, storageManager,
                renderer, appComponent.httpClient, appComponent.playerConfig
        ));

        this.playbackRecorder = ProviderFactory.create(new ComponentFactory(
                cacheStore, appComponent.settings, analyticsCollector, renderer, 5
        ));

        // The last input is an inline two-step chain: clock with settings, tagged 6, then that
        // result with the app's sessionTracker, tagged 7.
        this.analyticsManager = ProviderFactory.create(new PlayerComponentProvider(
                storageManager, sourceFactory, appComponent.settings, playbackRecorder,
                cacheStore, threadPool, clock, appComponent.playerConfig,
                ProviderFactory.create(new ServiceProviderFactory(
                ProviderFactory.create(new ServiceProviderFactory(clock, appComponent.settings, 6)), appComponent.sessionTracker, 7))
        ));

        // The constructor's only use of the first VmapParser, wrapped with the integer 5.
        this.sessionStorage = new ContextHolder(vmapParser, 5);
        // Local provider whose inline input pairs the app's analyticsSink with settings, tagged 9;
        // only pipelineBuilder consumes it.
        Provider2 jsonSerializer = ProviderFactory.create(new ComponentFactory(
                storageManager, sourceFactory, appComponent.settings,
                ProviderFactory.create(new ServiceProviderFactory(appComponent.analyticsSink, appComponent.settings, 9)),
                6
        ));

        // Must come after sessionRecorder, analyticsManager, sessionStorage and jsonSerializer,
        // which it aggregates.
        this.pipelineBuilder = ProviderFactory.create(new ComponentProvider(
                appComponent.settings, sessionRecorder, analyticsManager, sessionStorage, jsonSerializer, 3
        ));

        // mainHandler and the two fields below are not inputs to playerFacade or to any other
        // provider in this constructor.
        this.mainHandler = new OctetServiceProvider(vmapParser2, 0);
        this.deviceInfo = ProviderFactory.create(PlaybackUtils.pointOrder);
        // Wraps the static ThumbnailTrackSource.warningLog in one DependentFactory step tagged 1.
        this.systemClock = ProviderFactory.create(new DependentFactory(
                ProviderFactory.create(ThumbnailTrackSource.warningLog), 1
        ));
    }

    @Override
    public final SourceRegistry getDatabase() {
        // Casts whatever playerRepository yields; anything other than a SourceRegistry raises
        // ClassCastException.
        return (SourceRegistry) playerRepository.get();
    }

    @Override
    public final androidx.dynamicanimation.animation.h_2 createHolder() {
        // Every call creates a new holder from the integer 26, the app component and this
        // component.
        return new androidx.dynamicanimation.animation.h_2(26, appComponent, component);
    }

    @Override
    public final PlaylistPlayer getPipeline() {
        // Returns the object from playerFacade, not from the local pipeline provider; the cast
        // fails with ClassCastException if it is not a PlaylistPlayer.
        return (PlaylistPlayer) playerFacade.get();
    }
}
