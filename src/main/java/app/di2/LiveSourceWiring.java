/*
 * Builds, for one live source, a graph of Provider2 bindings and keeps each binding in a public
 * final field, ending in assembledSession, which takes the per-source bindings together with the
 * parent component's playerDelegate. Each of the five constructors receives a different pair of
 * root and parent component types and reads the same-named providers from them. Apart from the
 * input used for the live-edge binding and the one used for the chapter binding, they build the
 * same bindings in the same order. Three bindings are passed to almost every other one:
 * sessionProvider (source id plus the parent's sourceStateProvider), playerProvider (the parent's
 * playerInstanceProvider) and configProvider (the given event bus plus the root's
 * eventBusProvider). Each Provider2 value is the result of CachedProvider.wrap, and each statement
 * comes after every binding it takes, which Java's definite-assignment rules for final fields and
 * locals enforce at compile time.
 */
package app.di2;

import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.dispatch2.DispatchProvider;
import app.factories.ServiceProviderFactory;
import app.inject.CachedProvider;
import app.inject.ContextHolder;
import app.inject.Provider2;
import app.live.config.LiveConfigProvider;
import app.live.support.TimelineDefaults;
import app.live.support.TimelineProvider;
import app.playback2.ProviderFactory;
import app.playback4.LivePlayerProvider;
import app.player.actions.StoreFactoryProvider;
import app.player.source.SourceDefaults;
import app.player.source.SourceProviderFactory;
import app.player.tracks.LiveStreamGraph;
import app.player6.ServiceFactory;
import app.source.tracks.TrackFilters;
import eventbus.PlayerEventBus;
import media.thumbnail.ThumbnailTrackProvider;
import media.thumbnail.ThumbnailTrackSource;
import player.audio.AudioDefaults;
import player.module.ComponentFactory;
import player.module.LiveComponentFactory;
import provider.ActionTypes;
import provider.ProviderBinding;
import com.bitmovin.player.api.live.SourceLiveConfig;

/**
 * Wires the per-source providers of a live source; each constructor takes a different
 * pair of enclosing components.
 */
public final class LiveSourceWiring {

    /**
     * Records which constructor ran: 0 for AppScope with AppComponent, 1 for PlayerComponent with
     * AppComponent2, 2 for PlayerComponentImpl with SessionComponent, 3 for AppComponent3 with
     * PlayerComponent2, and 4 for PlayerComponentImpl with AppComponent4. It therefore tells which
     * concrete types sit in rootComponent and parentComponent.
     */
    public final int variant;
    /**
     * Holds the first constructor argument under the supertype RootComponent. Each constructor
     * later casts it back to the concrete type it was given so it can read scopeProvider, context,
     * playbackProvider and the chapter and marker inputs. The cast always matches because the
     * assignment and the cast are in the same constructor.
     */
    public final RootComponent rootComponent;
    /**
     * Holds the second constructor argument. It supplies the source state, player instance,
     * dispatcher, track store, track manager and store providers, and also the playerDelegate
     * handed straight to assembledSession.
     */
    public final ParentComponent parentComponent;
    /**
     * The source id, wrapped once. The same holder is passed as an input to most bindings below,
     * so every per-source object built from this wiring receives one shared holder rather than the
     * raw string.
     */
    public final ContextHolder sourceId;
    /**
     * Combines the parent's sourceStateProvider with a store factory keyed by sourceId. It is the
     * most widely shared binding: nearly every later binding and assembledSession take it.
     */
    public final Provider2 sessionProvider;
    /**
     * Built only from the parent's playerInstanceProvider. Bindings that need the player take this
     * wrapped binding, not the parent's provider directly.
     */
    public final Provider2 playerProvider;
    /**
     * Pairs the event bus passed to the constructor with the root's eventBusProvider. It feeds
     * retryProvider, the loader, the stream and most of the playback-control bindings.
     */
    public final Provider2 configProvider;
    public final Provider2 eventProvider;
    public final Provider2 loaderProvider;
    /**
     * Built from the root's timeProvider. It is used only by segmentProvider and bufferProvider.
     */
    public final Provider2 timeoutProvider;
    /**
     * Combines the root's scheduler with configProvider. It is shared by the segment, buffer,
     * track, quality, playlist, buffer-controller and reporter bindings, and it is also passed
     * directly to assembledSession.
     */
    public final Provider2 retryProvider;
    public final Provider2 segmentProvider;
    public final Provider2 manifestProvider;
    public final Provider2 bufferProvider;
    public final Provider2 clockProvider;
    /**
     * Joins segments, manifest and the buffer chain. It is read by sourceProvider and again by
     * rangeProvider.
     */
    public final Provider2 streamProvider;
    /**
     * Built from the same root timeProvider as timeoutProvider but with a different trailing
     * integer. It feeds latencySource and latencyControllerProvider and is also passed to
     * assembledSession.
     */
    public final Provider2 latencyProvider;
    public final Provider2 liveEdgeProvider;
    /**
     * The LiveStreamGraph binding. It is passed to mediaGraphProvider and directly to
     * assembledSession.
     */
    public final Provider2 sourceProvider;
    /**
     * Wraps ThumbnailTrackSource.errorLog. Within this class its only consumer is
     * playlistProvider.
     */
    public final Provider2 emptyProvider;
    public final Provider2 statusProvider;
    public final Provider2 trackProvider;
    public final Provider2 qualityProvider;
    /**
     * Wraps ActionTypes.quality. It is used by adSource, which goes into playlistProvider, and
     * directly by latencyControllerProvider.
     */
    public final Provider2 adProvider;
    public final Provider2 playlistProvider;
    /**
     * decoderProvider, drmProvider and licenseProvider wrap fixed ActionTypes values. Each is
     * reused: all three go into subtitleProvider, decoderProvider also into resumeProvider,
     * drmProvider into reporterProvider, and licenseProvider into pauseProvider.
     */
    public final Provider2 decoderProvider;
    public final Provider2 drmProvider;
    public final Provider2 licenseProvider;
    public final Provider2 subtitleProvider;
    public final Provider2 captionProvider;
    /**
     * The SourceLiveConfig given to the constructor, wrapped once. It reaches
     * latencyControllerProvider and is also passed as a holder straight to assembledSession.
     */
    public final ContextHolder liveConfigHolder;
    /**
     * latencyControllerProvider and bufferControllerProvider are read only by mediaGraphProvider.
     * abrProvider is read by mediaGraphProvider and also passed to assembledSession.
     */
    public final Provider2 latencyControllerProvider;
    public final Provider2 bufferControllerProvider;
    public final Provider2 abrProvider;
    public final Provider2 mediaGraphProvider;
    public final Provider2 seekProvider;
    public final Provider2 pauseProvider;
    public final Provider2 resumeProvider;
    public final Provider2 delayProvider;
    public final Provider2 reporterProvider;
    public final Provider2 metadataProvider;
    public final Provider2 thumbnailProvider;
    public final Provider2 chapterProvider;
    public final Provider2 markerProvider;
    public final Provider2 cueProvider;
    public final Provider2 rangeProvider;
    public final Provider2 windowProvider;
    public final Provider2 rateProvider;
    public final Provider2 volumeProvider;
    public final Provider2 muteProvider;
    public final Provider2 surfaceProvider;
    public final Provider2 renderProvider;
    public final Provider2 audioProvider;
    public final Provider2 videoProvider;
    public final Provider2 analyticsProvider;
    /**
     * The top of the graph. It is built last because it takes the outputs of nearly all other
     * bindings.
     */
    public final Provider2 assembledSession;

    /**
     * Wiring for an AppScope root and an AppComponent parent. The other four constructors repeat
     * this sequence statement for statement, so a binding changed here stays different from theirs
     * unless each constructor is edited the same way.
     */
    public LiveSourceWiring(AppScope appScope, AppComponent appComponent, String id, PlayerEventBus eventBus, SourceLiveConfig liveConfig) {
        variant = 0;
        this.rootComponent = appScope;
        this.parentComponent = appComponent;
        // Wrapped before anything else because the store factory and most later bindings take
        // sourceId.
        sourceId = ContextHolder.wrap(id);
        // A local, not a field. It is reachable only through sessionProvider.
        Provider2 storeFactory = CachedProvider.wrap(new StoreFactoryProvider(sourceId, 0));
        // The trailing integers in this file are passed through unchanged. The same factory class
        // appears on different lines with different integers, so each integer must stay with its
        // line when statements are moved or copied.
        sessionProvider = CachedProvider.wrap(new ServiceProviderFactory(appComponent.sourceStateProvider, storeFactory, 3));
        playerProvider = CachedProvider.wrap(new ProviderFactory(appComponent.playerInstanceProvider, 5));
        // The event bus is held only through this local holder, which configProvider pairs with
        // the root's own eventBusProvider.
        ContextHolder eventBusHolder = ContextHolder.wrap(eventBus);
        configProvider = CachedProvider.wrap(new ProviderBinding(eventBusHolder, appScope.eventBusProvider));
        // Takes player, session and config in the same order as seekProvider, surfaceProvider and
        // renderProvider. The four differ only in their trailing integers: 5, 2, 26 and 29.
        // eventProvider is used only by assembledSession.
        eventProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 5));
        // Used only by sourceProvider.
        loaderProvider = CachedProvider.wrap(new ComponentFactory(sourceId, configProvider, sessionProvider, appComponent.dispatcherProvider, 13));
        timeoutProvider = CachedProvider.wrap(new DependentFactory(appScope.timeProvider, 29));
        // Must precede segmentProvider and bufferProvider, which take it along with
        // timeoutProvider.
        retryProvider = CachedProvider.wrap(new ServiceProviderFactory(appScope.schedulerProvider, configProvider, 11));
        // segmentProvider and bufferProvider are built by the same factory from identical inputs
        // in identical order, differing only in the trailing integer, 0 versus 11.
        segmentProvider = CachedProvider.wrap(new ComponentFactory(sourceId, appComponent.dispatcherProvider, timeoutProvider, retryProvider, 0));
        // Wraps a static cache. Only manifestProvider takes it.
        Provider2 trackFilters = CachedProvider.wrap(TrackFilters.cache);
        // Unlike its neighbours, this binding leads with the root's context rather than sourceId.
        // Arguments are matched by position only.
        manifestProvider = CachedProvider.wrap(new ComponentFactory(appScope.context, sourceId, appComponent.dispatcherProvider, trackFilters, 15));
        bufferProvider = CachedProvider.wrap(new ComponentFactory(sourceId, appComponent.dispatcherProvider, timeoutProvider, retryProvider, 11));
        // Wraps a fixed AudioDefaults instance. The same binding is shared by bufferSource,
        // clockSource and assembledSession.
        clockProvider = CachedProvider.wrap(AudioDefaults.INSTANCE);
        // Local. It adds retry and clock to bufferProvider and is consumed only by streamProvider.
        Provider2 bufferSource = CachedProvider.wrap(new ComponentProvider(sourceId, appComponent.dispatcherProvider, bufferProvider, retryProvider, clockProvider, 10));
        // Must follow segmentProvider, manifestProvider and bufferSource. It is the single stream
        // binding that both sourceProvider and rangeProvider receive.
        streamProvider = CachedProvider.wrap(new DispatchProvider(sourceId, sessionProvider, segmentProvider, manifestProvider, bufferSource, configProvider, 8));
        latencyProvider = CachedProvider.wrap(new DependentFactory(appScope.timeProvider, 4));
        // Local. It ties latencyProvider to this source and session and is consumed only by
        // liveEdgeProvider.
        Provider2 latencySource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, latencyProvider, 20));
        // The last input is the per-variant live-edge settings. Here and in the PlayerComponent
        // and AppComponent3 constructors it is liveEdgeSettingsProvider. The PlayerComponentImpl
        // constructors read sourceSettingsProvider or liveSettingsProvider in this position.
        liveEdgeProvider = CachedProvider.wrap(new LiveComponentFactory(sourceId, sessionProvider, playerProvider, latencySource, appScope.scopeProvider, configProvider, appScope.liveEdgeSettingsProvider, 2));
        // Local, consumed only by sourceProvider. It is built from the same clockProvider that
        // bufferSource uses.
        Provider2 clockSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, clockProvider, 22));
        // Gathers loader, stream, live-edge and clock bindings with the root's scope and playback
        // providers, so all of them must already be assigned.
        sourceProvider = CachedProvider.wrap(new LiveStreamGraph(sourceId, playerProvider, sessionProvider, appScope.scopeProvider, loaderProvider, streamProvider, liveEdgeProvider, clockSource, appScope.playbackProvider, configProvider));
        emptyProvider = CachedProvider.wrap(ThumbnailTrackSource.errorLog);
        // Combines the root's statusSourceProvider with the player. It feeds both trackProvider
        // and qualityProvider.
        statusProvider = CachedProvider.wrap(new ServiceProviderFactory(appScope.statusSourceProvider, playerProvider, 28));
        // speedAction and speedSource are locals that exist only to feed trackProvider.
        Provider2 speedAction = CachedProvider.wrap(ActionTypes.speed);
        Provider2 speedSource = CachedProvider.wrap(new DependentFactory(speedAction, 2));
        trackProvider = CachedProvider.wrap(new ComponentProvider2(statusProvider, speedSource, retryProvider, 1));
        // Mixes inputs from both components: the parent's trackStoreProvider and the root's
        // trackSelectionProvider.
        qualityProvider = CachedProvider.wrap(new ComponentProvider(playerProvider, statusProvider, retryProvider, appComponent.trackStoreProvider, appScope.trackSelectionProvider, 2));
        adProvider = CachedProvider.wrap(ActionTypes.quality);
        // Local, consumed only by playlistProvider.
        Provider2 adSource = CachedProvider.wrap(new DependentFactory(adProvider, 10));
        // Takes fifteen inputs, among them the track and quality chains, the parent's track
        // manager and track store, and adSource. All of them must be built before this line.
        playlistProvider = CachedProvider.wrap(new ThumbnailTrackProvider(sourceId, playerProvider, sessionProvider, configProvider, appComponent.dispatcherProvider, appScope.context, appScope.scopeProvider, appScope.trackSelectionProvider, retryProvider, emptyProvider, trackProvider, qualityProvider, appComponent.trackManagerProvider, appComponent.trackStoreProvider, adSource));
        decoderProvider = CachedProvider.wrap(ActionTypes.brightness);
        drmProvider = CachedProvider.wrap(ActionTypes.seeker);
        licenseProvider = CachedProvider.wrap(ActionTypes.volume);
        // Built only from the three action bindings above, with no source id, session or config.
        subtitleProvider = CachedProvider.wrap(new ComponentProvider2(decoderProvider, drmProvider, licenseProvider, 18));
        // Depends only on root inputs: configHolder, context and captionSourceProvider.
        captionProvider = CachedProvider.wrap(new ComponentProvider2(appScope.configHolder, appScope.context, appScope.captionSourceProvider, 10));
        // Wrapped just before its first consumer. Moving it lower would not compile, since
        // latencyControllerProvider reads it.
        liveConfigHolder = ContextHolder.wrap(liveConfig);
        // Combines the live config with the root's time and live-config source, latencyProvider,
        // adProvider and configProvider.
        latencyControllerProvider = CachedProvider.wrap(new LiveConfigProvider(appScope.timeProvider, liveConfigHolder, appScope.liveConfigSourceProvider, latencyProvider, adProvider, configProvider));
        Provider2 sourceDefaults = CachedProvider.wrap(SourceDefaults.INSTANCE);
        // Built from retryProvider, the root's scope and a fixed SourceDefaults instance.
        bufferControllerProvider = CachedProvider.wrap(new ComponentProvider2(retryProvider, appScope.scopeProvider, sourceDefaults, 11));
        abrProvider = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, configProvider, 23));
        // Local. It uses the same ProviderFactory class as playerProvider but takes the root's
        // context and the integer 3, so it is a separate binding.
        Provider2 contextProvider = CachedProvider.wrap(new ProviderFactory(appScope.context, 3));
        // Joins sourceProvider with captions, both controllers, abr and context. It is the media
        // graph that assembledSession receives.
        mediaGraphProvider = CachedProvider.wrap(new SourceProviderFactory(sourceId, appScope.context, appScope.deviceProvider, appComponent.dispatcherProvider, sourceProvider, captionProvider, latencyControllerProvider, bufferControllerProvider, abrProvider, contextProvider, sessionProvider, 0));
        seekProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 2));
        // pauseProvider and resumeProvider use the same factory with playerProvider and sourceId
        // in swapped positions. Pause takes licenseProvider and resume takes decoderProvider.
        pauseProvider = CachedProvider.wrap(new DispatchProvider(playerProvider, sourceId, sessionProvider, configProvider, appScope.scopeProvider, licenseProvider, 0));
        resumeProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, configProvider, appScope.scopeProvider, decoderProvider, 2));
        // delayProvider and the local delaySource exist to feed reporterProvider, and delaySource
        // adds the fixed TimelineDefaults.
        delayProvider = CachedProvider.wrap(new DependentFactory(appComponent.trackStoreProvider, 3));
        Provider2 timelineDefaults = CachedProvider.wrap(TimelineDefaults.INSTANCE);
        Provider2 delaySource = CachedProvider.wrap(new ServiceProviderFactory(delayProvider, timelineDefaults, 5));
        // Reuses drmProvider, delaySource and retryProvider.
        reporterProvider = CachedProvider.wrap(new TimelineProvider(sourceId, playerProvider, sessionProvider, configProvider, appScope.scopeProvider, drmProvider, delaySource, retryProvider, 0));
        // The cast reads the same object as the appScope parameter, so root.scopeProvider and
        // appScope.scopeProvider name the same field of one object.
        AppScope root = (AppScope) this.rootComponent;
        metadataProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, configProvider, root.scopeProvider, 2));
        thumbnailProvider = CachedProvider.wrap(new ComponentProvider(sourceId, playerProvider, sessionProvider, configProvider, root.scopeProvider, 5));
        // Same for the parent: this cast refers to the appComponent parameter.
        AppComponent parent = (AppComponent) this.parentComponent;
        // Reads chapterSourceProvider from the root, together with the parent's source state and
        // dispatcher.
        chapterProvider = CachedProvider.wrap(new DispatchProvider(sourceId, root.context, parent.sourceStateProvider, parent.dispatcherProvider, root.chapterSourceProvider, configProvider, 3));
        // markerSource is a local reached only through markerProvider.
        Provider2 markerSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, root.markerSourceProvider, 21));
        markerProvider = CachedProvider.wrap(new ServiceProviderFactory(sessionProvider, markerSource, 16));
        // Takes only the source id and session.
        cueProvider = CachedProvider.wrap(new ServiceProviderFactory(sourceId, sessionProvider, 18));
        // Reuses the same streamProvider binding that sourceProvider holds.
        rangeProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, streamProvider, root.scopeProvider, 7));
        // windowProvider and volumeProvider share factory, inputs and order, differing only in the
        // trailing integer, 1 versus 16.
        windowProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 1));
        // rateProvider, muteProvider and videoProvider all use ServiceFactory. muteProvider and
        // videoProvider take identical inputs and differ only in the trailing integer, 8 versus 1.
        rateProvider = CachedProvider.wrap(new ServiceFactory(playerProvider, sessionProvider, configProvider, 5));
        volumeProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 16));
        muteProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 8));
        surfaceProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 26));
        renderProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 29));
        // Puts sessionProvider before the root's playback provider and the player. This order is
        // not the one used by the player/session/config group above.
        audioProvider = CachedProvider.wrap(new ComponentProvider2(sessionProvider, root.playbackProvider, playerProvider, 27));
        videoProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 1));
        // Takes the parent's dispatcher in third position, between player and session.
        analyticsProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, parent.dispatcherProvider, sessionProvider, configProvider, root.scopeProvider, 7));
        // storeSource and storeDispatcher are locals. The parent's storeProvider reaches
        // assembledSession only through them.
        Provider2 storeSource = CachedProvider.wrap(new DependentFactory(parent.storeProvider, 18));
        Provider2 storeDispatcher = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, root.scopeProvider, root.context, storeSource, 6));
        // Arguments are matched by position only. The call takes the scope, session and
        // playerDelegate first, then the bindings, and ends with analyticsProvider,
        // liveConfigHolder and storeDispatcher. Editing one slot without the matching parameter of
        // LivePlayerProvider rewires the session.
        assembledSession = CachedProvider.wrap(new LivePlayerProvider(root.scopeProvider, sessionProvider, parent.playerDelegate, eventProvider, sourceProvider, playlistProvider, subtitleProvider, mediaGraphProvider, seekProvider, pauseProvider, resumeProvider, reporterProvider, metadataProvider, thumbnailProvider, chapterProvider, latencyProvider, markerProvider, abrProvider, cueProvider, rangeProvider, windowProvider, rateProvider, volumeProvider, muteProvider, clockProvider,
                surfaceProvider, renderProvider, audioProvider, videoProvider, retryProvider, analyticsProvider, liveConfigHolder, storeDispatcher));
    }

    /**
     * The same sequence as the AppScope constructor, with PlayerComponent as root and
     * AppComponent2 as parent. Like that constructor, it reads liveEdgeSettingsProvider and
     * chapterSourceProvider.
     */
    public LiveSourceWiring(PlayerComponent player, AppComponent2 appComponent2, String id, PlayerEventBus eventBus, SourceLiveConfig liveConfig) {
        variant = 1;
        this.rootComponent = player;
        this.parentComponent = appComponent2;
        sourceId = ContextHolder.wrap(id);
        Provider2 storeFactory = CachedProvider.wrap(new StoreFactoryProvider(sourceId, 0));
        // The parent here is AppComponent2, which supplies source state, player instance,
        // dispatcher and track stores exactly as AppComponent does in the first constructor.
        sessionProvider = CachedProvider.wrap(new ServiceProviderFactory(appComponent2.sourceStateProvider, storeFactory, 3));
        playerProvider = CachedProvider.wrap(new ProviderFactory(appComponent2.playerInstanceProvider, 5));
        ContextHolder eventBusHolder = ContextHolder.wrap(eventBus);
        // The event-bus pairing reads the PlayerComponent root's eventBusProvider.
        configProvider = CachedProvider.wrap(new ProviderBinding(eventBusHolder, player.eventBusProvider));
        eventProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 5));
        loaderProvider = CachedProvider.wrap(new ComponentFactory(sourceId, configProvider, sessionProvider, appComponent2.dispatcherProvider, 13));
        timeoutProvider = CachedProvider.wrap(new DependentFactory(player.timeProvider, 29));
        retryProvider = CachedProvider.wrap(new ServiceProviderFactory(player.schedulerProvider, configProvider, 11));
        segmentProvider = CachedProvider.wrap(new ComponentFactory(sourceId, appComponent2.dispatcherProvider, timeoutProvider, retryProvider, 0));
        Provider2 trackFilters = CachedProvider.wrap(TrackFilters.cache);
        manifestProvider = CachedProvider.wrap(new ComponentFactory(player.context, sourceId, appComponent2.dispatcherProvider, trackFilters, 15));
        bufferProvider = CachedProvider.wrap(new ComponentFactory(sourceId, appComponent2.dispatcherProvider, timeoutProvider, retryProvider, 11));
        clockProvider = CachedProvider.wrap(AudioDefaults.INSTANCE);
        Provider2 bufferSource = CachedProvider.wrap(new ComponentProvider(sourceId, appComponent2.dispatcherProvider, bufferProvider, retryProvider, clockProvider, 10));
        streamProvider = CachedProvider.wrap(new DispatchProvider(sourceId, sessionProvider, segmentProvider, manifestProvider, bufferSource, configProvider, 8));
        latencyProvider = CachedProvider.wrap(new DependentFactory(player.timeProvider, 4));
        Provider2 latencySource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, latencyProvider, 20));
        // Live-edge settings come from PlayerComponent.liveEdgeSettingsProvider, the same field
        // name the AppScope constructor reads.
        liveEdgeProvider = CachedProvider.wrap(new LiveComponentFactory(sourceId, sessionProvider, playerProvider, latencySource, player.scopeProvider, configProvider, player.liveEdgeSettingsProvider, 2));
        Provider2 clockSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, clockProvider, 22));
        sourceProvider = CachedProvider.wrap(new LiveStreamGraph(sourceId, playerProvider, sessionProvider, player.scopeProvider, loaderProvider, streamProvider, liveEdgeProvider, clockSource, player.playbackProvider, configProvider));
        emptyProvider = CachedProvider.wrap(ThumbnailTrackSource.errorLog);
        statusProvider = CachedProvider.wrap(new ServiceProviderFactory(player.statusSourceProvider, playerProvider, 28));
        Provider2 speedAction = CachedProvider.wrap(ActionTypes.speed);
        Provider2 speedSource = CachedProvider.wrap(new DependentFactory(speedAction, 2));
        trackProvider = CachedProvider.wrap(new ComponentProvider2(statusProvider, speedSource, retryProvider, 1));
        qualityProvider = CachedProvider.wrap(new ComponentProvider(playerProvider, statusProvider, retryProvider, appComponent2.trackStoreProvider, player.trackSelectionProvider, 2));
        adProvider = CachedProvider.wrap(ActionTypes.quality);
        Provider2 adSource = CachedProvider.wrap(new DependentFactory(adProvider, 10));
        playlistProvider = CachedProvider.wrap(new ThumbnailTrackProvider(sourceId, playerProvider, sessionProvider, configProvider, appComponent2.dispatcherProvider, player.context, player.scopeProvider, player.trackSelectionProvider, retryProvider, emptyProvider, trackProvider, qualityProvider, appComponent2.trackManagerProvider, appComponent2.trackStoreProvider, adSource));
        decoderProvider = CachedProvider.wrap(ActionTypes.brightness);
        drmProvider = CachedProvider.wrap(ActionTypes.seeker);
        licenseProvider = CachedProvider.wrap(ActionTypes.volume);
        subtitleProvider = CachedProvider.wrap(new ComponentProvider2(decoderProvider, drmProvider, licenseProvider, 18));
        captionProvider = CachedProvider.wrap(new ComponentProvider2(player.configHolder, player.context, player.captionSourceProvider, 10));
        liveConfigHolder = ContextHolder.wrap(liveConfig);
        // This variant's live-config source is PlayerComponent.liveConfigSourceProvider. The other
        // inputs match the first constructor.
        latencyControllerProvider = CachedProvider.wrap(new LiveConfigProvider(player.timeProvider, liveConfigHolder, player.liveConfigSourceProvider, latencyProvider, adProvider, configProvider));
        Provider2 sourceDefaults = CachedProvider.wrap(SourceDefaults.INSTANCE);
        bufferControllerProvider = CachedProvider.wrap(new ComponentProvider2(retryProvider, player.scopeProvider, sourceDefaults, 11));
        abrProvider = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, configProvider, 23));
        Provider2 contextProvider = CachedProvider.wrap(new ProviderFactory(player.context, 3));
        mediaGraphProvider = CachedProvider.wrap(new SourceProviderFactory(sourceId, player.context, player.deviceProvider, appComponent2.dispatcherProvider, sourceProvider, captionProvider, latencyControllerProvider, bufferControllerProvider, abrProvider, contextProvider, sessionProvider, 0));
        seekProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 2));
        pauseProvider = CachedProvider.wrap(new DispatchProvider(playerProvider, sourceId, sessionProvider, configProvider, player.scopeProvider, licenseProvider, 0));
        resumeProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, configProvider, player.scopeProvider, decoderProvider, 2));
        delayProvider = CachedProvider.wrap(new DependentFactory(appComponent2.trackStoreProvider, 3));
        Provider2 timelineDefaults = CachedProvider.wrap(TimelineDefaults.INSTANCE);
        Provider2 delaySource = CachedProvider.wrap(new ServiceProviderFactory(delayProvider, timelineDefaults, 5));
        reporterProvider = CachedProvider.wrap(new TimelineProvider(sourceId, playerProvider, sessionProvider, configProvider, player.scopeProvider, drmProvider, delaySource, retryProvider, 0));
        // The cast matches the player parameter assigned to rootComponent at the start of this
        // constructor.
        PlayerComponent root = (PlayerComponent) this.rootComponent;
        metadataProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, configProvider, root.scopeProvider, 2));
        thumbnailProvider = CachedProvider.wrap(new ComponentProvider(sourceId, playerProvider, sessionProvider, configProvider, root.scopeProvider, 5));
        AppComponent2 parent = (AppComponent2) this.parentComponent;
        // Reads chapterSourceProvider, as the AppScope and AppComponent3 constructors do.
        chapterProvider = CachedProvider.wrap(new DispatchProvider(sourceId, root.context, parent.sourceStateProvider, parent.dispatcherProvider, root.chapterSourceProvider, configProvider, 3));
        Provider2 markerSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, root.markerSourceProvider, 21));
        markerProvider = CachedProvider.wrap(new ServiceProviderFactory(sessionProvider, markerSource, 16));
        cueProvider = CachedProvider.wrap(new ServiceProviderFactory(sourceId, sessionProvider, 18));
        rangeProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, streamProvider, root.scopeProvider, 7));
        windowProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 1));
        rateProvider = CachedProvider.wrap(new ServiceFactory(playerProvider, sessionProvider, configProvider, 5));
        volumeProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 16));
        muteProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 8));
        surfaceProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 26));
        renderProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 29));
        audioProvider = CachedProvider.wrap(new ComponentProvider2(sessionProvider, root.playbackProvider, playerProvider, 27));
        videoProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 1));
        analyticsProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, parent.dispatcherProvider, sessionProvider, configProvider, root.scopeProvider, 7));
        Provider2 storeSource = CachedProvider.wrap(new DependentFactory(parent.storeProvider, 18));
        Provider2 storeDispatcher = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, root.scopeProvider, root.context, storeSource, 6));
        // The same positional argument list as in the other constructors. Only the objects behind
        // root and parent differ.
        assembledSession = CachedProvider.wrap(new LivePlayerProvider(root.scopeProvider, sessionProvider, parent.playerDelegate, eventProvider, sourceProvider, playlistProvider, subtitleProvider, mediaGraphProvider, seekProvider, pauseProvider, resumeProvider, reporterProvider, metadataProvider, thumbnailProvider, chapterProvider, latencyProvider, markerProvider, abrProvider, cueProvider, rangeProvider, windowProvider, rateProvider, volumeProvider,
                muteProvider, clockProvider, surfaceProvider, renderProvider, audioProvider, videoProvider, retryProvider, analyticsProvider, liveConfigHolder, storeDispatcher));
    }

    /**
     * Wiring for a PlayerComponentImpl root with a SessionComponent parent, stored as variant 2.
     * The AppComponent4 constructor takes the same root type, and the two build the same graph
     * from matching inputs.
     */
    public LiveSourceWiring(PlayerComponentImpl playerComponent, SessionComponent sessionComponent, String id, PlayerEventBus eventBus, SourceLiveConfig liveConfig) {
        variant = 2;
        this.rootComponent = playerComponent;
        this.parentComponent = sessionComponent;
        sourceId = ContextHolder.wrap(id);
        Provider2 storeFactory = CachedProvider.wrap(new StoreFactoryProvider(sourceId, 0));
        // SessionComponent fills the parent role, supplying source state, player instance,
        // dispatcher, track stores and store.
        sessionProvider = CachedProvider.wrap(new ServiceProviderFactory(sessionComponent.sourceStateProvider, storeFactory, 3));
        playerProvider = CachedProvider.wrap(new ProviderFactory(sessionComponent.playerInstanceProvider, 5));
        ContextHolder eventBusHolder = ContextHolder.wrap(eventBus);
        configProvider = CachedProvider.wrap(new ProviderBinding(eventBusHolder, playerComponent.eventBusProvider));
        eventProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 5));
        loaderProvider = CachedProvider.wrap(new ComponentFactory(sourceId, configProvider, sessionProvider, sessionComponent.dispatcherProvider, 13));
        timeoutProvider = CachedProvider.wrap(new DependentFactory(playerComponent.timeProvider, 29));
        retryProvider = CachedProvider.wrap(new ServiceProviderFactory(playerComponent.schedulerProvider, configProvider, 11));
        segmentProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionComponent.dispatcherProvider, timeoutProvider, retryProvider, 0));
        Provider2 trackFilters = CachedProvider.wrap(TrackFilters.cache);
        manifestProvider = CachedProvider.wrap(new ComponentFactory(playerComponent.context, sourceId, sessionComponent.dispatcherProvider, trackFilters, 15));
        bufferProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionComponent.dispatcherProvider, timeoutProvider, retryProvider, 11));
        clockProvider = CachedProvider.wrap(AudioDefaults.INSTANCE);
        Provider2 bufferSource = CachedProvider.wrap(new ComponentProvider(sourceId, sessionComponent.dispatcherProvider, bufferProvider, retryProvider, clockProvider, 10));
        streamProvider = CachedProvider.wrap(new DispatchProvider(sourceId, sessionProvider, segmentProvider, manifestProvider, bufferSource, configProvider, 8));
        latencyProvider = CachedProvider.wrap(new DependentFactory(playerComponent.timeProvider, 4));
        Provider2 latencySource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, latencyProvider, 20));
        // Live-edge settings here come from PlayerComponentImpl.sourceSettingsProvider. The
        // AppComponent4 constructor, with the same root type, reads liveSettingsProvider instead.
        liveEdgeProvider = CachedProvider.wrap(new LiveComponentFactory(sourceId, sessionProvider, playerProvider, latencySource, playerComponent.scopeProvider, configProvider, playerComponent.sourceSettingsProvider, 2));
        Provider2 clockSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, clockProvider, 22));
        sourceProvider = CachedProvider.wrap(new LiveStreamGraph(sourceId, playerProvider, sessionProvider, playerComponent.scopeProvider, loaderProvider, streamProvider, liveEdgeProvider, clockSource, playerComponent.playbackProvider, configProvider));
        emptyProvider = CachedProvider.wrap(ThumbnailTrackSource.errorLog);
        statusProvider = CachedProvider.wrap(new ServiceProviderFactory(playerComponent.statusSourceProvider, playerProvider, 28));
        Provider2 speedAction = CachedProvider.wrap(ActionTypes.speed);
        Provider2 speedSource = CachedProvider.wrap(new DependentFactory(speedAction, 2));
        trackProvider = CachedProvider.wrap(new ComponentProvider2(statusProvider, speedSource, retryProvider, 1));
        qualityProvider = CachedProvider.wrap(new ComponentProvider(playerProvider, statusProvider, retryProvider, sessionComponent.trackStoreProvider, playerComponent.trackSelectionProvider, 2));
        adProvider = CachedProvider.wrap(ActionTypes.quality);
        Provider2 adSource = CachedProvider.wrap(new DependentFactory(adProvider, 10));
        playlistProvider = CachedProvider.wrap(new ThumbnailTrackProvider(sourceId, playerProvider, sessionProvider, configProvider, sessionComponent.dispatcherProvider, playerComponent.context, playerComponent.scopeProvider, playerComponent.trackSelectionProvider, retryProvider, emptyProvider, trackProvider, qualityProvider, sessionComponent.trackManagerProvider, sessionComponent.trackStoreProvider, adSource));
        decoderProvider = CachedProvider.wrap(ActionTypes.brightness);
        drmProvider = CachedProvider.wrap(ActionTypes.seeker);
        licenseProvider = CachedProvider.wrap(ActionTypes.volume);
        subtitleProvider = CachedProvider.wrap(new ComponentProvider2(decoderProvider, drmProvider, licenseProvider, 18));
        captionProvider = CachedProvider.wrap(new ComponentProvider2(playerComponent.configHolder, playerComponent.context, playerComponent.captionSourceProvider, 10));
        liveConfigHolder = ContextHolder.wrap(liveConfig);
        latencyControllerProvider = CachedProvider.wrap(new LiveConfigProvider(playerComponent.timeProvider, liveConfigHolder, playerComponent.liveConfigSourceProvider, latencyProvider, adProvider, configProvider));
        Provider2 sourceDefaults = CachedProvider.wrap(SourceDefaults.INSTANCE);
        bufferControllerProvider = CachedProvider.wrap(new ComponentProvider2(retryProvider, playerComponent.scopeProvider, sourceDefaults, 11));
        abrProvider = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, configProvider, 23));
        Provider2 contextProvider = CachedProvider.wrap(new ProviderFactory(playerComponent.context, 3));
        mediaGraphProvider = CachedProvider.wrap(new SourceProviderFactory(sourceId, playerComponent.context, playerComponent.deviceProvider, sessionComponent.dispatcherProvider, sourceProvider, captionProvider, latencyControllerProvider, bufferControllerProvider, abrProvider, contextProvider, sessionProvider, 0));
        seekProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 2));
        pauseProvider = CachedProvider.wrap(new DispatchProvider(playerProvider, sourceId, sessionProvider, configProvider, playerComponent.scopeProvider, licenseProvider, 0));
        resumeProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, configProvider, playerComponent.scopeProvider, decoderProvider, 2));
        delayProvider = CachedProvider.wrap(new DependentFactory(sessionComponent.trackStoreProvider, 3));
        Provider2 timelineDefaults = CachedProvider.wrap(TimelineDefaults.INSTANCE);
        Provider2 delaySource = CachedProvider.wrap(new ServiceProviderFactory(delayProvider, timelineDefaults, 5));
        reporterProvider = CachedProvider.wrap(new TimelineProvider(sourceId, playerProvider, sessionProvider, configProvider, playerComponent.scopeProvider, drmProvider, delaySource, retryProvider, 0));
        // The cast matches the playerComponent parameter stored in rootComponent at the start of
        // this constructor.
        PlayerComponentImpl root = (PlayerComponentImpl) this.rootComponent;
        metadataProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, configProvider, root.scopeProvider, 2));
        thumbnailProvider = CachedProvider.wrap(new ComponentProvider(sourceId, playerProvider, sessionProvider, configProvider, root.scopeProvider, 5));
        SessionComponent parent = (SessionComponent) this.parentComponent;
        // Reads the root's chapterSettingsProvider, as the AppComponent4 constructor does, where
        // the AppScope, PlayerComponent and AppComponent3 constructors read chapterSourceProvider.
        chapterProvider = CachedProvider.wrap(new DispatchProvider(sourceId, root.context, parent.sourceStateProvider, parent.dispatcherProvider, root.chapterSettingsProvider, configProvider, 3));
        Provider2 markerSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, root.markerSourceProvider, 21));
        markerProvider = CachedProvider.wrap(new ServiceProviderFactory(sessionProvider, markerSource, 16));
        cueProvider = CachedProvider.wrap(new ServiceProviderFactory(sourceId, sessionProvider, 18));
        rangeProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, streamProvider, root.scopeProvider, 7));
        windowProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 1));
        rateProvider = CachedProvider.wrap(new ServiceFactory(playerProvider, sessionProvider, configProvider, 5));
        volumeProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 16));
        muteProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 8));
        surfaceProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 26));
        renderProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 29));
        audioProvider = CachedProvider.wrap(new ComponentProvider2(sessionProvider, root.playbackProvider, playerProvider, 27));
        videoProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 1));
        analyticsProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, parent.dispatcherProvider, sessionProvider, configProvider, root.scopeProvider, 7));
        Provider2 storeSource = CachedProvider.wrap(new DependentFactory(parent.storeProvider, 18));
        Provider2 storeDispatcher = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, root.scopeProvider, root.context, storeSource, 6));
        // The same positional list. playerDelegate comes from SessionComponent.
        assembledSession = CachedProvider.wrap(new LivePlayerProvider(root.scopeProvider, sessionProvider, parent.playerDelegate, eventProvider, sourceProvider, playlistProvider, subtitleProvider, mediaGraphProvider, seekProvider, pauseProvider, resumeProvider, reporterProvider, metadataProvider, thumbnailProvider, chapterProvider, latencyProvider, markerProvider, abrProvider, cueProvider, rangeProvider, windowProvider, rateProvider,
                volumeProvider, muteProvider, clockProvider, surfaceProvider, renderProvider, audioProvider, videoProvider, retryProvider, analyticsProvider, liveConfigHolder, storeDispatcher));
    }

    /**
     * Also takes a PlayerComponentImpl root, but pairs it with AppComponent4 and sets variant to
     * 4. The live-edge binding reads liveSettingsProvider, and the chapter binding reads
     * chapterSettingsProvider.
     */
    public LiveSourceWiring(PlayerComponentImpl playerComponentImpl, AppComponent4 appComponent4, String id, PlayerEventBus eventBus, SourceLiveConfig liveConfig) {
        // The flag is 4 even though this constructor sits before the one that sets 3. The value
        // tracks the component pair, not the position in the file.
        variant = 4;
        this.rootComponent = playerComponentImpl;
        this.parentComponent = appComponent4;
        sourceId = ContextHolder.wrap(id);
        Provider2 storeFactory = CachedProvider.wrap(new StoreFactoryProvider(sourceId, 0));
        // AppComponent4 supplies every parent-side input, just as SessionComponent does in the
        // constructor above.
        sessionProvider = CachedProvider.wrap(new ServiceProviderFactory(appComponent4.sourceStateProvider, storeFactory, 3));
        playerProvider = CachedProvider.wrap(new ProviderFactory(appComponent4.playerInstanceProvider, 5));
        ContextHolder eventBusHolder = ContextHolder.wrap(eventBus);
        // The event-bus pairing reads the PlayerComponentImpl root's eventBusProvider.
        configProvider = CachedProvider.wrap(new ProviderBinding(eventBusHolder, playerComponentImpl.eventBusProvider));
        eventProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 5));
        loaderProvider = CachedProvider.wrap(new ComponentFactory(sourceId, configProvider, sessionProvider, appComponent4.dispatcherProvider, 13));
        timeoutProvider = CachedProvider.wrap(new DependentFactory(playerComponentImpl.timeProvider, 29));
        retryProvider = CachedProvider.wrap(new ServiceProviderFactory(playerComponentImpl.schedulerProvider, configProvider, 11));
        segmentProvider = CachedProvider.wrap(new ComponentFactory(sourceId, appComponent4.dispatcherProvider, timeoutProvider, retryProvider, 0));
        Provider2 trackFilters = CachedProvider.wrap(TrackFilters.cache);
        manifestProvider = CachedProvider.wrap(new ComponentFactory(playerComponentImpl.context, sourceId, appComponent4.dispatcherProvider, trackFilters, 15));
        bufferProvider = CachedProvider.wrap(new ComponentFactory(sourceId, appComponent4.dispatcherProvider, timeoutProvider, retryProvider, 11));
        clockProvider = CachedProvider.wrap(AudioDefaults.INSTANCE);
        Provider2 bufferSource = CachedProvider.wrap(new ComponentProvider(sourceId, appComponent4.dispatcherProvider, bufferProvider, retryProvider, clockProvider, 10));
        streamProvider = CachedProvider.wrap(new DispatchProvider(sourceId, sessionProvider, segmentProvider, manifestProvider, bufferSource, configProvider, 8));
        latencyProvider = CachedProvider.wrap(new DependentFactory(playerComponentImpl.timeProvider, 4));
        Provider2 latencySource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, latencyProvider, 20));
        // liveSettingsProvider is read from the root, in the position the SessionComponent
        // constructor fills with sourceSettingsProvider.
        liveEdgeProvider = CachedProvider.wrap(new LiveComponentFactory(sourceId, sessionProvider, playerProvider, latencySource, playerComponentImpl.scopeProvider, configProvider, playerComponentImpl.liveSettingsProvider, 2));
        Provider2 clockSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, clockProvider, 22));
        sourceProvider = CachedProvider.wrap(new LiveStreamGraph(sourceId, playerProvider, sessionProvider, playerComponentImpl.scopeProvider, loaderProvider, streamProvider, liveEdgeProvider, clockSource, playerComponentImpl.playbackProvider, configProvider));
        emptyProvider = CachedProvider.wrap(ThumbnailTrackSource.errorLog);
        statusProvider = CachedProvider.wrap(new ServiceProviderFactory(playerComponentImpl.statusSourceProvider, playerProvider, 28));
        Provider2 speedAction = CachedProvider.wrap(ActionTypes.speed);
        Provider2 speedSource = CachedProvider.wrap(new DependentFactory(speedAction, 2));
        trackProvider = CachedProvider.wrap(new ComponentProvider2(statusProvider, speedSource, retryProvider, 1));
        qualityProvider = CachedProvider.wrap(new ComponentProvider(playerProvider, statusProvider, retryProvider, appComponent4.trackStoreProvider, playerComponentImpl.trackSelectionProvider, 2));
        adProvider = CachedProvider.wrap(ActionTypes.quality);
        Provider2 adSource = CachedProvider.wrap(new DependentFactory(adProvider, 10));
        playlistProvider = CachedProvider.wrap(new ThumbnailTrackProvider(sourceId, playerProvider, sessionProvider, configProvider, appComponent4.dispatcherProvider, playerComponentImpl.context, playerComponentImpl.scopeProvider, playerComponentImpl.trackSelectionProvider, retryProvider, emptyProvider, trackProvider, qualityProvider, appComponent4.trackManagerProvider, appComponent4.trackStoreProvider, adSource));
        decoderProvider = CachedProvider.wrap(ActionTypes.brightness);
        drmProvider = CachedProvider.wrap(ActionTypes.seeker);
        licenseProvider = CachedProvider.wrap(ActionTypes.volume);
        subtitleProvider = CachedProvider.wrap(new ComponentProvider2(decoderProvider, drmProvider, licenseProvider, 18));
        captionProvider = CachedProvider.wrap(new ComponentProvider2(playerComponentImpl.configHolder, playerComponentImpl.context, playerComponentImpl.captionSourceProvider, 10));
        liveConfigHolder = ContextHolder.wrap(liveConfig);
        // Live-config inputs come from PlayerComponentImpl.liveConfigSourceProvider and
        // timeProvider.
        latencyControllerProvider = CachedProvider.wrap(new LiveConfigProvider(playerComponentImpl.timeProvider, liveConfigHolder, playerComponentImpl.liveConfigSourceProvider, latencyProvider, adProvider, configProvider));
        Provider2 sourceDefaults = CachedProvider.wrap(SourceDefaults.INSTANCE);
        bufferControllerProvider = CachedProvider.wrap(new ComponentProvider2(retryProvider, playerComponentImpl.scopeProvider, sourceDefaults, 11));
        abrProvider = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, configProvider, 23));
        Provider2 contextProvider = CachedProvider.wrap(new ProviderFactory(playerComponentImpl.context, 3));
        mediaGraphProvider = CachedProvider.wrap(new SourceProviderFactory(sourceId, playerComponentImpl.context, playerComponentImpl.deviceProvider, appComponent4.dispatcherProvider, sourceProvider, captionProvider, latencyControllerProvider, bufferControllerProvider, abrProvider, contextProvider, sessionProvider, 0));
        seekProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 2));
        pauseProvider = CachedProvider.wrap(new DispatchProvider(playerProvider, sourceId, sessionProvider, configProvider, playerComponentImpl.scopeProvider, licenseProvider, 0));
        resumeProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, configProvider, playerComponentImpl.scopeProvider, decoderProvider, 2));
        delayProvider = CachedProvider.wrap(new DependentFactory(appComponent4.trackStoreProvider, 3));
        Provider2 timelineDefaults = CachedProvider.wrap(TimelineDefaults.INSTANCE);
        Provider2 delaySource = CachedProvider.wrap(new ServiceProviderFactory(delayProvider, timelineDefaults, 5));
        reporterProvider = CachedProvider.wrap(new TimelineProvider(sourceId, playerProvider, sessionProvider, configProvider, playerComponentImpl.scopeProvider, drmProvider, delaySource, retryProvider, 0));
        // The cast matches the playerComponentImpl parameter assigned to rootComponent above.
        PlayerComponentImpl root = (PlayerComponentImpl) this.rootComponent;
        metadataProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, configProvider, root.scopeProvider, 2));
        thumbnailProvider = CachedProvider.wrap(new ComponentProvider(sourceId, playerProvider, sessionProvider, configProvider, root.scopeProvider, 5));
        // The parent cast matches appComponent4. Later bindings read source state, dispatcher and
        // store from it.
        AppComponent4 parent = (AppComponent4) this.parentComponent;
        // In this variant the chapter binding takes the root's chapterSettingsProvider in the
        // position the other variants fill with chapterSourceProvider.
        chapterProvider = CachedProvider.wrap(new DispatchProvider(sourceId, root.context, parent.sourceStateProvider, parent.dispatcherProvider, root.chapterSettingsProvider, configProvider, 3));
        Provider2 markerSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, root.markerSourceProvider, 21));
        markerProvider = CachedProvider.wrap(new ServiceProviderFactory(sessionProvider, markerSource, 16));
        cueProvider = CachedProvider.wrap(new ServiceProviderFactory(sourceId, sessionProvider, 18));
        rangeProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, streamProvider, root.scopeProvider, 7));
        windowProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 1));
        rateProvider = CachedProvider.wrap(new ServiceFactory(playerProvider, sessionProvider, configProvider, 5));
        volumeProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 16));
        muteProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 8));
        surfaceProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 26));
        renderProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 29));
        audioProvider = CachedProvider.wrap(new ComponentProvider2(sessionProvider, root.playbackProvider, playerProvider, 27));
        videoProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 1));
        analyticsProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, parent.dispatcherProvider, sessionProvider, configProvider, root.scopeProvider, 7));
        Provider2 storeSource = CachedProvider.wrap(new DependentFactory(parent.storeProvider, 18));
        Provider2 storeDispatcher = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, root.scopeProvider, root.context, storeSource, 6));
        // The same positional list. playerDelegate is taken from AppComponent4.
        assembledSession = CachedProvider.wrap(new LivePlayerProvider(root.scopeProvider, sessionProvider, parent.playerDelegate, eventProvider, sourceProvider, playlistProvider, subtitleProvider, mediaGraphProvider, seekProvider, pauseProvider, resumeProvider, reporterProvider, metadataProvider, thumbnailProvider, chapterProvider, latencyProvider, markerProvider, abrProvider, cueProvider, rangeProvider, windowProvider, rateProvider, volumeProvider,
                muteProvider, clockProvider, surfaceProvider, renderProvider, audioProvider, videoProvider, retryProvider, analyticsProvider, liveConfigHolder, storeDispatcher));
    }

    /**
     * Wiring with AppComponent3 in the root role and PlayerComponent2 in the parent role, stored
     * as variant 3. It reads liveEdgeSettingsProvider and chapterSourceProvider, like the first
     * two constructors.
     */
    public LiveSourceWiring(AppComponent3 appComponent3, PlayerComponent2 playerComponent2, String id, PlayerEventBus eventBus, SourceLiveConfig liveConfig) {
        variant = 3;
        this.rootComponent = appComponent3;
        this.parentComponent = playerComponent2;
        sourceId = ContextHolder.wrap(id);
        Provider2 storeFactory = CachedProvider.wrap(new StoreFactoryProvider(sourceId, 0));
        // PlayerComponent2 supplies source state and, below, the player instance, dispatcher,
        // track stores, store and playerDelegate.
        sessionProvider = CachedProvider.wrap(new ServiceProviderFactory(playerComponent2.sourceStateProvider, storeFactory, 3));
        playerProvider = CachedProvider.wrap(new ProviderFactory(playerComponent2.playerInstanceProvider, 5));
        ContextHolder eventBusHolder = ContextHolder.wrap(eventBus);
        // The event-bus pairing reads AppComponent3's eventBusProvider.
        configProvider = CachedProvider.wrap(new ProviderBinding(eventBusHolder, appComponent3.eventBusProvider));
        eventProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 5));
        loaderProvider = CachedProvider.wrap(new ComponentFactory(sourceId, configProvider, sessionProvider, playerComponent2.dispatcherProvider, 13));
        timeoutProvider = CachedProvider.wrap(new DependentFactory(appComponent3.timeProvider, 29));
        retryProvider = CachedProvider.wrap(new ServiceProviderFactory(appComponent3.schedulerProvider, configProvider, 11));
        segmentProvider = CachedProvider.wrap(new ComponentFactory(sourceId, playerComponent2.dispatcherProvider, timeoutProvider, retryProvider, 0));
        Provider2 trackFilters = CachedProvider.wrap(TrackFilters.cache);
        manifestProvider = CachedProvider.wrap(new ComponentFactory(appComponent3.context, sourceId, playerComponent2.dispatcherProvider, trackFilters, 15));
        bufferProvider = CachedProvider.wrap(new ComponentFactory(sourceId, playerComponent2.dispatcherProvider, timeoutProvider, retryProvider, 11));
        clockProvider = CachedProvider.wrap(AudioDefaults.INSTANCE);
        Provider2 bufferSource = CachedProvider.wrap(new ComponentProvider(sourceId, playerComponent2.dispatcherProvider, bufferProvider, retryProvider, clockProvider, 10));
        streamProvider = CachedProvider.wrap(new DispatchProvider(sourceId, sessionProvider, segmentProvider, manifestProvider, bufferSource, configProvider, 8));
        latencyProvider = CachedProvider.wrap(new DependentFactory(appComponent3.timeProvider, 4));
        Provider2 latencySource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, latencyProvider, 20));
        // Live-edge settings come from AppComponent3.liveEdgeSettingsProvider.
        liveEdgeProvider = CachedProvider.wrap(new LiveComponentFactory(sourceId, sessionProvider, playerProvider, latencySource, appComponent3.scopeProvider, configProvider, appComponent3.liveEdgeSettingsProvider, 2));
        Provider2 clockSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, clockProvider, 22));
        sourceProvider = CachedProvider.wrap(new LiveStreamGraph(sourceId, playerProvider, sessionProvider, appComponent3.scopeProvider, loaderProvider, streamProvider, liveEdgeProvider, clockSource, appComponent3.playbackProvider, configProvider));
        emptyProvider = CachedProvider.wrap(ThumbnailTrackSource.errorLog);
        statusProvider = CachedProvider.wrap(new ServiceProviderFactory(appComponent3.statusSourceProvider, playerProvider, 28));
        Provider2 speedAction = CachedProvider.wrap(ActionTypes.speed);
        Provider2 speedSource = CachedProvider.wrap(new DependentFactory(speedAction, 2));
        trackProvider = CachedProvider.wrap(new ComponentProvider2(statusProvider, speedSource, retryProvider, 1));
        qualityProvider = CachedProvider.wrap(new ComponentProvider(playerProvider, statusProvider, retryProvider, playerComponent2.trackStoreProvider, appComponent3.trackSelectionProvider, 2));
        adProvider = CachedProvider.wrap(ActionTypes.quality);
        Provider2 adSource = CachedProvider.wrap(new DependentFactory(adProvider, 10));
        playlistProvider = CachedProvider.wrap(new ThumbnailTrackProvider(sourceId, playerProvider, sessionProvider, configProvider, playerComponent2.dispatcherProvider, appComponent3.context, appComponent3.scopeProvider, appComponent3.trackSelectionProvider, retryProvider, emptyProvider, trackProvider, qualityProvider, playerComponent2.trackManagerProvider, playerComponent2.trackStoreProvider, adSource));
        decoderProvider = CachedProvider.wrap(ActionTypes.brightness);
        drmProvider = CachedProvider.wrap(ActionTypes.seeker);
        licenseProvider = CachedProvider.wrap(ActionTypes.volume);
        subtitleProvider = CachedProvider.wrap(new ComponentProvider2(decoderProvider, drmProvider, licenseProvider, 18));
        captionProvider = CachedProvider.wrap(new ComponentProvider2(appComponent3.configHolder, appComponent3.context, appComponent3.captionSourceProvider, 10));
        liveConfigHolder = ContextHolder.wrap(liveConfig);
        // Live-config inputs come from AppComponent3.timeProvider and liveConfigSourceProvider.
        latencyControllerProvider = CachedProvider.wrap(new LiveConfigProvider(appComponent3.timeProvider, liveConfigHolder, appComponent3.liveConfigSourceProvider, latencyProvider, adProvider, configProvider));
        Provider2 sourceDefaults = CachedProvider.wrap(SourceDefaults.INSTANCE);
        bufferControllerProvider = CachedProvider.wrap(new ComponentProvider2(retryProvider, appComponent3.scopeProvider, sourceDefaults, 11));
        abrProvider = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, configProvider, 23));
        Provider2 contextProvider = CachedProvider.wrap(new ProviderFactory(appComponent3.context, 3));
        mediaGraphProvider = CachedProvider.wrap(new SourceProviderFactory(sourceId, appComponent3.context, appComponent3.deviceProvider, playerComponent2.dispatcherProvider, sourceProvider, captionProvider, latencyControllerProvider, bufferControllerProvider, abrProvider, contextProvider, sessionProvider, 0));
        seekProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 2));
        pauseProvider = CachedProvider.wrap(new DispatchProvider(playerProvider, sourceId, sessionProvider, configProvider, appComponent3.scopeProvider, licenseProvider, 0));
        resumeProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, configProvider, appComponent3.scopeProvider, decoderProvider, 2));
        delayProvider = CachedProvider.wrap(new DependentFactory(playerComponent2.trackStoreProvider, 3));
        Provider2 timelineDefaults = CachedProvider.wrap(TimelineDefaults.INSTANCE);
        Provider2 delaySource = CachedProvider.wrap(new ServiceProviderFactory(delayProvider, timelineDefaults, 5));
        reporterProvider = CachedProvider.wrap(new TimelineProvider(sourceId, playerProvider, sessionProvider, configProvider, appComponent3.scopeProvider, drmProvider, delaySource, retryProvider, 0));
        // The cast matches the appComponent3 parameter stored in rootComponent.
        AppComponent3 root = (AppComponent3) this.rootComponent;
        metadataProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, configProvider, root.scopeProvider, 2));
        thumbnailProvider = CachedProvider.wrap(new ComponentProvider(sourceId, playerProvider, sessionProvider, configProvider, root.scopeProvider, 5));
        PlayerComponent2 parent = (PlayerComponent2) this.parentComponent;
        // Reads AppComponent3.chapterSourceProvider alongside PlayerComponent2's source state and
        // dispatcher.
        chapterProvider = CachedProvider.wrap(new DispatchProvider(sourceId, root.context, parent.sourceStateProvider, parent.dispatcherProvider, root.chapterSourceProvider, configProvider, 3));
        Provider2 markerSource = CachedProvider.wrap(new ComponentProvider2(sourceId, sessionProvider, root.markerSourceProvider, 21));
        markerProvider = CachedProvider.wrap(new ServiceProviderFactory(sessionProvider, markerSource, 16));
        cueProvider = CachedProvider.wrap(new ServiceProviderFactory(sourceId, sessionProvider, 18));
        rangeProvider = CachedProvider.wrap(new ComponentFactory(sourceId, sessionProvider, streamProvider, root.scopeProvider, 7));
        windowProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 1));
        rateProvider = CachedProvider.wrap(new ServiceFactory(playerProvider, sessionProvider, configProvider, 5));
        volumeProvider = CachedProvider.wrap(new ComponentFactory(sessionProvider, configProvider, root.playbackProvider, playerProvider, 16));
        muteProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 8));
        surfaceProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 26));
        renderProvider = CachedProvider.wrap(new ComponentProvider2(playerProvider, sessionProvider, configProvider, 29));
        audioProvider = CachedProvider.wrap(new ComponentProvider2(sessionProvider, root.playbackProvider, playerProvider, 27));
        videoProvider = CachedProvider.wrap(new ServiceFactory(sourceId, sessionProvider, playerProvider, 1));
        // Written with this., but it assigns the same final analyticsProvider field that the other
        // constructors set by bare name.
        this.analyticsProvider = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, parent.dispatcherProvider, sessionProvider, configProvider, root.scopeProvider, 7));
        Provider2 storeSource = CachedProvider.wrap(new DependentFactory(parent.storeProvider, 18));
        Provider2 storeDispatcher = CachedProvider.wrap(new DispatchProvider(sourceId, playerProvider, sessionProvider, root.scopeProvider, root.context, storeSource, 6));
        // The same positional list. this.analyticsProvider reads the field assigned just above,
        // and playerDelegate comes from PlayerComponent2.
        assembledSession = CachedProvider.wrap(new LivePlayerProvider(root.scopeProvider, sessionProvider, parent.playerDelegate, eventProvider, sourceProvider, playlistProvider, subtitleProvider, mediaGraphProvider, seekProvider, pauseProvider, resumeProvider, reporterProvider, metadataProvider, thumbnailProvider, chapterProvider, latencyProvider, markerProvider, abrProvider, cueProvider, rangeProvider, windowProvider, rateProvider, volumeProvider, muteProvider,
                clockProvider, surfaceProvider, renderProvider, audioProvider, videoProvider, retryProvider, this.analyticsProvider, liveConfigHolder, storeDispatcher));
    }
}
