/*
 * Builds a player component's object graph. Each constructor wraps the config, context, listener
 * and options it receives in InstanceProvider objects. It then creates every other binding as a
 * factory fed with earlier providers, wrapped by ScopedProviders.scoped and kept in final fields.
 * The two constructors match except for the bindings from timeOrderProvider to chunkLoaderProvider
 * and two arguments of the playback controller factory, and they record which one ran in variant.
 * The two interface methods branch on that variant: one builds an analytics client around this
 * component, the other asks the playback controller provider for the core object.
 */
package app.di2;

import support.SupportFactory;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

import playback.MediaSourceFactory;
import playback.PlaybackOptions;

public final class PlayerComponentImpl implements ComponentProvider {
  // Selects which wiring the instance was built with: 0 or 1.
  public final int variant;

  /**
   * Holds this same object. The interface methods cast it back to PlayerComponentImpl, which
   * cannot fail because both constructors assign this.
   */
  public final ComponentProvider self;

  /**
   * Wraps the PlayerConfig passed in. Many factories below read it, so it is among the first
   * fields assigned.
   */
  public final inject.InstanceProvider configProvider;

  public final inject.InstanceProvider contextProvider;

  public final inject.ValueProvider okHttpProvider;

  public final inject.ValueProvider cacheProvider;

  public final inject.ValueProvider schedulerProvider;

  public final inject.ValueProvider sessionProvider;

  public final inject.ValueProvider storageProvider;

  public final inject.ValueProvider preferencesProvider;

  public final inject.ValueProvider analyticsProvider;

  public final inject.ValueProvider configFactory;

  public final inject.ValueProvider gsonProvider;

  /**
   * Wraps the listener passed in. In both constructors it reaches the graph only through the event
   * handler factory.
   */
  public final inject.InstanceProvider listenerProvider;

  public final inject.ValueProvider eventBusProvider;

  public final inject.ValueProvider eventHandlerProvider;

  public final inject.ValueProvider drmProvider;

  public final inject.ValueProvider loggerConfigProvider;

  public final inject.ValueProvider loggerProvider;

  public final inject.ValueProvider connectionProvider;

  public final inject.ValueProvider networkProvider;

  public final inject.ValueProvider mediaSourceProvider;

  public final inject.ValueProvider cdnProvider;

  public final inject.ValueProvider clockProvider;

  public final inject.ValueProvider playerProvider;

  public final inject.ValueProvider trackerProvider;

  public final inject.ValueProvider sourceProvider;

  public final inject.ValueProvider bufferProvider;

  public final inject.ValueProvider streamProvider;

  public final inject.ValueProvider downloadProvider;

  public final inject.ValueProvider adaptiveProvider;

  public final inject.ValueProvider sessionKeyProvider;

  public final inject.ValueProvider projectionProvider;

  public final inject.ValueProvider cookieProvider;

  public final inject.ValueProvider renderProvider;

  /**
   * Variant 0 builds this from SupportFactory over the config, and variant 1 from the secondary
   * module. Only variant 1 hands it to the playback controller.
   */
  public final inject.ValueProvider timeOrderProvider;

  /**
   * Variant 0 fills this from TimerFactory; variant 1 fills it with the ChunkProviders.CHUNK
   * binding.
   */
  public final inject.ValueProvider timerProvider;

  /**
   * Variant 0 passes this to the playback controller. Variant 1 only uses it to build
   * metricsProvider and cacheLoaderProvider.
   */
  public final inject.ValueProvider threadProvider;

  public final inject.ValueProvider metricsProvider;

  public final inject.ValueProvider adsLoaderProvider;

  public final inject.ValueProvider drmLoaderProvider;

  public final inject.ValueProvider cacheLoaderProvider;

  /**
   * Variant 0 holds ChunkProviders.CHUNK here. Variant 1 holds a MediaLoaderFactory binding built
   * like variant 0's cacheLoaderProvider.
   */
  public final inject.ValueProvider chunkProvider;

  /**
   * getConfig reads this in both variants.
   */
  public final inject.ValueProvider playbackControllerProvider;

  public final inject.ValueProvider manifestProvider;

  public final inject.ValueProvider bitrateProvider;

  public final inject.ValueProvider feedProvider;

  public final inject.ValueProvider subtitleProvider;

  public final inject.ValueProvider rendererProvider;

  public final inject.ValueProvider adProvider;

  public final inject.ValueProvider resultProvider;

  /**
   * Variant 0 wiring. module feeds the network, subtitle and ad bindings, while secondaryModule
   * feeds metricsProvider, adsLoaderProvider and drmLoaderProvider.
   */
  public PlayerComponentImpl(modules.PlayerModule module, modules.PlayerModule secondaryModule, Context context, PlayerConfig config, events.PlayerListener listener, PlaybackOptions options) {
    // Set first so the interface methods can branch on it; nothing else in the constructor reads
    // it.
    this.variant = 0;
    self = this;
    // Java rejects reading a blank final field by simple name before it is assigned. So the order,
    // inputs first and each provider before every factory that takes it, cannot be shuffled
    // freely.
    this.configProvider = inject.InstanceProvider.of(config);
    this.contextProvider = inject.InstanceProvider.of(context);
    // Two-step chain: the context-based client provider stays local and feeds a second
    // NetworkFactory over the same module. That gives okHttpProvider, which cacheProvider then
    // wraps.
    inject.ValueProvider clientProvider = inject.ScopedProviders.scoped(new network.NetworkFactory(module, contextProvider, 2));
    this.okHttpProvider = inject.ScopedProviders.scoped(new network.NetworkFactory(module, clientProvider, 1));
    this.cacheProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(okHttpProvider, 1));
    this.schedulerProvider = inject.ScopedProviders.scoped(support.SchedulerFactory.INSTANCE);
    // Local provider built from the config, read only by sessionProvider together with
    // schedulerProvider.
    inject.ValueProvider sessionConfigProvider = inject.ScopedProviders.scoped(new media.MediaFactory(configProvider, 23));
    this.sessionProvider = inject.ScopedProviders.scoped(new session.SessionFactory(schedulerProvider, sessionConfigProvider, 2));
    this.storageProvider = inject.ScopedProviders.scoped(new session.SessionFactory(contextProvider, configProvider, 25));
    // Local step read only by preferencesProvider, which in turn feeds analyticsProvider and
    // feedProvider.
    inject.ValueProvider preferencesSourceProvider = inject.ScopedProviders.scoped(new media.MediaFactory(contextProvider, 20));
    this.preferencesProvider = inject.ScopedProviders.scoped(new media.MediaFactory(preferencesSourceProvider, 19));
    this.analyticsProvider = inject.ScopedProviders.scoped(new session.SessionFactory(preferencesProvider, cacheProvider, 10));
    // A shared constant binding. It feeds gsonProvider and is also handed straight to the playback
    // controller as its last argument.
    this.configFactory = inject.ScopedProviders.scoped(network.NetworkFactories.CONFIG);
    this.gsonProvider = inject.ScopedProviders.scoped(new media.MediaFactory(configFactory, 24));
    this.listenerProvider = inject.InstanceProvider.of(listener);
    this.eventBusProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(gsonProvider, 9));
    // Combines six providers, so gsonProvider, cacheProvider, storageProvider, analyticsProvider
    // and eventBusProvider must all be assigned above this line.
    this.eventHandlerProvider = inject.ScopedProviders.scoped(new handler.EventHandlerFactory(gsonProvider, cacheProvider, listenerProvider, storageProvider, analyticsProvider, eventBusProvider));
    this.drmProvider = inject.ScopedProviders.scoped(new media.MediaFactory(sessionProvider, 28));
    this.loggerConfigProvider = inject.ScopedProviders.scoped(new media.MediaFactory(configProvider, 15));
    this.loggerProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(contextProvider, loggerConfigProvider, configProvider, 13));
    this.connectionProvider = inject.ScopedProviders.scoped(playback.ConnectionFactory.INSTANCE);
    // Local provider that reaches the graph only through networkProvider, which feeds
    // mediaSourceProvider and playerProvider.
    inject.ValueProvider baseNetworkProvider = inject.ScopedProviders.scoped(transport.TransportFactory.INSTANCE);
    this.networkProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(baseNetworkProvider, 7));
    this.mediaSourceProvider = inject.ScopedProviders.scoped(new MediaSourceFactory(gsonProvider, networkProvider, analyticsProvider, 0));
    this.cdnProvider = inject.ScopedProviders.scoped(new session.SessionFactory(contextProvider, configProvider, 15));
    this.clockProvider = inject.ScopedProviders.scoped(clock.ClockFactory.INSTANCE);
    // Kept in a local because only playerProvider reads the options; no field holds them.
    inject.InstanceProvider optionsProvider = inject.InstanceProvider.of(options);
    // Takes eleven providers plus a trailing 1. The result then feeds sourceProvider, the chunk
    // loader and the playback controller, so it must precede all three.
    this.playerProvider = inject.ScopedProviders.scoped(new engine.PlayerFactory(contextProvider, sessionProvider, gsonProvider, cacheProvider, loggerProvider, connectionProvider, networkProvider, mediaSourceProvider, cdnProvider, clockProvider, optionsProvider, 1));
    inject.ValueProvider trackerFactoryProvider = inject.ScopedProviders.scoped(tracking.TrackerFactory.INSTANCE);
    this.trackerProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(cacheProvider, storageProvider, trackerFactoryProvider, 8));
    this.sourceProvider = inject.ScopedProviders.scoped(new source.SourceFactory(gsonProvider, sessionProvider, cacheProvider, playerProvider, 12));
    this.bufferProvider = inject.ScopedProviders.scoped(buffer.BufferFactory.INSTANCE);
    this.streamProvider = inject.ScopedProviders.scoped(new session.SessionFactory(contextProvider, cacheProvider, 0));
    inject.ValueProvider downloadFactoryProvider = inject.ScopedProviders.scoped(network.NetworkFactories.DOWNLOAD);
    this.downloadProvider = inject.ScopedProviders.scoped(new media.MediaFactory(downloadFactoryProvider, 0));
    this.adaptiveProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(cacheProvider, streamProvider, downloadProvider, 0));
    this.sessionKeyProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(cacheProvider, 0));
    this.projectionProvider = inject.ScopedProviders.scoped(new media.MediaFactory(cacheProvider, 25));
    this.cookieProvider = inject.ScopedProviders.scoped(network.NetworkFactories.COOKIE);
    inject.ValueProvider renderOptionsProvider = inject.ScopedProviders.scoped(new media.MediaFactory(cacheProvider, 12));
    this.renderProvider = inject.ScopedProviders.scoped(new source.SourceFactory(contextProvider, configProvider, sessionProvider, renderOptionsProvider));
    this.timeOrderProvider = inject.ScopedProviders.scoped(new SupportFactory(configProvider, 3));
    this.timerProvider = inject.ScopedProviders.scoped(timer.TimerFactory.INSTANCE);
    // Combines context, cache, timeOrderProvider, timerProvider and config, so both timing
    // providers above must exist first.
    this.threadProvider = inject.ScopedProviders.scoped(new media.MediaLoaderFactory(contextProvider, cacheProvider, timeOrderProvider, timerProvider, configProvider));
    // The same ModuleFactory over secondaryModule with trailing 2, 1 and 0 yields three separate
    // bindings. The controller receives them in its nineteenth, twentieth and twenty-first slots.
    this.metricsProvider = inject.ScopedProviders.scoped(new network.ModuleFactory(secondaryModule, 2));
    this.adsLoaderProvider = inject.ScopedProviders.scoped(new network.ModuleFactory(secondaryModule, 1));
    this.drmLoaderProvider = inject.ScopedProviders.scoped(new network.ModuleFactory(secondaryModule, 0));
    // Local loader binding, read here only by cacheLoaderProvider.
    inject.ValueProvider loaderProvider = inject.ScopedProviders.scoped(loader.LoaderFactory.INSTANCE);
    this.cacheLoaderProvider = inject.ScopedProviders.scoped(new media.MediaLoaderFactory(bufferProvider, contextProvider, storageProvider, cacheProvider, loaderProvider, 6));
    this.chunkProvider = inject.ScopedProviders.scoped(chunk.ChunkProviders.CHUNK);
    // Local and read only by the controller. It is built from cacheLoaderProvider and
    // chunkProvider, so both must already be assigned.
    inject.ValueProvider chunkLoaderProvider = inject.ScopedProviders.scoped(new media.MediaLoaderFactory(gsonProvider, cacheProvider, cacheLoaderProvider, playerProvider, chunkProvider, 7));
    // Takes twenty-three providers by position, so argument order must match the factory's
    // parameters. Variant 1 changes only the eighteenth and twenty-first.
    this.playbackControllerProvider = inject.ScopedProviders.scoped(new controller.PlaybackControllerFactory(configProvider, okHttpProvider, cacheProvider, sessionProvider, storageProvider, analyticsProvider, eventHandlerProvider, drmProvider, playerProvider, trackerProvider, sourceProvider, bufferProvider, adaptiveProvider, sessionKeyProvider, projectionProvider, cookieProvider, renderProvider, threadProvider, metricsProvider, adsLoaderProvider, drmLoaderProvider, chunkLoaderProvider, configFactory));
    // The bindings from here to the end are the same in both variants, and none of them is passed
    // to the playback controller.
    this.manifestProvider = inject.ScopedProviders.scoped(chunk.ChunkProviders.MANIFEST);
    this.bitrateProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(contextProvider, 6));
    this.feedProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(preferencesProvider, 8));
    this.subtitleProvider = inject.ScopedProviders.scoped(new SupportFactory(module, contextProvider));
    this.rendererProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(contextProvider, configProvider, cdnProvider, 15));
    this.adProvider = inject.ScopedProviders.scoped(new network.NetworkFactory(module, contextProvider, 0));
    // Depends on trackerProvider, so it must stay after that assignment.
    this.resultProvider = inject.ScopedProviders.scoped(new media.MediaFactory(trackerProvider, 9));
  }

  // Alternative wiring; the byte parameter only selects this constructor.
  public PlayerComponentImpl(modules.PlayerModule module, modules.PlayerModule secondaryModule, Context context, PlayerConfig config, events.PlayerListener listener, PlaybackOptions options, byte marker) {
    // Marks this wiring; getAnalyticsClient then passes 2 instead of 1.
    this.variant = 1;
    self = this;
    this.configProvider = inject.InstanceProvider.of(config);
    this.contextProvider = inject.InstanceProvider.of(context);
    inject.ValueProvider clientProvider = inject.ScopedProviders.scoped(new network.NetworkFactory(module, contextProvider, 2));
    this.okHttpProvider = inject.ScopedProviders.scoped(new network.NetworkFactory(module, clientProvider, 1));
    this.cacheProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(okHttpProvider, 1));
    this.schedulerProvider = inject.ScopedProviders.scoped(support.SchedulerFactory.INSTANCE);
    inject.ValueProvider sessionConfigProvider = inject.ScopedProviders.scoped(new media.MediaFactory(configProvider, 23));
    this.sessionProvider = inject.ScopedProviders.scoped(new session.SessionFactory(schedulerProvider, sessionConfigProvider, 2));
    this.storageProvider = inject.ScopedProviders.scoped(new session.SessionFactory(contextProvider, configProvider, 25));
    inject.ValueProvider preferencesSourceProvider = inject.ScopedProviders.scoped(new media.MediaFactory(contextProvider, 20));
    this.preferencesProvider = inject.ScopedProviders.scoped(new media.MediaFactory(preferencesSourceProvider, 19));
    this.analyticsProvider = inject.ScopedProviders.scoped(new session.SessionFactory(preferencesProvider, cacheProvider, 10));
    this.configFactory = inject.ScopedProviders.scoped(network.NetworkFactories.CONFIG);
    this.gsonProvider = inject.ScopedProviders.scoped(new media.MediaFactory(configFactory, 24));
    this.listenerProvider = inject.InstanceProvider.of(listener);
    this.eventBusProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(gsonProvider, 9));
    this.eventHandlerProvider = inject.ScopedProviders.scoped(new handler.EventHandlerFactory(gsonProvider, cacheProvider, listenerProvider, storageProvider, analyticsProvider, eventBusProvider));
    this.drmProvider = inject.ScopedProviders.scoped(new media.MediaFactory(sessionProvider, 28));
    this.loggerConfigProvider = inject.ScopedProviders.scoped(new media.MediaFactory(configProvider, 15));
    this.loggerProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(contextProvider, loggerConfigProvider, configProvider, 13));
    this.connectionProvider = inject.ScopedProviders.scoped(playback.ConnectionFactory.INSTANCE);
    inject.ValueProvider baseNetworkProvider = inject.ScopedProviders.scoped(transport.TransportFactory.INSTANCE);
    this.networkProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(baseNetworkProvider, 7));
    this.mediaSourceProvider = inject.ScopedProviders.scoped(new MediaSourceFactory(gsonProvider, networkProvider, analyticsProvider, 0));
    this.cdnProvider = inject.ScopedProviders.scoped(new session.SessionFactory(contextProvider, configProvider, 15));
    this.clockProvider = inject.ScopedProviders.scoped(clock.ClockFactory.INSTANCE);
    inject.InstanceProvider optionsProvider = inject.InstanceProvider.of(options);
    this.playerProvider = inject.ScopedProviders.scoped(new engine.PlayerFactory(contextProvider, sessionProvider, gsonProvider, cacheProvider, loggerProvider, connectionProvider, networkProvider, mediaSourceProvider, cdnProvider, clockProvider, optionsProvider, 1));
    inject.ValueProvider trackerFactoryProvider = inject.ScopedProviders.scoped(tracking.TrackerFactory.INSTANCE);
    this.trackerProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(cacheProvider, storageProvider, trackerFactoryProvider, 8));
    this.sourceProvider = inject.ScopedProviders.scoped(new source.SourceFactory(gsonProvider, sessionProvider, cacheProvider, playerProvider, 12));
    this.bufferProvider = inject.ScopedProviders.scoped(buffer.BufferFactory.INSTANCE);
    this.streamProvider = inject.ScopedProviders.scoped(new session.SessionFactory(contextProvider, cacheProvider, 0));
    inject.ValueProvider downloadFactoryProvider = inject.ScopedProviders.scoped(network.NetworkFactories.DOWNLOAD);
    this.downloadProvider = inject.ScopedProviders.scoped(new media.MediaFactory(downloadFactoryProvider, 0));
    this.adaptiveProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(cacheProvider, streamProvider, downloadProvider, 0));
    this.sessionKeyProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(cacheProvider, 0));
    this.projectionProvider = inject.ScopedProviders.scoped(new media.MediaFactory(cacheProvider, 25));
    this.cookieProvider = inject.ScopedProviders.scoped(network.NetworkFactories.COOKIE);
    inject.ValueProvider renderOptionsProvider = inject.ScopedProviders.scoped(new media.MediaFactory(cacheProvider, 12));
    this.renderProvider = inject.ScopedProviders.scoped(new source.SourceFactory(contextProvider, configProvider, sessionProvider, renderOptionsProvider));
    // Everything above matches the first constructor line for line. From here the graph diverges,
    // and secondaryModule is used only at this point in this constructor.
    this.timeOrderProvider = inject.ScopedProviders.scoped(new inject.InstanceProvider(secondaryModule, 8));
    // Takes the ChunkProviders.CHUNK binding that variant 0 stores in chunkProvider.
    this.timerProvider = inject.ScopedProviders.scoped(chunk.ChunkProviders.CHUNK);
    // Built from timerProvider and context. It feeds metricsProvider and cacheLoaderProvider, but
    // unlike variant 0 it does not go to the controller.
    this.threadProvider = inject.ScopedProviders.scoped(new network.ChunkFactory(timerProvider, contextProvider, 1));
    this.metricsProvider = inject.ScopedProviders.scoped(new source.SourceFactory(gsonProvider, sessionProvider, cacheProvider, threadProvider, 10));
    // In this variant the ads and DRM loaders come from okHttpProvider and cacheProvider, not from
    // secondaryModule.
    this.adsLoaderProvider = inject.ScopedProviders.scoped(new session.SessionFactory(okHttpProvider, cacheProvider, 19));
    this.drmLoaderProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(okHttpProvider, 2));
    // Local binding combining session, cache and drmLoaderProvider. It is read only by
    // cacheLoaderProvider, which the controller receives where variant 0 passes drmLoaderProvider.
    inject.ValueProvider drmSessionProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(sessionProvider, cacheProvider, drmLoaderProvider, 25));
    this.cacheLoaderProvider = inject.ScopedProviders.scoped(new session.SessionFactory(threadProvider, drmSessionProvider, 20));
    inject.ValueProvider loaderProvider = inject.ScopedProviders.scoped(loader.LoaderFactory.INSTANCE);
    // Same factory, same five inputs and same trailing 6 that variant 0 uses for
    // cacheLoaderProvider, only stored under chunkProvider.
    this.chunkProvider = inject.ScopedProviders.scoped(new media.MediaLoaderFactory(bufferProvider, contextProvider, storageProvider, cacheProvider, loaderProvider, 6));
    // The third and fifth arguments are the MediaLoaderFactory binding and the CHUNK binding, just
    // as in variant 0. So the chunk loader is wired from equivalent inputs under different field
    // names.
    inject.ValueProvider chunkLoaderProvider = inject.ScopedProviders.scoped(new media.MediaLoaderFactory(gsonProvider, cacheProvider, chunkProvider, playerProvider, timerProvider, 7));
    // Differs from variant 0 only in the eighteenth argument (timeOrderProvider instead of
    // threadProvider) and the twenty-first (cacheLoaderProvider instead of drmLoaderProvider).
    this.playbackControllerProvider = inject.ScopedProviders.scoped(new controller.PlaybackControllerFactory(configProvider, okHttpProvider, cacheProvider, sessionProvider, storageProvider, analyticsProvider, eventHandlerProvider, drmProvider, playerProvider, trackerProvider, sourceProvider, bufferProvider, adaptiveProvider, sessionKeyProvider, projectionProvider, cookieProvider, renderProvider, timeOrderProvider, metricsProvider, adsLoaderProvider, cacheLoaderProvider, chunkLoaderProvider, configFactory));
    this.manifestProvider = inject.ScopedProviders.scoped(chunk.ChunkProviders.MANIFEST);
    this.bitrateProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(contextProvider, 6));
    this.feedProvider = inject.ScopedProviders.scoped(new cache.CacheFactory(preferencesProvider, 8));
    this.subtitleProvider = inject.ScopedProviders.scoped(new SupportFactory(module, contextProvider));
    this.rendererProvider = inject.ScopedProviders.scoped(new media.MediaTripleFactory(contextProvider, configProvider, cdnProvider, 15));
    this.adProvider = inject.ScopedProviders.scoped(new network.NetworkFactory(module, contextProvider, 0));
    this.resultProvider = inject.ScopedProviders.scoped(new media.MediaFactory(trackerProvider, 9));
  }

  /**
   * Creates a new AnalyticsClientImpl on every call and passes it this component plus a number
   * chosen by variant.
   */
  @Override
  public final AnalyticsClient getAnalyticsClient() {
    switch (variant) {
      case 0:
        return new AnalyticsClientImpl((PlayerComponentImpl) self, 1);
      default:
        // Since the constructors set only 0 or 1, the default branch serves variant 1 and passes
        // 2.
        return new AnalyticsClientImpl((PlayerComponentImpl) self, 2);
    }
  }

  /**
   * Returns whatever the playback controller provider yields, cast to core.PlayerCore. A
   * ClassCastException follows if it yields another type.
   */
  @Override
  public final core.PlayerCore getConfig() {
    switch (variant) {
      case 0:
        return (core.PlayerCore) playbackControllerProvider.get();
      default:
        // Same call as the variant 0 branch. The variant only decides which wiring built the
        // controller behind the provider.
        return (core.PlayerCore) playbackControllerProvider.get();
    }
  }
}
