/*
 * Builds one player component's object graph. The constructor takes the parent
 * PlayerComponentImpl, a VmapParser and a ComponentContext. It assigns every Provider2 field from
 * ProviderFactory.wrap around a factory object, and each factory gets parent providers plus
 * bindings made earlier in the same constructor. The statements therefore follow dependency order,
 * not field declaration order. The Component methods expose two bindings: getPipeline returns
 * engine.get() cast to PlaylistPlayer, and getDatabase returns cache.get() cast to SourceRegistry.
 * createHolder hands the parent and this component to a new h_2.
 */
package app.di2;

import ad.tracking.Amount;
import androidx.dynamicanimation.animation.h_2;
import app.client.ClientFactory;
import app.compose.ComposedProvider;
import app.context.ComponentContext;
import app.core.CoreProviderFactory;
import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.di.VectorUtilsKt;
import app.dispatch2.DispatcherProvider;
import app.factories.ServiceProviderFactory;
import app.live.sync.PlayerComponentProvider;
import app.loader.LoaderProvider;
import app.playback2.ContextHolder;
import app.playback2.Provider2;
import app.playback2.ProviderFactory;
import app.playback3.PlaybackUtils;
import app.playback4.CorePlayerProvider;
import app.playback4.PlayerSessionProvider;
import app.playback4.PlaylistPlayer;
import app.playback4.SessionProvider2;
import app.playback4.SourceRegistry;
import app.player6.ServiceFactory;
import app.vmap.VmapParser;
import impression.ImpressionProvider;
import media.thumbnail.ThumbnailTrackSource;
import player.module.ComponentFactory;
import player.module.ComponentFactory2;
import provider.ContextProvider;

/**
 * All bindings are public final fields, so the compiler requires each to be assigned exactly once
 * in the constructor, and none can be swapped afterwards.
 */
public final class AppComponent4 implements Component {

    /**
     * Initialized before the constructor body runs; createHolder passes it as the component
     * argument.
     */
    public final AppComponent4 self = this;

    /**
     * Parent component: every playerComponentImpl.* provider used below comes from it, and
     * createHolder passes it on again.
     */
    public final PlayerComponentImpl dependencies;

    /**
     * Made first from the ComponentContext with ContextHolder.create and not wrapped. It seeds
     * repository and is passed straight to cache and engine.
     */
    public final ContextHolder config;

    /**
     * Made from the parent's sessionProvider and the local repository. Many later bindings take
     * it, so it must stay near the top.
     */
    public final Provider2 database;

    /**
     * Supplies the object getPipeline returns. It is assigned late because its factory takes
     * pipeline, router, merger, assembler, worker, locator and many other bindings.
     */
    public final Provider2 engine;

    public final Provider2 uploader;

    public final Provider2 sink;

    public final Provider2 exchange;

    public final Provider2 hasher;

    public final Provider2 clockSource;

    /**
     * Read by getDatabase; the database field is not what that method returns.
     */
    public final Provider2 cache;

    public final Provider2 network;

    public final Provider2 parser;

    public final Provider2 loader;

    /**
     * Depends only on the parent's gsonProvider. Its first user is logger.
     */
    public final Provider2 client;

    public final Provider2 logger;

    public final Provider2 handler;

    /**
     * Holds the VmapParser from the constructor in a ContextHolder, not a ProviderFactory binding;
     * exchange is its only user.
     */
    public final ContextHolder factory;

    public final Provider2 renderer;

    public final Provider2 session;

    public final Provider2 storage;

    public final Provider2 resolver;

    public final Provider2 mapper;

    public final Provider2 validator;

    public final Provider2 selector;

    public final Provider2 formatter;

    public final Provider2 registry;

    public final Provider2 tracker;

    public final Provider2 collector;

    public final Provider2 notifier;

    public final Provider2 encoder;

    public final Provider2 decoder;

    public final Provider2 planner;

    public final Provider2 adapter;

    public final Provider2 observer;

    public final Provider2 pipeline;

    public final Provider2 aggregator;

    public final Provider2 indexer;

    public final Provider2 exporter;

    public final Provider2 importer;

    public final Provider2 sorter;

    public final Provider2 reporter;

    public final Provider2 filter;

    public final Provider2 builder;

    public final Provider2 compiler;

    public final Provider2 optimizer;

    public final Provider2 linker;

    public final Provider2 emitter;

    public final Provider2 scanner;

    public final Provider2 fetcher;

    public final Provider2 router;

    public final Provider2 scorer;

    public final Provider2 merger;

    public final Provider2 buffer;

    public final Provider2 tokenizer;

    public final Provider2 streamer;

    public final Provider2 auditor;

    public final Provider2 throttler;

    public final Provider2 limiter;

    public final Provider2 tracer;

    public final Provider2 packer;

    public final Provider2 unpacker;

    public final Provider2 binder;

    public final Provider2 injector;

    public final Provider2 worker;

    public final Provider2 locator;

    public final Provider2 assembler;

    public final Provider2 cleaner;

    // Builds every binding of this component from the parent component's providers.
    public AppComponent4(PlayerComponentImpl playerComponentImpl, VmapParser vmapParser, ComponentContext componentContext) {
        dependencies = playerComponentImpl;
        config = ContextHolder.create(componentContext);
        // Locals such as repository are never stored, so they are reachable only through the
        // bindings built from them.
        Provider2 repository = ProviderFactory
                .wrap(new ContextProvider(playerComponentImpl.configProvider, config, 0));
        // Base chain: config feeds repository, repository feeds database, database and config feed
        // cache, and database plus cache feed network. Each step reads the one before it by simple
        // name, so moving a line above its input reads a blank final field or unassigned local and
        // fails to compile.
        database = ProviderFactory
                .wrap(new ServiceProviderFactory(playerComponentImpl.sessionProvider, repository, 1));
        cache = ProviderFactory
                .wrap(new ComponentFactory(playerComponentImpl.cacheProvider, database, config,
                        playerComponentImpl.configProvider, 14));
        network = ProviderFactory.wrap(new ServiceProviderFactory(database, cache, 27));
        parser = ProviderFactory
                .wrap(new ServiceProviderFactory(playerComponentImpl.sessionProvider, network, 8));
        // scheduler (16) and controller (27) are both DependentFactory over network. They differ
        // only in the trailing integer, so keep each integer with its binding when moving lines.
        Provider2 scheduler = ProviderFactory.wrap(new DependentFactory(network, 16));
        // Combines six parent providers with the local network, parser and scheduler, so it must
        // follow all three; merger later takes it.
        loader = ProviderFactory.wrap(new PlayerComponentProvider(playerComponentImpl.cacheProvider,
                playerComponentImpl.configProvider, network,
                playerComponentImpl.connectionProvider, parser, playerComponentImpl.loggerProvider,
                scheduler, playerComponentImpl.playerProvider,
                playerComponentImpl.preferencesProvider, 2));
        client = ProviderFactory.wrap(new ClientFactory(playerComponentImpl.gsonProvider, 4));
        // Needs database, client and network, so it follows all three. session takes it next.
        logger = ProviderFactory
                .wrap(new DispatcherProvider(database, playerComponentImpl.playerProvider,
                        playerComponentImpl.routerProvider, client,
                        playerComponentImpl.configProvider, network, 5));
        Provider2 controller = ProviderFactory.wrap(new DependentFactory(network, 27));
        // handler wraps the local controller and renderer wraps the parent's playerProvider; both
        // exist only so session can take them on the next statement.
        handler = ProviderFactory.wrap(new DependentFactory(controller, 7));
        renderer = ProviderFactory
                .wrap(new DependentFactory(playerComponentImpl.playerProvider, 6));
        // session takes logger, handler and renderer plus the base chain. observer, mapper,
        // validator, pipeline, tracer, uploader, sink and exchange's inline binding all depend on
        // it.
        session = ProviderFactory
                .wrap(new PlayerComponentProvider(client, database, playerComponentImpl.cacheProvider,
                        playerComponentImpl.storageProvider, playerComponentImpl.playerProvider,
                        logger, handler, renderer, network, 0));
        storage = ProviderFactory
                .wrap(new ComponentProvider2(database, network, playerComponentImpl.playerProvider, 7));
        resolver = ProviderFactory
                .wrap(new ComponentFactory(client, database, playerComponentImpl.configProvider,
                        playerComponentImpl.cacheProvider, 3));
        mapper = ProviderFactory.wrap(new ServiceFactory(database, network, session, 4));
        Provider2 dispatcher = ProviderFactory.wrap(new DependentFactory(database, 8));
        // monitor is built from mapper and the local dispatcher and is consumed only by validator
        // on the next statement.
        Provider2 monitor = ProviderFactory
                .wrap(new LoaderProvider(client, database, playerComponentImpl.cacheProvider,
                        playerComponentImpl.storageProvider, playerComponentImpl.playerProvider,
                        network, mapper, dispatcher, 2));
        // validator goes on to feed pipeline, router, merger, worker, uploader and cleaner.
        validator = ProviderFactory.wrap(new ServiceProviderFactory(monitor, session, 13));
        selector = ProviderFactory.wrap(new ServiceFactory(database, playerComponentImpl.cacheProvider,
                playerComponentImpl.playerProvider, 6));
        // tracker and collector take the parent's okHttpProvider and connectionProvider and then
        // flow only into pipeline.
        tracker = ProviderFactory.wrap(new ComponentFactory2(playerComponentImpl.cacheProvider,
                playerComponentImpl.manifestProvider, network,
                playerComponentImpl.storageProvider, playerComponentImpl.playerProvider,
                playerComponentImpl.connectionProvider, playerComponentImpl.okHttpProvider, 0));
        collector = ProviderFactory.wrap(new DispatcherProvider(playerComponentImpl.cacheProvider,
                network, playerComponentImpl.storageProvider, playerComponentImpl.playerProvider,
                playerComponentImpl.connectionProvider, playerComponentImpl.okHttpProvider, 10));
        // Wraps the static Amount.INSTANCE instead of a new factory object. This one binding is
        // shared by registryBinding, notifier, sink and the inline binding nested inside sink.
        formatter = ProviderFactory.wrap(Amount.INSTANCE);
        // Three-step chain from the parent's configProvider: baseProvider, then wrappedProvider
        // (14), then registry (22). Only registry is stored; registryBinding and sink read it.
        Provider2 baseProvider = ProviderFactory
                .wrap(new CoreProviderFactory(playerComponentImpl.configProvider, 1));
        Provider2 wrappedProvider = ProviderFactory.wrap(new DependentFactory(baseProvider, 14));
        registry = ProviderFactory.wrap(new DependentFactory(wrappedProvider, 22));
        Provider2 registryBinding = ProviderFactory
                .wrap(new ComponentProvider2(client, registry, formatter, 12));
        // Hands notifier a holder around this component while the constructor is still running.
        // Every field assigned from notifier onward is still null here, so nothing may read those
        // fields through this holder until construction ends.
        ContextHolder componentHolder = new ContextHolder(this, 4);
        // Unlike the other ComponentFactory2 uses (tracker with 0, tracer with 3), this call
        // passes no trailing integer. Its last two inputs are componentHolder and the parent's
        // timerProvider.
        notifier = ProviderFactory.wrap(new ComponentFactory2(playerComponentImpl.cacheProvider,
                playerComponentImpl.configProvider, playerComponentImpl.cookieProvider,
                formatter, registryBinding, componentHolder, playerComponentImpl.timerProvider));
        encoder = ProviderFactory.wrap(new ComponentProvider2(client, database, notifier, 9));
        decoder = ProviderFactory
                .wrap(new ServiceProviderFactory(playerComponentImpl.mediaSourceProvider,
                        playerComponentImpl.routerProvider, 4));
        // The inner ComponentProvider (client, player, cache, network, renderer) is built inline
        // and held nowhere else; planner is its only user.
        planner = ProviderFactory
                .wrap(new ComponentProvider(network, playerComponentImpl.analyticsProvider,
                        playerComponentImpl.playerProvider,
                        ProviderFactory
                                .wrap(new ComponentProvider(client,
                                        playerComponentImpl.playerProvider,
                                        playerComponentImpl.cacheProvider, network, renderer, 11)),
                        playerComponentImpl.bitrateProvider, 12));
        adapter = ProviderFactory
                .wrap(new ComponentProvider(playerComponentImpl.configProvider,
                        playerComponentImpl.sessionProvider,
                        playerComponentImpl.bitrateProvider, network,
                        playerComponentImpl.clockProvider, 1));
        observer = ProviderFactory.wrap(new DependentFactory(session, 26));
        // Takes session, storage and every binding from resolver through observer, plus an inline
        // stream binding over the parent's stream, adaptive and download providers. That is why
        // pipeline is built only after observer.
        pipeline = ProviderFactory
                .wrap(new SessionProvider2(database, playerComponentImpl.cacheProvider,
                        playerComponentImpl.storageProvider, session, storage, resolver, validator,
                        selector, tracker, collector, notifier, encoder, decoder, planner, adapter,
                        observer, ProviderFactory
                                .wrap(new ComponentProvider(playerComponentImpl.cacheProvider, network,
                                        playerComponentImpl.streamProvider,
                                        playerComponentImpl.adaptiveProvider,
                                        playerComponentImpl.downloadProvider, 0)),
                        playerComponentImpl.adaptiveProvider, playerComponentImpl.connectionProvider,
                        playerComponentImpl.playerProvider));
        aggregator = ProviderFactory
                .wrap(new ImpressionProvider(client, database,
                        playerComponentImpl.cacheProvider, playerComponentImpl.listenerProvider,
                        playerComponentImpl.storageProvider, playerComponentImpl.licenseProvider,
                        playerComponentImpl.eventBusProvider, playerComponentImpl.routerProvider));
        // From here bindings build toward compiler: indexer feeds filter, importer and sorter feed
        // reporter, and sorter plus filter (through an inline binding) feed builder.
        indexer = ProviderFactory
                .wrap(new ComponentFactory(database, playerComponentImpl.playerProvider,
                        playerComponentImpl.cacheProvider, network, 8));
        exporter = ProviderFactory
                .wrap(new ServiceFactory(database, playerComponentImpl.cacheProvider,
                        playerComponentImpl.playerProvider, 3));
        importer = ProviderFactory.wrap(new ComponentProvider2(playerComponentImpl.threadProvider,
                client, playerComponentImpl.cacheProvider, 24));
        sorter = ProviderFactory
                .wrap(new ComponentFactory(playerComponentImpl.metricsProvider, network,
                        playerComponentImpl.sessionProvider, client, 9));
        reporter = ProviderFactory
                .wrap(new ComposedProvider(playerComponentImpl.configProvider,
                        playerComponentImpl.threadProvider, network,
                        playerComponentImpl.metricsProvider, importer, sorter));
        filter = ProviderFactory.wrap(new ServiceProviderFactory(playerComponentImpl.cacheProvider,
                indexer, 24));
        builder = ProviderFactory.wrap(new ComponentProvider(playerComponentImpl.metricsProvider,
                ProviderFactory.wrap(new ServiceProviderFactory(sorter, filter, 23)),
                playerComponentImpl.cacheLoaderProvider, playerComponentImpl.cacheProvider,
                playerComponentImpl.okHttpProvider, 9));
        // compiler takes builder and sorter. It then feeds optimizer, linker, scanner, packer,
        // unpacker, binder, injector, locator, assembler and engine's final inline binding, so all
        // of those must come after it.
        compiler = ProviderFactory.wrap(new DispatcherProvider(playerComponentImpl.metricsProvider,
                playerComponentImpl.okHttpProvider, playerComponentImpl.cacheProvider, network,
                builder, sorter, 9));
        optimizer = ProviderFactory
                .wrap(new LoaderProvider(database, network, reporter, playerComponentImpl.metricsProvider,
                        compiler, playerComponentImpl.okHttpProvider,
                        playerComponentImpl.cacheProvider, playerComponentImpl.storageProvider, 3));
        linker = ProviderFactory.wrap(new ComponentProvider2(compiler,
                playerComponentImpl.cacheProvider, playerComponentImpl.storageProvider, 6));
        // emitter joins optimizer and linker; router, merger and assembler take it.
        emitter = ProviderFactory.wrap(new ServiceProviderFactory(optimizer, linker, 14));
        scanner = ProviderFactory.wrap(new DependentFactory(compiler, 5));
        // fetcher needs storage and scanner and is shared by router, scorer and engine.
        fetcher = ProviderFactory
                .wrap(new ComponentFactory(client, database, storage, scanner, 4));
        router = ProviderFactory
                .wrap(new DispatcherProvider(client, database, playerComponentImpl.cacheProvider,
                        validator, emitter, fetcher, 11));
        scorer = ProviderFactory
                .wrap(new DispatcherProvider(client, database, playerComponentImpl.cacheProvider,
                        network, playerComponentImpl.playerProvider, fetcher, 4));
        // merger draws on the base chain plus loader, reporter, validator and emitter, so it can
        // only follow all of them.
        merger = ProviderFactory
                .wrap(new LoaderProvider(database, cache, network, playerComponentImpl.cacheProvider,
                        loader, reporter, validator, emitter, 1));
        buffer = ProviderFactory.wrap(new ServiceProviderFactory(network, playerComponentImpl.drmProvider, 17));
        tokenizer = ProviderFactory.wrap(new ComponentProvider2(client, database, playerComponentImpl.adProvider, 19));
        streamer = ProviderFactory.wrap(new DispatcherProvider(client, database,
                playerComponentImpl.cacheProvider, network, playerComponentImpl.playerProvider, playerComponentImpl.mediaSourceProvider, 1));
        auditor = ProviderFactory.wrap(new ComponentProvider2(database, network, playerComponentImpl.playerProvider, 4));
        throttler = ProviderFactory.wrap(new ComponentProvider(client, database, network,
                playerComponentImpl.cacheProvider, playerComponentImpl.playerProvider, 8));
        limiter = ProviderFactory.wrap(new ServiceFactory(database, client, selector, 7));
        tracer = ProviderFactory.wrap(new ComponentFactory2(database, network, client, mapper, logger, session, ProviderFactory.wrap(new ServiceProviderFactory(mapper, playerComponentImpl.configProvider, 26)), 3));
        packer = ProviderFactory.wrap(new ComponentProvider2(compiler, playerComponentImpl.cacheProvider, network, 3));
        unpacker = ProviderFactory.wrap(new ServiceFactory(compiler, playerComponentImpl.cacheProvider, network, 2));
        // binder (22) and injector (21) use the same class and the same inputs, database and
        // compiler; only the integer distinguishes them.
        binder = ProviderFactory.wrap(new ServiceProviderFactory(database, compiler, 22));
        injector = ProviderFactory.wrap(new ServiceProviderFactory(database, compiler, 21));
        // assembler gathers the compiler-side bindings and also wraps VectorUtilsKt.Companion
        // inline. worker and engine take it.
        assembler = ProviderFactory.wrap(new PlayerSessionProvider(database, playerComponentImpl.metricsProvider, compiler,
                playerComponentImpl.cacheProvider, playerComponentImpl.storageProvider, linker, scanner, emitter, packer, unpacker, binder, injector, observer, ProviderFactory.wrap(VectorUtilsKt.Companion), filter, sorter, builder));
        // worker needs pipeline and assembler, so it must follow both; engine takes it next.
        worker = ProviderFactory.wrap(new PlayerComponentProvider(database, playerComponentImpl.cacheProvider, network, merger, validator, pipeline, reporter, assembler, playerComponentImpl.cacheLoaderProvider, 1));
        locator = ProviderFactory.wrap(new ServiceFactory(client, database, compiler, 9));
        // Last inline argument: a ComponentProvider2 over client, database and compiler (28) that
        // no other binding shares.
        engine = ProviderFactory.wrap(new CorePlayerProvider(config, database, playerComponentImpl.cacheProvider, cache, network, loader, pipeline, aggregator, indexer, exporter, router, scorer, merger, buffer, tokenizer, streamer, auditor, throttler, limiter, fetcher, tracer, playerComponentImpl.drmLoaderProvider, reporter, assembler, worker, locator, ProviderFactory.wrap(new ComponentProvider2(client, database, compiler, 28))));
        // Built after engine, which does not take it; exchange is its only user.
        uploader = ProviderFactory.wrap(new ImpressionProvider(playerComponentImpl.cacheProvider, session, storage,
                database, client, validator, playerComponentImpl.okHttpProvider, playerComponentImpl.configProvider));
        // cleaner is made from database, cache, storage and validator and is used only by sink.
        cleaner = ProviderFactory.wrap(new ComponentFactory(database, playerComponentImpl.cacheProvider, storage, validator, 5));
        // The final argument nests two inline bindings: formatter with the parent's cacheProvider
        // (6), then that result with the parent's viewProvider (7).
        sink = ProviderFactory.wrap(new PlayerComponentProvider(client, session, playerComponentImpl.cacheProvider, cleaner, database, registry, formatter, playerComponentImpl.configProvider, ProviderFactory.wrap(new ServiceProviderFactory(ProviderFactory.wrap(new ServiceProviderFactory(formatter, playerComponentImpl.cacheProvider, 6)), playerComponentImpl.viewProvider, 7))));
        // Assigned just before exchange, its only user.
        factory = new ContextHolder(vmapParser, 5);
        // exchange takes uploader, sink and factory, plus an inline ComponentFactory over client,
        // session and an inner binding over the parent's subtitleProvider.
        exchange = ProviderFactory.wrap(new ComponentProvider(playerComponentImpl.cacheProvider, uploader, sink, factory, ProviderFactory.wrap(new ComponentFactory(client, session, playerComponentImpl.cacheProvider, ProviderFactory.wrap(new ServiceProviderFactory(playerComponentImpl.subtitleProvider, playerComponentImpl.cacheProvider, 9)), 6)), 3));
        // clockSource and hasher wrap static values and take no binding built in this constructor,
        // so order does not constrain where they sit.
        clockSource = ProviderFactory.wrap(PlaybackUtils.pointOrder);
        hasher = ProviderFactory.wrap(new DependentFactory(ProviderFactory.wrap(ThumbnailTrackSource.warningLog), 1));
    }

    /**
     * Returns a new h_2 on every call, built from the parent component and this component.
     */
    @Override
    public final h_2 createHolder() {
        return new h_2(27, dependencies, self);
    }

    /**
     * Reads the cache binding, not database, and casts its result. A ClassCastException follows if
     * cache supplies anything other than a SourceRegistry.
     */
    @Override
    public final SourceRegistry getDatabase() {
        return (SourceRegistry) cache.get();
    }

    /**
     * Casts whatever engine supplies to PlaylistPlayer; a ClassCastException follows if it
     * supplies another type.
     */
    @Override
    public final PlaylistPlayer getPipeline() {
        return (PlaylistPlayer) engine.get();
    }
}
