/*
 * Builds one player's whole provider graph in its constructor from five inputs: an extractor, an
 * Android Context, a PlayerConfig, a MessageDispatcher and a PlayerApi. Each binding comes from a
 * factory object that takes providers built earlier and is wrapped by ProviderFactory.create, so
 * the constructor is a single top-down pass. Most results are stored in public final fields where
 * other code can reach them, and a few intermediate providers stay local. After construction,
 * getPlayer reads the Player from playerProvider, which has the widest set of inputs.
 * getComponentFactory hands this same graph to a new session factory.
 */
package app.di2;

import ads.ima.AdInfoFactory;
import android.content.Context;
import app.constants.SharedHolder;
import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.drm.DrmDefaults;
import app.factories.ServiceProviderFactory;
import app.player.PlayerDefaults;
import app.player.actions.PlayerSelectors;
import app.player.actions.StoreFactoryProvider;
import app.player.source.SourceProvider;
import app.player2.PlayerProviderFactory;
import app.player6.ExoPlayerFactory;
import app.player6.PlayerApi;
import app.player6.ServiceFactory;
import app.playback2.PlaybackFactory;
import app.playback3.PlaybackUtils;
import app.playback4.MessageDispatcher;
import app.store.CacheHolder;
import clock.SystemClockHolder;
import com.bitmovin.player.api.PlayerConfig;
import content.ContentProvider;
import extractor.NamedExtractor;
import inject.ContextHolder;
import inject.Provider;
import inject.ProviderFactory;
import player.Player;
import player.module.ComponentFactory;
import provider.ActionTypes;
import provider.FactoryProvider;
import provider.ServiceProvider;

// Player-level dependency graph.
public final class PlayerComponent implements PlayerGraph {

  /**
   * Set by a field initializer, which runs before the constructor body, so it already refers to
   * this graph. getComponentFactory passes this reference to each factory it creates.
   */
  public final PlayerComponent selfComponent = this;
  /**
   * Holds the PlayerConfig given to the constructor; the manifest parser, load control, ads view,
   * cache and other bindings below are built from it.
   */
  public final ContextHolder playerConfigurationProvider;
  /**
   * Holds the Android Context given to the constructor.
   */
  public final ContextHolder appContextProvider;
  public final Provider okHttpClientProvider;
  public final Provider sourceBuilderProvider;
  public final Provider clockProvider;
  public final Provider sourceLoaderProvider;
  public final Provider loadControlProvider;
  public final Provider analyticsUrlProvider;
  public final Provider analyticsClientProvider;
  public final Provider settingsStoreProvider;
  public final Provider playerSettingsProvider;
  public final ContextHolder adsRequestProvider;
  public final Provider drmLoaderProvider;
  public final Provider drmProvider;
  public final Provider adProvider;
  public final Provider manifestParserProvider;
  public final Provider cacheProvider;
  public final Provider networkMonitorProvider;
  public final Provider bandwidthMeterProvider;
  public final Provider sourceStoreProvider;
  public final Provider adsViewProvider;
  public final Provider renderersFactoryProvider;
  public final Provider mediaSourceProvider;
  public final Provider loadTimingProvider;
  public final Provider sourceComponentProvider;
  public final Provider drmDefaultsProvider;
  public final Provider adsListenerProvider;
  public final Provider castProvider;
  public final Provider adLoaderProvider;
  public final Provider playerVersionProvider;
  public final Provider playerStateProvider;
  public final Provider languageProvider;
  public final Provider regionFactoryProvider;
  public final Provider thumbnailUrlProvider;
  public final Provider playerRegistryProvider;
  public final Provider playerAdInfoProvider;
  public final Provider rangeOrderProvider;
  public final Provider playerCoreProvider;
  public final Provider playerHandlerProvider;
  public final Provider playerConfigProvider;
  public final Provider contextFactoryProvider;
  public final Provider timelineProvider;
  public final Provider lifecycleComponentProvider;
  public final Provider playerProvider;
  public final Provider sessionIdProvider;
  public final Provider adsManagerProvider;
  public final Provider fragmentManagerProvider;
  public final Provider sessionManagerProvider;
  public final Provider adsViewComponentProvider;
  public final Provider extractorServiceProvider;
  public final Provider videoTracksProvider;

  /**
   * Order matters throughout: each line reads only providers assigned above it. Moving a binding
   * above one of its inputs would read a blank final field before it is assigned, which the Java
   * compiler rejects.
   */
  public PlayerComponent(NamedExtractor namedExtractor, Context context, PlayerConfig playerConfig, MessageDispatcher messageDispatcher, PlayerApi playerApi) {
    playerConfigurationProvider = ContextHolder.of(playerConfig);
    appContextProvider = ContextHolder.of(context);
    // Kept local and used only to build okHttpClientProvider. extractorServiceProvider at the end
    // takes the same two inputs with a different trailing number and is a separate provider
    // object.
    Provider applicationContextProvider = ProviderFactory.create(new ServiceProvider(namedExtractor, appContextProvider, 2));
    okHttpClientProvider = ProviderFactory.create(new ServiceProvider(namedExtractor, applicationContextProvider, 1));
    // Built from okHttpClientProvider. More bindings in this constructor take this provider as an
    // input than any other: it feeds seventeen of them.
    sourceBuilderProvider = ProviderFactory.create(new PlaybackFactory(okHttpClientProvider, 1));
    // PlayerSelectors.sharedPool is a static member, so every PlayerComponent wraps the same
    // object. networkMonitorProvider, renderersFactoryProvider and the other bindings built from a
    // static instance follow the same pattern.
    clockProvider = ProviderFactory.create(PlayerSelectors.sharedPool);
    // Local step derived from the configuration; only sourceLoaderProvider reads it.
    Provider configOptionsProvider = ProviderFactory.create(new DependentFactory(playerConfigurationProvider, 23));
    sourceLoaderProvider = ProviderFactory.create(new ServiceProviderFactory(clockProvider, configOptionsProvider, 2));
    loadControlProvider = ProviderFactory.create(new ServiceProviderFactory(appContextProvider, playerConfigurationProvider, 25));
    Provider contextDependencyProvider = ProviderFactory.create(new DependentFactory(appContextProvider, 20));
    analyticsUrlProvider = ProviderFactory.create(new DependentFactory(contextDependencyProvider, 19));
    analyticsClientProvider = ProviderFactory.create(new ServiceProviderFactory(analyticsUrlProvider, sourceBuilderProvider, 10));
    // Also passed directly as the last input of playerProvider, in addition to reaching it through
    // playerSettingsProvider.
    settingsStoreProvider = ProviderFactory.create(ActionTypes.subtitle);
    playerSettingsProvider = ProviderFactory.create(new DependentFactory(settingsStoreProvider, 24));
    // Holds the MessageDispatcher given to the constructor; in this class only drmProvider reads
    // it.
    adsRequestProvider = ContextHolder.of(messageDispatcher);
    drmLoaderProvider = ProviderFactory.create(new PlaybackFactory(playerSettingsProvider, 9));
    // Takes six inputs, including drmLoaderProvider, which is built from the same
    // playerSettingsProvider. drmLoaderProvider therefore has to be assigned on the line before.
    drmProvider = ProviderFactory.create(new ContentProvider(playerSettingsProvider, sourceBuilderProvider, adsRequestProvider, loadControlProvider, analyticsClientProvider, drmLoaderProvider));
    adProvider = ProviderFactory.create(new DependentFactory(sourceLoaderProvider, 28));
    manifestParserProvider = ProviderFactory.create(new DependentFactory(playerConfigurationProvider, 15));
    cacheProvider = ProviderFactory.create(new ComponentProvider2(appContextProvider, manifestParserProvider, playerConfigurationProvider, 13));
    networkMonitorProvider = ProviderFactory.create(ExoPlayerFactory.instance);
    // Local and used only by bandwidthMeterProvider; it wraps the static CacheHolder.cache, not
    // the per-graph cacheProvider.
    Provider cacheDependencyProvider = ProviderFactory.create(CacheHolder.cache);
    bandwidthMeterProvider = ProviderFactory.create(new PlaybackFactory(cacheDependencyProvider, 7));
    sourceStoreProvider = ProviderFactory.create(new ServiceFactory(playerSettingsProvider, bandwidthMeterProvider, analyticsClientProvider, 0));
    adsViewProvider = ProviderFactory.create(new ServiceProviderFactory(appContextProvider, playerConfigurationProvider, 15));
    renderersFactoryProvider = ProviderFactory.create(PlayerDefaults.instance);
    // Holds the PlayerApi argument; its only consumer is mediaSourceProvider.
    ContextHolder playerApiProvider = ContextHolder.of(playerApi);
    // Combines eleven providers: the context, loader, settings, builder, cache, network monitor,
    // bandwidth meter, source store, ads view, renderers factory and PlayerApi. Its result feeds
    // sourceComponentProvider, playerSessionProvider and playerProvider.
    mediaSourceProvider = ProviderFactory.create(new SourceProvider(appContextProvider, sourceLoaderProvider, playerSettingsProvider, sourceBuilderProvider, cacheProvider, networkMonitorProvider, bandwidthMeterProvider, sourceStoreProvider, adsViewProvider, renderersFactoryProvider, playerApiProvider, 1));
    // A second clock binding, separate from clockProvider, used only by loadTimingProvider.
    Provider systemClockProvider = ProviderFactory.create(SystemClockHolder.instance);
    loadTimingProvider = ProviderFactory.create(new ComponentProvider2(sourceBuilderProvider, loadControlProvider, systemClockProvider, 8));
    sourceComponentProvider = ProviderFactory.create(new ComponentFactory(playerSettingsProvider, sourceLoaderProvider, sourceBuilderProvider, mediaSourceProvider, 12));
    drmDefaultsProvider = ProviderFactory.create(DrmDefaults.instance);
    adsListenerProvider = ProviderFactory.create(new ServiceProviderFactory(appContextProvider, sourceBuilderProvider, 0));
    Provider castTypeProvider = ProviderFactory.create(ActionTypes.cast);
    // Chain castTypeProvider, then castProvider, then adLoaderProvider; each step needs the one
    // before.
    castProvider = ProviderFactory.create(new DependentFactory(castTypeProvider, 0));
    adLoaderProvider = ProviderFactory.create(new ComponentProvider2(sourceBuilderProvider, adsListenerProvider, castProvider, 0));
    playerVersionProvider = ProviderFactory.create(new PlaybackFactory(sourceBuilderProvider, 0));
    playerStateProvider = ProviderFactory.create(new DependentFactory(sourceBuilderProvider, 25));
    languageProvider = ProviderFactory.create(ActionTypes.caption);
    Provider sourceDependencyProvider = ProviderFactory.create(new DependentFactory(sourceBuilderProvider, 12));
    // Uses the four-argument ComponentFactory constructor with no trailing number.
    regionFactoryProvider = ProviderFactory.create(new ComponentFactory(appContextProvider, playerConfigurationProvider, sourceLoaderProvider, sourceDependencyProvider));
    thumbnailUrlProvider = ProviderFactory.create(new StoreFactoryProvider(playerConfigurationProvider, 3));
    playerRegistryProvider = ProviderFactory.create(AdInfoFactory.defaultLoader);
    playerAdInfoProvider = ProviderFactory.create(new ComponentProvider(appContextProvider, sourceBuilderProvider, thumbnailUrlProvider, playerRegistryProvider, playerConfigurationProvider));
    rangeOrderProvider = ProviderFactory.create(PlaybackUtils.rangeOrder);
    // rangeOrderProvider feeds this binding and also playerSessionProvider below.
    playerCoreProvider = ProviderFactory.create(new FactoryProvider(rangeOrderProvider, appContextProvider, 1));
    playerHandlerProvider = ProviderFactory.create(new ComponentFactory(playerSettingsProvider, sourceLoaderProvider, sourceBuilderProvider, playerCoreProvider, 10));
    playerConfigProvider = ProviderFactory.create(new ServiceProviderFactory(okHttpClientProvider, sourceBuilderProvider, 19));
    contextFactoryProvider = ProviderFactory.create(new PlaybackFactory(okHttpClientProvider, 2));
    // Local and read only by timelineProvider on the next line.
    Provider registryComponentProvider = ProviderFactory.create(new ComponentProvider2(sourceLoaderProvider, sourceBuilderProvider, contextFactoryProvider, 25));
    timelineProvider = ProviderFactory.create(new ServiceProviderFactory(playerCoreProvider, registryComponentProvider, 20));
    Provider playerLifecycleProvider = ProviderFactory.create(SharedHolder.shared);
    // Built from playerLifecycleProvider, which wraps the static SharedHolder.shared. It is then
    // consumed by playerSessionProvider.
    lifecycleComponentProvider = ProviderFactory.create(new ComponentProvider(drmDefaultsProvider, appContextProvider, loadControlProvider, sourceBuilderProvider, playerLifecycleProvider, 6));
    Provider playerSessionProvider = ProviderFactory.create(new ComponentProvider(playerSettingsProvider, sourceBuilderProvider, lifecycleComponentProvider, mediaSourceProvider, rangeOrderProvider, 7));
    // Takes twenty-three providers, so it sits after its last input, playerSessionProvider. None
    // of the bindings assigned after this line are among its inputs.
    playerProvider = ProviderFactory.create(new PlayerProviderFactory(playerConfigurationProvider, okHttpClientProvider, sourceBuilderProvider, sourceLoaderProvider, loadControlProvider, analyticsClientProvider, drmProvider, adProvider, mediaSourceProvider, loadTimingProvider, sourceComponentProvider, drmDefaultsProvider, adLoaderProvider, playerVersionProvider, playerStateProvider, languageProvider, regionFactoryProvider, playerAdInfoProvider, playerHandlerProvider, playerConfigProvider, timelineProvider, playerSessionProvider, settingsStoreProvider));
    // This binding and the ones below do not feed playerProvider. They are built only so they are
    // available through public fields.
    sessionIdProvider = ProviderFactory.create(PlaybackUtils.timeOrder);
    adsManagerProvider = ProviderFactory.create(new PlaybackFactory(appContextProvider, 6));
    fragmentManagerProvider = ProviderFactory.create(new PlaybackFactory(analyticsUrlProvider, 8));
    sessionManagerProvider = ProviderFactory.create(new StoreFactoryProvider(namedExtractor, appContextProvider));
    adsViewComponentProvider = ProviderFactory.create(new ComponentProvider2(appContextProvider, playerConfigurationProvider, adsViewProvider, 15));
    extractorServiceProvider = ProviderFactory.create(new ServiceProvider(namedExtractor, appContextProvider, 0));
    // Derived from loadTimingProvider, which must be assigned earlier.
    videoTracksProvider = ProviderFactory.create(new DependentFactory(loadTimingProvider, 9));
  }

  @Override
  public final SessionComponentFactory getComponentFactory() {
    // Creates a new factory on every call, passing this graph plus a constant 0.
    return new SessionComponentFactoryImpl(selfComponent, 0);
  }

  @Override
  public final Player getPlayer() {
    // Reads the object from playerProvider and casts it. A factory that yields anything other than
    // a Player would throw ClassCastException here.
    return (Player) playerProvider.get();
  }
}
