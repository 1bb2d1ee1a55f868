/*
 * Builds and holds a graph of Provider2 objects layered over a parent PlayerComponent and an
 * AppModule. The constructor creates each provider in dependency order. For each one it builds a
 * factory object from parent fields and from providers created earlier, wraps it with
 * ScopedProviders.create, and keeps the result either in a public final field or in a local
 * variable that only later factories see. The three overridden methods expose the graph: two call
 * get() on a stored provider and cast the result, and one builds a new h_2 from the parent and
 * this component.
 */
package app.di2;

import ad.tracking.Amount;
import ads.ima.AdsFactoryProvider;
import app.base.BaseFactory;
import app.common.CommonFactory;
import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.di.VectorUtilsKt;
import app.dispatch2.DispatchProvider;
import app.factories.ServiceProviderFactory;
import app.graph.GraphProvider;
import app.inject.ContextHolder;
import app.inject.Provider2;
import app.inject.ScopedProviders;
import app.live.sync.PlayerComponentProvider;
import app.module.AppModule;
import app.player.actions.StoreFactoryProvider;
import app.player6.ServiceFactory;
import app.playback2.ProviderFactory;
import app.playback4.CorePlayerProvider;
import app.playback4.PlayerSessionProvider;
import app.playback4.PlaylistPlayer;
import app.playback4.SessionProvider2;
import app.playback4.SourceRegistry;
import impression.ImpressionFactory;
import media.thumbnail.DefaultThumbnailFactory;
import media.thumbnail.ThumbnailComponentFactory;
import media.thumbnail.ThumbnailTrackSource;
import player.module.ComponentFactory;
import player.module.ModuleComponentFactory;
import provider.ContextProviderFactory;

/**
 * Component that wires the scoped providers of the player graph on top of its parent component.
 */
public final class AppComponent2 implements Component {
    /**
     * Holds the same reference as this; dataConsentPolicy hands it to h_2 together with parent.
     */
    public final AppComponent2 self = this;
    /**
     * Parent fields such as scope, clock, appContext, ioDispatcher and dataStore are read directly
     * while the constructor runs, so they must already be set when this component is created.
     */
    public final PlayerComponent parent;
    /**
     * Built from the AppModule; it feeds the first local context provider and is later handed
     * straight to the sessionManager factory as well.
     */
    public final ContextHolder context;
    /**
     * Built first among the stored providers and passed to many later factories, so almost nothing
     * below can be created before it.
     */
    public final Provider2 retryPolicy;
    /**
     * Backs sourceRegistry(), which casts whatever this provider's get() returns to
     * SourceRegistry.
     */
    public final Provider2 networkClient;
    /**
     * Made from retryPolicy and networkClient, so both must be assigned first; it is then passed
     * to many later factories.
     */
    public final Provider2 eventBus;
    public final Provider2 requestBuilder;
    public final Provider2 tokenStore;
    public final Provider2 dispatcher;
    public final Provider2 networkFormatter;
    public final Provider2 mapper;
    public final Provider2 timeoutPolicy;
    public final Provider2 authProvider;
    public final Provider2 sessionStore;
    public final Provider2 logger;
    public final Provider2 preferences;
    public final Provider2 userProfile;
    public final Provider2 settingsStore;
    public final Provider2 notifier;
    public final Provider2 router;
    /**
     * Wraps the shared Amount.DEFAULT object rather than a new factory; headerProvider,
     * featureFlags, headerStream and appInfo all consume it.
     */
    public final Provider2 emptyHeaders;
    public final Provider2 appState;
    public final Provider2 featureFlags;
    public final Provider2 analytics;
    public final Provider2 tracker;
    public final Provider2 cacheStore;
    public final Provider2 viewModelFactory;
    public final Provider2 randomSource;
    public final Provider2 repositoryHub;
    public final Provider2 licenseChecker;
    public final Provider2 fileStore;
    public final Provider2 contentResolver;
    public final Provider2 backgroundWorker;
    public final Provider2 errorHandlerComponent;
    public final Provider2 navigator;
    public final Provider2 adsFactory;
    public final Provider2 billingClient;
    public final Provider2 vibrator;
    public final Provider2 deepLinkHandler;
    public final Provider2 clockTicker;
    public final Provider2 timer;
    public final Provider2 formatter;
    public final Provider2 surfaceHolder;
    public final Provider2 crashReporter;
    public final Provider2 encryptor;
    public final Provider2 parser;
    public final Provider2 buildInfo;
    public final Provider2 drmListener;
    public final Provider2 sharedState;
    public final Provider2 connectivity;
    public final Provider2 boundsChecker;
    public final Provider2 downloader;
    public final Provider2 uploader;
    public final Provider2 sslProvider;
    public final Provider2 mediaStore;
    public final Provider2 messenger;
    public final Provider2 ioExecutor;
    public final Provider2 jobScheduler;
    public final Provider2 auditLog;
    public final Provider2 metrics;
    /**
     * Backs playlistPlayer(); its factory takes more arguments than any other factory in the
     * constructor, so it is built only after all of its inputs exist.
     */
    public final Provider2 sessionManager;
    public final Provider2 exporter;
    public final Provider2 bitmapPool;
    public final Provider2 appInfo;
    public final Provider2 themeProvider;
    public final Provider2 credentialStore;
    public final Provider2 imageLoader;
    public final Provider2 localeProvider;
    public final Provider2 searchIndex;
    public final Provider2 keyStore;
    public final Provider2 syncManager;

    /**
     * Every provider is created in one pass, and this constructor itself calls get() on none of
     * them. Order matters: reading a blank final field by simple name before its assignment does
     * not compile, and each local provider must be declared before the factories that use it.
     */
    public AppComponent2(PlayerComponent parent, AppModule appModule) {
        this.parent = parent;
        context = ContextHolder.create(appModule);
        // Locals like this one are not kept in fields; only the factories they are passed to can
        // use them. The same factory classes recur below with different arguments and trailing
        // integers, so the class name alone does not tell two providers apart.
        Provider2 contextProvider = ScopedProviders.create(new ContextProviderFactory(parent.appContext, context, 0));
        retryPolicy = ScopedProviders.create(new ServiceProviderFactory(parent.json, contextProvider, 1));
        // Needs retryPolicy and context, so it follows both; sourceRegistry() later reads from it.
        networkClient = ScopedProviders.create(new ComponentFactory(parent.scope, retryPolicy, context, parent.appContext, 14));
        eventBus = ScopedProviders.create(new ServiceProviderFactory(retryPolicy, networkClient, 27));
        requestBuilder = ScopedProviders.create(new ServiceProviderFactory(parent.json, eventBus, 8));
        // The first of several providers derived from eventBus alone; the one at 126 is another,
        // with a different trailing integer.
        Provider2 eventSource = ScopedProviders.create(new DependentFactory(eventBus, 16));
        tokenStore = ScopedProviders.create(new PlayerComponentProvider(parent.scope, parent.appContext, eventBus, parent.repository,
                requestBuilder, parent.userAgent, eventSource, parent.clock, parent.httpClient, 2));
        // Depends only on parent.lifecycle and nothing created here, yet many later factories take
        // it.
        dispatcher = ScopedProviders.create(new ProviderFactory(parent.lifecycle, 4));
        networkFormatter = ScopedProviders.create(new DispatchProvider(retryPolicy, parent.clock, parent.trackSelector, dispatcher,
                parent.appContext, eventBus, 5));
        // Starts the chain eventBus to eventStream to mapper, so mapper must come after this line.
        Provider2 eventStream = ScopedProviders.create(new DependentFactory(eventBus, 27));
        mapper = ScopedProviders.create(new DependentFactory(eventStream, 7));
        timeoutPolicy = ScopedProviders.create(new DependentFactory(parent.clock, 6));
        // Combines dispatcher, retryPolicy, networkFormatter, mapper, timeoutPolicy and eventBus
        // with parent fields, so all six of those must already be assigned.
        authProvider = ScopedProviders.create(new PlayerComponentProvider(dispatcher, retryPolicy, parent.scope, parent.ioDispatcher,
                parent.clock, networkFormatter, mapper, timeoutPolicy, eventBus, 0));
        sessionStore = ScopedProviders.create(new ComponentProvider2(retryPolicy, eventBus, parent.clock, 7));
        logger = ScopedProviders.create(new ComponentFactory(dispatcher, retryPolicy, parent.appContext, parent.scope, 3));
        preferences = ScopedProviders.create(new ServiceFactory(retryPolicy, eventBus, authProvider, 4));
        // Local provider used only by pushService on the next statement.
        Provider2 retryDerived = ScopedProviders.create(new DependentFactory(retryPolicy, 8));
        Provider2 pushService = ScopedProviders.create(new GraphProvider(dispatcher, retryPolicy, parent.scope, parent.ioDispatcher,
                parent.clock, eventBus, preferences, retryDerived, 2));
        // Joins the local pushService with authProvider; userProfile is later passed to
        // repositoryHub, crashReporter, parser, auditLog, exporter, bitmapPool and localeProvider.
        userProfile = ScopedProviders.create(new ServiceProviderFactory(pushService, authProvider, 13));
        settingsStore = ScopedProviders.create(new ServiceFactory(retryPolicy, parent.scope, parent.clock, 6));
        notifier = ScopedProviders.create(new ModuleComponentFactory(parent.scope, parent.uriResolver, eventBus, parent.ioDispatcher,
                parent.clock, parent.repository, parent.dataStore, 0));
        router = ScopedProviders.create(new DispatchProvider(parent.scope, eventBus, parent.ioDispatcher, parent.clock,
                parent.repository, parent.dataStore, 10));
        emptyHeaders = ScopedProviders.create(Amount.DEFAULT);
        // Starts a chain storeProvider to storeMapper to appState to headerProvider, each step
        // taking the previous provider.
        Provider2 storeProvider = ScopedProviders.create(new StoreFactoryProvider(parent.appContext, 1));
        Provider2 storeMapper = ScopedProviders.create(new DependentFactory(storeProvider, 14));
        appState = ScopedProviders.create(new DependentFactory(storeMapper, 22));
        Provider2 headerProvider = ScopedProviders.create(new ComponentProvider2(dispatcher, appState, emptyHeaders, 12));
        // Wraps this component itself, with integer 1, so featureFlags' factory receives it
        // alongside headerProvider.
        ContextHolder componentHolder = new ContextHolder(this, 1);
        // Unlike most factories here, this call has no trailing integer argument.
        featureFlags = ScopedProviders.create(new ModuleComponentFactory(parent.scope, parent.appContext, parent.adLoader, emptyHeaders,
                headerProvider, componentHolder, parent.adEventBus));
        analytics = ScopedProviders.create(new ComponentProvider2(dispatcher, retryPolicy, featureFlags, 9));
        tracker = ScopedProviders.create(new ServiceProviderFactory(parent.analyticsClient, parent.trackSelector, 4));
        // Local source consumed only by cacheStore on the next statement.
        Provider2 cacheSource = ScopedProviders.create(new ComponentProvider(dispatcher, parent.clock, parent.scope, eventBus,
                timeoutPolicy, 11));
        cacheStore = ScopedProviders.create(new ComponentProvider(eventBus, parent.imageService, parent.clock, cacheSource,
                parent.volumeController, 12));
        viewModelFactory = ScopedProviders.create(new ComponentProvider(parent.appContext, parent.json, parent.volumeController, eventBus,
                parent.workManager, 1));
        randomSource = ScopedProviders.create(new DependentFactory(authProvider, 26));
        Provider2 drmSource = ScopedProviders.create(new ComponentProvider(parent.scope, eventBus, parent.bandwidthMeter,
                parent.drmManager, parent.cookieJar, 0));
        // Takes twenty arguments: fifteen providers created above, from retryPolicy through the
        // local drmSource, plus five parent fields. Every one of those providers has to be built
        // before this line.
        repositoryHub = ScopedProviders.create(new CorePlayerProvider(retryPolicy, parent.scope, parent.ioDispatcher, authProvider,
                sessionStore, logger, userProfile, settingsStore, notifier, router, featureFlags, analytics, tracker, cacheStore,
                viewModelFactory, randomSource, drmSource, parent.drmManager, parent.repository, parent.clock));
        // Uses only dispatcher, retryPolicy and parent fields, so it sits here without depending
        // on the providers just above.
        licenseChecker = ScopedProviders.create(new ImpressionFactory(dispatcher, retryPolicy, parent.scope, parent.configHolder,
                parent.ioDispatcher, parent.watchHistory, parent.networkMonitor, parent.trackSelector));
        fileStore = ScopedProviders.create(new ComponentFactory(retryPolicy, parent.clock, parent.scope, eventBus, 8));
        contentResolver = ScopedProviders.create(new ServiceFactory(retryPolicy, parent.scope, parent.clock, 3));
        backgroundWorker = ScopedProviders.create(new ComponentProvider2(parent.liveConfig, dispatcher, parent.scope, 24));
        errorHandlerComponent = ScopedProviders.create(new ComponentFactory(parent.mediaSourceFactory, eventBus, parent.json,
                dispatcher, 9));
        // Needs backgroundWorker and errorHandlerComponent from the two preceding statements.
        navigator = ScopedProviders.create(new AdsFactoryProvider(parent.appContext, parent.liveConfig, eventBus,
                parent.mediaSourceFactory, backgroundWorker, errorHandlerComponent));
        // adsFactory takes fileStore and feeds the local adsSource, which billingClient then
        // consumes together with parent stores.
        adsFactory = ScopedProviders.create(new ServiceProviderFactory(parent.scope, fileStore, 24));
        Provider2 adsSource = ScopedProviders.create(new ServiceProviderFactory(errorHandlerComponent, adsFactory, 23));
        billingClient = ScopedProviders.create(new ComponentProvider(parent.mediaSourceFactory, adsSource, parent.preferencesStore,
                parent.scope, parent.dataStore, 9));
        // Built from billingClient and errorHandlerComponent; vibrator then feeds deepLinkHandler,
        // clockTicker, formatter, sslProvider, mediaStore, messenger, ioExecutor, jobScheduler,
        // metrics and playbackSource.
        vibrator = ScopedProviders.create(new DispatchProvider(parent.mediaSourceFactory, parent.dataStore, parent.scope, eventBus,
                billingClient, errorHandlerComponent, 9));
        deepLinkHandler = ScopedProviders.create(new GraphProvider(retryPolicy, eventBus, navigator, parent.mediaSourceFactory,
                vibrator, parent.dataStore, parent.scope, parent.ioDispatcher, 3));
        clockTicker = ScopedProviders.create(new ComponentProvider2(vibrator, parent.scope, parent.ioDispatcher, 6));
        // Needs both deepLinkHandler and clockTicker, so it must follow both.
        timer = ScopedProviders.create(new ServiceProviderFactory(deepLinkHandler, clockTicker, 14));
        formatter = ScopedProviders.create(new DependentFactory(vibrator, 5));
        // Takes formatter, which is why formatter comes first; crashReporter and encryptor both
        // then take surfaceHolder.
        surfaceHolder = ScopedProviders.create(new ComponentFactory(dispatcher, retryPolicy, sessionStore, formatter, 4));
        crashReporter = ScopedProviders.create(new DispatchProvider(dispatcher, retryPolicy, parent.scope, userProfile, timer,
                surfaceHolder, 11));
        encryptor = ScopedProviders.create(new DispatchProvider(dispatcher, retryPolicy, parent.scope, eventBus, parent.clock,
                surfaceHolder, 4));
        // Draws on tokenStore, navigator, userProfile and timer, all created earlier.
        parser = ScopedProviders.create(new GraphProvider(retryPolicy, networkClient, eventBus, parent.scope, tokenStore, navigator,
                userProfile, timer, 1));
        buildInfo = ScopedProviders.create(new ServiceProviderFactory(eventBus, parent.playerPool, 17));
        drmListener = ScopedProviders.create(new ComponentProvider2(dispatcher, retryPolicy, parent.subtitleService, 19));
        sharedState = ScopedProviders.create(new DispatchProvider(dispatcher, retryPolicy, parent.scope, eventBus, parent.clock,
                parent.analyticsClient, 1));
        connectivity = ScopedProviders.create(new ComponentProvider2(retryPolicy, eventBus, parent.clock, 4));
        boundsChecker = ScopedProviders.create(new ComponentProvider(dispatcher, retryPolicy, eventBus, parent.scope, parent.clock, 8));
        // Reuses settingsStore together with retryPolicy and dispatcher.
        downloader = ScopedProviders.create(new ServiceFactory(retryPolicy, dispatcher, settingsStore, 7));
        // Local provider passed only to uploader below.
        Provider2 preferencesSource = ScopedProviders.create(new ServiceProviderFactory(preferences, parent.appContext, 26));
        uploader = ScopedProviders.create(new ModuleComponentFactory(retryPolicy, eventBus, dispatcher, preferences, networkFormatter,
                authProvider, preferencesSource, 3));
        sslProvider = ScopedProviders.create(new ComponentProvider2(vibrator, parent.scope, eventBus, 3));
        mediaStore = ScopedProviders.create(new ServiceFactory(vibrator, parent.scope, eventBus, 2));
        // messenger and ioExecutor use the same factory class with the same two providers and
        // differ only in their trailing integers.
        messenger = ScopedProviders.create(new ServiceProviderFactory(retryPolicy, vibrator, 22));
        ioExecutor = ScopedProviders.create(new ServiceProviderFactory(retryPolicy, vibrator, 21));
        // Wraps a companion object directly instead of building a factory.
        Provider2 vectorSource = ScopedProviders.create(VectorUtilsKt.Companion);
        // Seventeen inputs, ten of them providers built from vibrator onward, so this has to come
        // after all of them.
        jobScheduler = ScopedProviders.create(new SessionProvider2(retryPolicy, parent.mediaSourceFactory, vibrator, parent.scope,
                parent.ioDispatcher, clockTicker, formatter, timer, sslProvider, mediaStore, messenger, ioExecutor, randomSource,
                vectorSource, adsFactory, errorHandlerComponent, billingClient));
        // Requires parser, repositoryHub and jobScheduler, placing it after each of them.
        auditLog = ScopedProviders.create(new PlayerComponentProvider(retryPolicy, parent.scope, eventBus, parser, userProfile,
                repositoryHub, navigator, jobScheduler, parent.preferencesStore, 1));
        metrics = ScopedProviders.create(new ServiceFactory(dispatcher, retryPolicy, vibrator, 9));
        // Local provider handed only to sessionManager.
        Provider2 playbackSource = ScopedProviders.create(new ComponentProvider2(dispatcher, retryPolicy, vibrator, 28));
        // Gathers twenty-seven arguments, including context, the big repositoryHub and
        // jobScheduler, and the locally held playbackSource.
        sessionManager = ScopedProviders.create(new PlayerSessionProvider(context, retryPolicy, parent.scope, networkClient, eventBus,
                tokenStore, repositoryHub, licenseChecker, fileStore, contentResolver, crashReporter, encryptor, parser, buildInfo,
                drmListener, sharedState, connectivity, boundsChecker, downloader, surfaceHolder, uploader, parent.offlineManager,
                navigator, jobScheduler, auditLog, metrics, playbackSource));
        // Second use of ImpressionFactory, here with a different set of arguments than
        // licenseChecker.
        exporter = ScopedProviders.create(new ImpressionFactory(parent.scope, authProvider, sessionStore, retryPolicy, dispatcher,
                userProfile, parent.dataStore, parent.appContext));
        bitmapPool = ScopedProviders.create(new ComponentFactory(retryPolicy, parent.scope, sessionStore, userProfile, 5));
        // Chain emptyHeaders to headerStream to videoCacheSource; appInfo then consumes
        // videoCacheSource along with bitmapPool and appState.
        Provider2 headerStream = ScopedProviders.create(new ServiceProviderFactory(emptyHeaders, parent.scope, 6));
        Provider2 videoCacheSource = ScopedProviders.create(new ServiceProviderFactory(headerStream, parent.videoCache, 7));
        appInfo = ScopedProviders.create(new PlayerComponentProvider(dispatcher, authProvider, parent.scope, bitmapPool, retryPolicy,
                appState, emptyHeaders, parent.appContext, videoCacheSource));
        // themeProvider feeds credentialStore, and both go into localeProvider below.
        themeProvider = ScopedProviders.create(new DependentFactory(dispatcher, 17));
        credentialStore = ScopedProviders.create(new ComponentProvider2(dispatcher, parent.scope, themeProvider, 14));
        // Wraps a singleton factory; imageLoader is passed into localeProvider.
        imageLoader = ScopedProviders.create(DefaultThumbnailFactory.INSTANCE);
        Provider2 thumbnailSource = ScopedProviders.create(new ThumbnailTrackSource(retryPolicy, dispatcher, parent.appContext));
        // Sixteen inputs, mixing parent ad and image fields with providers such as authProvider,
        // sessionStore, userProfile, credentialStore, imageLoader and the local thumbnailSource.
        localeProvider = ScopedProviders.create(new ThumbnailComponentFactory(parent.adsLoaderFactory, dispatcher, retryPolicy,
                parent.scope, parent.imageService, parent.appContext, parent.imaSettings, authProvider, sessionStore, userProfile,
                parent.adLoader, themeProvider, credentialStore, imageLoader, thumbnailSource, parent.adEventBus));
        // Chain parent.exoCache to cacheFactory to searchSource, which searchIndex takes together
        // with exporter, appInfo and localeProvider.
        Provider2 cacheFactory = ScopedProviders.create(new ServiceProviderFactory(parent.exoCache, parent.scope, 9));
        Provider2 searchSource = ScopedProviders.create(new ComponentFactory(dispatcher, authProvider, parent.scope, cacheFactory, 6));
        searchIndex = ScopedProviders.create(new ComponentProvider(parent.scope, exporter, appInfo, localeProvider, searchSource, 3));
        // Both keyStore and commonSource wrap singleton factories; syncManager derives from
        // commonSource and is the last provider assigned.
        keyStore = ScopedProviders.create(BaseFactory.INSTANCE);
        Provider2 commonSource = ScopedProviders.create(CommonFactory.INSTANCE);
        syncManager = ScopedProviders.create(new DependentFactory(commonSource, 1));
    }

    /**
     * Builds a new h_2 on every call rather than reading a provider, so repeated calls return
     * distinct objects.
     */
    @Override
    public final androidx.dynamicanimation.animation.h_2 dataConsentPolicy() {
        // The integer 24 is passed through to h_2 as is, next to parent and this component.
        return new androidx.dynamicanimation.animation.h_2(24, parent, self);
    }

    @Override
    public final SourceRegistry sourceRegistry() {
        // The cast throws ClassCastException if networkClient's get() yields an object that is not
        // a SourceRegistry.
        return (SourceRegistry) networkClient.get();
    }

    @Override
    public final PlaylistPlayer playlistPlayer() {
        // Same pattern as sourceRegistry(): get() on sessionManager, then a cast to
        // PlaylistPlayer.
        return (PlaylistPlayer) sessionManager.get();
    }
}
