/*
 * Builds a per-session provider graph on top of a parent RootPlayerComponent, taking shared
 * bindings from the parent's public provider fields and adding bindings derived from a
 * SessionConfig and an extractor. The constructor is one top-down pass in which every binding is
 * built from providers assigned before it. sessionServiceProvider and registryServiceProvider,
 * both rooted in the session config, feed many of the later bindings. Many of those bindings
 * converge on corePlayerProvider, which getPipeline reads, while getDatabase reads
 * sourceRegistryProvider. The bindings built after corePlayerProvider form a separate branch
 * ending in adsPlaybackProvider.
 */
package app.di2;

import ads.ima.AdInfoFactory;
import ads.ima.AdsFactoryProvider;
import ads.ima.ImaComponentProvider;
import androidx.dynamicanimation.animation.h_2;
import app.di.ComponentProvider;
import app.di.ComponentProvider2;
import app.di.DependentFactory;
import app.dispatch2.DispatchProvider;
import app.factories.ServiceProviderFactory;
import app.live.sync.PlayerComponentProvider;
import app.player.actions.StoreFactoryProvider;
import app.player6.ServiceFactory;
import app.playback2.PlaybackFactory;
import app.playback3.PlaybackUtils;
import app.playback4.CorePlayer;
import app.playback4.CorePlayerProvider;
import app.playback4.SessionProvider2;
import app.playback4.SourceRegistry;
import extractor.NamedExtractor;
import impression.ImpressionProvider;
import inject.ContextHolder;
import inject.Provider;
import inject.ProviderFactory;
import loader.LoaderProvider;
import media.thumbnail.ThumbnailTrackSource;
import player.module.ComponentFactory;
import player.module.ModuleFactory;
import provider.ExtractorFactory;
import provider.FactoryProvider;
import session.SessionConfig;
import tracking.TrackingDefaults;

// Session-level dependency graph that draws shared bindings from a RootPlayerComponent.
public final class SessionComponent
    implements Component {

  /**
   * Same object as this; createHolder passes this reference along with the parent.
   */
  public final SessionComponent selfComponent = this;
  /**
   * Its provider fields are passed directly into this graph's factories, so the session and the
   * parent share those provider objects instead of rebuilding them.
   */
  public final RootPlayerComponent parentComponent;
  /**
   * Holds the SessionConfig argument. It is read by sessionConfigServiceProvider,
   * sourceRegistryProvider and corePlayerProvider.
   */
  public final ContextHolder sessionConfigProvider;
  public final Provider sessionServiceProvider;
  public final Provider sourceRegistryProvider;
  public final Provider registryServiceProvider;
  public final Provider sessionLoaderProvider;
  public final Provider playerComponentProvider;
  public final Provider settingsProvider;
  public final Provider dispatchProvider;
  public final Provider registryDependencyProvider;
  public final Provider sourceDependencyProvider;
  public final Provider sessionComponentProvider;
  public final Provider sessionLinkProvider;
  public final Provider moduleComponentProvider;
  public final Provider sessionServiceFactoryProvider;
  public final Provider loaderServiceProvider;
  public final Provider sessionSourceProvider;
  public final Provider playerModuleProvider;
  public final Provider playerDispatchProvider;
  public final Provider thumbnailTrackProvider;
  public final Provider trackDependencyProvider;
  public final Provider trackModuleProvider;
  public final Provider trackComponentProvider;
  public final Provider lifecycleServiceProvider;
  public final Provider analyticsComponentProvider;
  public final Provider rendererComponentProvider;
  public final Provider sessionDependencyProvider;
  public final Provider sessionProvider;
  public final Provider impressionProvider;
  public final Provider componentFactoryProvider;
  public final Provider sourceServiceProvider;
  public final ExtractorFactory secondExtractorProvider;
  public final Provider extractorComponentProvider;
  public final Provider extractorDispatchProvider;
  public final Provider sourceDispatchProvider;
  public final ExtractorFactory seventhExtractorProvider;
  public final Provider loaderProvider;
  public final Provider adServiceProvider;
  public final Provider networkComponentProvider;
  public final Provider bandwidthDispatchProvider;
  public final Provider registryComponentProvider;
  public final Provider registryDependentProvider;
  public final Provider sourceRegistryServiceProvider;
  public final Provider corePlayerProvider;
  public final Provider playerImpressionProvider;
  public final Provider loaderComponentProvider;
  public final Provider thumbnailComponentProvider;
  public final Provider adsDependencyProvider;
  public final Provider adsComponentProvider;
  public final Provider adInfoProvider;
  public final Provider adsFactoryProvider;
  public final Provider adsPlaybackProvider;
  public final ExtractorFactory defaultExtractorProvider;
  public final Provider playbackOrderProvider;
  public final Provider trackingProvider;

  /**
   * Builds a new h_2 on each call from the constant 25 and both graphs.
   */
  @Override public final h_2 createHolder() {
    return new h_2(
        25,
        parentComponent,
        selfComponent
    );
  }

  /**
   * Returns whatever corePlayerProvider yields, cast to CorePlayer; a different type would throw
   * ClassCastException.
   */
  @Override public final CorePlayer getPipeline() {
    return (CorePlayer) this.corePlayerProvider.get();
  }

  /**
   * Backed by sourceRegistryProvider and cast to SourceRegistry in the same way.
   */
  @Override public final SourceRegistry getDatabase() {
    return (SourceRegistry) this.sourceRegistryProvider.get();
  }

  public SessionComponent(
      RootPlayerComponent parentComponent,
      NamedExtractor namedExtractor,
      SessionConfig sessionConfig) {
    // Assigned first because nearly every later step reads a parentComponent field. A null parent
    // would throw NullPointerException at the first of those reads.
    this.parentComponent = parentComponent;
    this.sessionConfigProvider = ContextHolder.of(sessionConfig);

    // Joins the parent's player configuration with this session's config. It is local and only
    // feeds sessionServiceProvider.
    Provider sessionConfigServiceProvider = ProviderFactory.create(
        new FactoryProvider(
            parentComponent.playerConfigurationProvider,
            this.sessionConfigProvider,
            0));

    // Root of most session-only bindings; it pairs the parent's sourceLoaderProvider with the
    // session configuration.
    this.sessionServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            parentComponent.sourceLoaderProvider,
            sessionConfigServiceProvider,
            1));

    // Has to follow sessionServiceProvider, which it takes as input. It also backs getDatabase.
    this.sourceRegistryProvider = ProviderFactory.create(
        new ComponentFactory(
            parentComponent.sourceBuilderProvider,
            this.sessionServiceProvider,
            this.sessionConfigProvider,
            parentComponent.playerConfigurationProvider,
            14));

    // Combines the session service with the source registry, so both must exist first. A large
    // share of the later bindings, including corePlayerProvider, take it as input.
    this.registryServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            this.sessionServiceProvider,
            this.sourceRegistryProvider,
            27));

    this.sessionLoaderProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            parentComponent.sourceLoaderProvider,
            this.registryServiceProvider,
            8));

    // Local and used only by playerComponentProvider.
    Provider registryOptionsProvider = ProviderFactory.create(
        new DependentFactory(
            this.registryServiceProvider,
            16));

    // Mixes six parent bindings (builder, configuration, cache, manifest parser, media source,
    // analytics URL) with three session ones. loaderProvider and corePlayerProvider read it later.
    this.playerComponentProvider = ProviderFactory.create(
        new PlayerComponentProvider(
            parentComponent.sourceBuilderProvider,
            parentComponent.playerConfigurationProvider,
            this.registryServiceProvider,
            parentComponent.cacheProvider,
            this.sessionLoaderProvider,
            parentComponent.manifestParserProvider,
            registryOptionsProvider,
            parentComponent.mediaSourceProvider,
            parentComponent.analyticsUrlProvider,
            2));

    // Session-level wrapper over the parent's playerSettingsProvider. Many later session bindings
    // take this one rather than the parent's directly.
    this.settingsProvider = ProviderFactory.create(
        new PlaybackFactory(
            parentComponent.playerSettingsProvider,
            4));

    // DispatchProvider is used here and four more times below with different inputs and trailing
    // numbers (10, 11, 4, 1). Each call creates a separate provider.
    this.dispatchProvider = ProviderFactory.create(
        new DispatchProvider(
            this.sessionServiceProvider,
            parentComponent.mediaSourceProvider,
            parentComponent.lifecycleComponentProvider,
            this.settingsProvider,
            parentComponent.playerConfigurationProvider,
            this.registryServiceProvider,
            5));

    // First of two DependentFactory steps: registryLinkProvider feeds registryDependencyProvider,
    // which feeds sessionComponentProvider.
    Provider registryLinkProvider = ProviderFactory.create(
        new DependentFactory(
            this.registryServiceProvider,
            27));

    this.registryDependencyProvider = ProviderFactory.create(
        new DependentFactory(
            registryLinkProvider,
            7));

    // Derived from the parent's mediaSourceProvider. It is read by sessionComponentProvider and
    // sourceAnalyticsProvider.
    this.sourceDependencyProvider = ProviderFactory.create(
        new DependentFactory(
            parentComponent.mediaSourceProvider,
            6));

    // Has to come after dispatchProvider, registryDependencyProvider and sourceDependencyProvider.
    // Many later bindings depend on it, among them sessionServiceFactoryProvider,
    // loaderServiceProvider, sessionProvider, thumbnailComponentProvider and adsFactoryProvider.
    this.sessionComponentProvider = ProviderFactory.create(
        new PlayerComponentProvider(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.loadControlProvider,
            parentComponent.mediaSourceProvider,
            this.dispatchProvider,
            this.registryDependencyProvider,
            this.sourceDependencyProvider,
            this.registryServiceProvider,
            0));

    this.sessionLinkProvider = ProviderFactory.create(
        new ComponentProvider2(
            this.sessionServiceProvider,
            this.registryServiceProvider,
            parentComponent.mediaSourceProvider,
            7));

    this.moduleComponentProvider = ProviderFactory.create(
        new ComponentFactory(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.playerConfigurationProvider,
            parentComponent.sourceBuilderProvider,
            3));

    // Needs sessionComponentProvider from above. It feeds sessionLoaderComponentProvider,
    // configServiceProvider and sessionModuleProvider.
    this.sessionServiceFactoryProvider = ProviderFactory.create(
        new ServiceFactory(
            this.sessionServiceProvider,
            this.registryServiceProvider,
            this.sessionComponentProvider,
            4));

    // serviceDependencyProvider and sessionLoaderComponentProvider are local steps whose only
    // consumer is loaderServiceProvider.
    Provider serviceDependencyProvider = ProviderFactory.create(
        new DependentFactory(
            this.sessionServiceProvider,
            8));

    Provider sessionLoaderComponentProvider = ProviderFactory.create(
        new LoaderProvider(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.loadControlProvider,
            parentComponent.mediaSourceProvider,
            this.registryServiceProvider,
            this.sessionServiceFactoryProvider,
            serviceDependencyProvider,
            2));

    // Joins the local loader component with sessionComponentProvider. It feeds sessionProvider,
    // the extractor dispatch, loaderProvider and the ads branch.
    this.loaderServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            sessionLoaderComponentProvider,
            this.sessionComponentProvider,
            13));

    this.sessionSourceProvider = ProviderFactory.create(
        new ServiceFactory(
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.mediaSourceProvider,
            6));

    // Takes the parent's playerProvider, so the parent's Player binding reaches this session graph
    // through this module.
    this.playerModuleProvider = ProviderFactory.create(
        new ModuleFactory(
            parentComponent.sourceBuilderProvider,
            parentComponent.playerProvider,
            this.registryServiceProvider,
            parentComponent.loadControlProvider,
            parentComponent.mediaSourceProvider,
            parentComponent.cacheProvider,
            parentComponent.okHttpClientProvider,
            0));

    this.playerDispatchProvider = ProviderFactory.create(
        new DispatchProvider(
            parentComponent.sourceBuilderProvider,
            this.registryServiceProvider,
            parentComponent.loadControlProvider,
            parentComponent.mediaSourceProvider,
            parentComponent.cacheProvider,
            parentComponent.okHttpClientProvider,
            10));

    // Wraps the static ThumbnailTrackSource.instance and is shared by the track and thumbnail
    // bindings below.
    this.thumbnailTrackProvider = ProviderFactory.create(ThumbnailTrackSource.instance);

    // Chain from the parent configuration: configStoreProvider, then configDependencyProvider,
    // then trackDependencyProvider. Only the last is stored in a field.
    Provider configStoreProvider = ProviderFactory.create(
        new StoreFactoryProvider(
            parentComponent.playerConfigurationProvider,
            1));

    Provider configDependencyProvider = ProviderFactory.create(
        new DependentFactory(
            configStoreProvider,
            14));

    this.trackDependencyProvider = ProviderFactory.create(
        new DependentFactory(
            configDependencyProvider,
            22));

    Provider trackSourceProvider = ProviderFactory.create(
        new ComponentProvider2(
            this.settingsProvider,
            this.trackDependencyProvider,
            this.thumbnailTrackProvider,
            12));

    // Wraps this component before the constructor has finished. Any field assigned below this line
    // is still null if read through this holder before the constructor returns.
    ContextHolder sessionSelfProvider = new ContextHolder(this, 2);

    // Uses the seven-argument ModuleFactory constructor without a trailing number. Its inputs
    // include the session itself through sessionSelfProvider.
    this.trackModuleProvider = ProviderFactory.create(
        new ModuleFactory(
            parentComponent.sourceBuilderProvider,
            parentComponent.playerConfigurationProvider,
            parentComponent.languageProvider,
            this.thumbnailTrackProvider,
            trackSourceProvider,
            sessionSelfProvider,
            parentComponent.playerAdInfoProvider));

    this.trackComponentProvider = ProviderFactory.create(
        new ComponentProvider2(
            this.settingsProvider,
            this.sessionServiceProvider,
            this.trackModuleProvider,
            9));

    // Built only from parent bindings: the source store and the lifecycle component.
    this.lifecycleServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            parentComponent.sourceStoreProvider,
            parentComponent.lifecycleComponentProvider,
            4));

    // Local and consumed only by analyticsComponentProvider on the next step.
    Provider sourceAnalyticsProvider = ProviderFactory.create(
        new ComponentProvider(
            this.settingsProvider,
            parentComponent.mediaSourceProvider,
            parentComponent.sourceBuilderProvider,
            this.registryServiceProvider,
            this.sourceDependencyProvider,
            11));

    // Combines the registry service, the parent's analytics client, the media source, the local
    // source analytics binding and the parent's session id.
    this.analyticsComponentProvider = ProviderFactory.create(
        new ComponentProvider(
            this.registryServiceProvider,
            parentComponent.analyticsClientProvider,
            parentComponent.mediaSourceProvider,
            sourceAnalyticsProvider,
            parentComponent.sessionIdProvider,
            12));

    this.rendererComponentProvider = ProviderFactory.create(
        new ComponentProvider(
            parentComponent.playerConfigurationProvider,
            parentComponent.sourceLoaderProvider,
            parentComponent.sessionIdProvider,
            this.registryServiceProvider,
            parentComponent.renderersFactoryProvider,
            1));

    this.sessionDependencyProvider = ProviderFactory.create(
        new DependentFactory(
            this.sessionComponentProvider,
            26));

    // Local ads loader binding built from the parent's ads listener, ad loader and cast providers.
    // Its only consumer is sessionProvider.
    Provider adsLoaderComponentProvider = ProviderFactory.create(
        new ComponentProvider(
            parentComponent.sourceBuilderProvider,
            this.registryServiceProvider,
            parentComponent.adsListenerProvider,
            parentComponent.adLoaderProvider,
            parentComponent.castProvider,
            0));

    // Takes twenty inputs, so it comes after all of them. It is one of the inputs
    // corePlayerProvider needs.
    this.sessionProvider = ProviderFactory.create(
        new SessionProvider2(
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.loadControlProvider,
            this.sessionComponentProvider,
            this.sessionLinkProvider,
            this.moduleComponentProvider,
            this.loaderServiceProvider,
            this.sessionSourceProvider,
            this.playerModuleProvider,
            this.playerDispatchProvider,
            this.trackModuleProvider,
            this.trackComponentProvider,
            this.lifecycleServiceProvider,
            this.analyticsComponentProvider,
            this.rendererComponentProvider,
            this.sessionDependencyProvider,
            adsLoaderComponentProvider,
            parentComponent.adLoaderProvider,
            parentComponent.cacheProvider,
            parentComponent.mediaSourceProvider));

    // Draws mostly on parent bindings, including the ads request, ads manager, DRM loader and
    // lifecycle providers.
    this.impressionProvider = ProviderFactory.create(
        new ImpressionProvider(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.adsRequestProvider,
            parentComponent.loadControlProvider,
            parentComponent.adsManagerProvider,
            parentComponent.drmLoaderProvider,
            parentComponent.lifecycleComponentProvider));

    this.componentFactoryProvider = ProviderFactory.create(
        new ComponentFactory(
            this.sessionServiceProvider,
            parentComponent.mediaSourceProvider,
            parentComponent.sourceBuilderProvider,
            this.registryServiceProvider,
            8));

    this.sourceServiceProvider = ProviderFactory.create(
        new ServiceFactory(
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.mediaSourceProvider,
            3));

    // ExtractorFactory objects are used directly, not wrapped by ProviderFactory.create. One
    // factory is built per trailing number from 0 to 7. This one is shared by
    // extractorDispatchProvider and loaderProvider; the third factory stays local for
    // extractorComponentProvider.
    this.secondExtractorProvider = new ExtractorFactory(namedExtractor, 2);
    ExtractorFactory thirdExtractorProvider = new ExtractorFactory(namedExtractor, 3);

    // Read by extractorDispatchProvider, sourceDispatchProvider and corePlayerProvider, so it must
    // be built before all three.
    this.extractorComponentProvider = ProviderFactory.create(
        new ComponentFactory(
            this.settingsProvider,
            this.sessionServiceProvider,
            this.sessionLinkProvider,
            thirdExtractorProvider,
            4));

    this.extractorDispatchProvider = ProviderFactory.create(
        new DispatchProvider(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            this.loaderServiceProvider,
            this.secondExtractorProvider,
            this.extractorComponentProvider,
            11));

    this.sourceDispatchProvider = ProviderFactory.create(
        new DispatchProvider(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            this.registryServiceProvider,
            parentComponent.mediaSourceProvider,
            this.extractorComponentProvider,
            4));

    // Shared by loaderProvider and corePlayerProvider.
    this.seventhExtractorProvider = new ExtractorFactory(namedExtractor, 7);

    // Needs sourceRegistryProvider, playerComponentProvider, loaderServiceProvider and two
    // extractor factories from above.
    this.loaderProvider = ProviderFactory.create(
        new LoaderProvider(
            this.sessionServiceProvider,
            this.sourceRegistryProvider,
            this.registryServiceProvider,
            parentComponent.sourceBuilderProvider,
            this.playerComponentProvider,
            this.seventhExtractorProvider,
            this.loaderServiceProvider,
            this.secondExtractorProvider,
            1));

    this.adServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            this.registryServiceProvider,
            parentComponent.adProvider,
            17));

    this.networkComponentProvider = ProviderFactory.create(
        new ComponentProvider2(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.networkMonitorProvider,
            19));

    this.bandwidthDispatchProvider = ProviderFactory.create(
        new DispatchProvider(
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            this.registryServiceProvider,
            parentComponent.mediaSourceProvider,
            parentComponent.sourceStoreProvider,
            1));

    this.registryComponentProvider = ProviderFactory.create(
        new ComponentProvider2(
            this.sessionServiceProvider,
            this.registryServiceProvider,
            parentComponent.mediaSourceProvider,
            4));

    this.registryDependentProvider = ProviderFactory.create(
        new ComponentProvider(
            this.settingsProvider,
            this.sessionServiceProvider,
            this.registryServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.mediaSourceProvider,
            8));

    this.sourceRegistryServiceProvider = ProviderFactory.create(
        new ServiceFactory(
            this.sessionServiceProvider,
            this.settingsProvider,
            this.sessionSourceProvider,
            7));

    // Local chain: configServiceProvider feeds sessionModuleProvider, which corePlayerProvider
    // consumes.
    Provider configServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            this.sessionServiceFactoryProvider,
            parentComponent.playerConfigurationProvider,
            26));

    Provider sessionModuleProvider = ProviderFactory.create(
        new ModuleFactory(
            this.sessionServiceProvider,
            this.registryServiceProvider,
            this.settingsProvider,
            this.sessionServiceFactoryProvider,
            this.dispatchProvider,
            this.sessionComponentProvider,
            configServiceProvider,
            3));

    // These four extractor factories take only namedExtractor, so their relative order does not
    // matter. They are consumed only by corePlayerProvider.
    ExtractorFactory fourthExtractorProvider = new ExtractorFactory(namedExtractor, 4);
    ExtractorFactory firstExtractorProvider = new ExtractorFactory(namedExtractor, 1);
    ExtractorFactory sixthExtractorProvider = new ExtractorFactory(namedExtractor, 6);
    ExtractorFactory fifthExtractorProvider = new ExtractorFactory(namedExtractor, 5);

    // Widest binding in this graph, with twenty-seven inputs mixing session providers, the
    // parent's builder and core providers, and five extractor factories. Every one of them is
    // assigned above. getPipeline returns its result.
    this.corePlayerProvider = ProviderFactory.create(
        new CorePlayerProvider(
            this.sessionConfigProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            this.sourceRegistryProvider,
            this.registryServiceProvider,
            this.playerComponentProvider,
            this.sessionProvider,
            this.impressionProvider,
            this.componentFactoryProvider,
            this.sourceServiceProvider,
            this.extractorDispatchProvider,
            this.sourceDispatchProvider,
            this.loaderProvider,
            this.adServiceProvider,
            this.networkComponentProvider,
            this.bandwidthDispatchProvider,
            this.registryComponentProvider,
            this.registryDependentProvider,
            this.sourceRegistryServiceProvider,
            this.extractorComponentProvider,
            sessionModuleProvider,
            parentComponent.playerCoreProvider,
            this.seventhExtractorProvider,
            fourthExtractorProvider,
            firstExtractorProvider,
            sixthExtractorProvider,
            fifthExtractorProvider));

    // None of the bindings from here on are inputs to corePlayerProvider. They serve the ads and
    // playback branch or are exposed as fields.
    this.playerImpressionProvider = ProviderFactory.create(
        new ImpressionProvider(
            parentComponent.sourceBuilderProvider,
            this.sessionComponentProvider,
            this.sessionLinkProvider,
            this.sessionServiceProvider,
            this.settingsProvider,
            this.loaderServiceProvider,
            parentComponent.okHttpClientProvider,
            parentComponent.playerConfigurationProvider));

    // Built from the session service, builder, session link and loader service. It is passed to
    // thumbnailComponentProvider.
    this.loaderComponentProvider = ProviderFactory.create(
        new ComponentFactory(
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            this.sessionLinkProvider,
            this.loaderServiceProvider,
            5));

    // Chain thumbnailServiceProvider, then thumbnailViewProvider, which adds the parent's ads view
    // and feeds thumbnailComponentProvider.
    Provider thumbnailServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            this.thumbnailTrackProvider,
            parentComponent.sourceBuilderProvider,
            6));

    Provider thumbnailViewProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            thumbnailServiceProvider,
            parentComponent.adsViewProvider,
            7));

    // Uses the nine-argument PlayerComponentProvider constructor with no trailing number. Its
    // inputs include the thumbnail track and the local thumbnail view chain.
    this.thumbnailComponentProvider = ProviderFactory.create(
        new PlayerComponentProvider(
            this.settingsProvider,
            this.sessionComponentProvider,
            parentComponent.sourceBuilderProvider,
            this.loaderComponentProvider,
            this.sessionServiceProvider,
            this.trackDependencyProvider,
            this.thumbnailTrackProvider,
            parentComponent.playerConfigurationProvider,
            thumbnailViewProvider));

    // Derived from settingsProvider and read by adsComponentProvider and adsFactoryProvider.
    this.adsDependencyProvider = ProviderFactory.create(
        new DependentFactory(
            this.settingsProvider,
            17));

    this.adsComponentProvider = ProviderFactory.create(
        new ComponentProvider2(
            this.settingsProvider,
            parentComponent.sourceBuilderProvider,
            this.adsDependencyProvider,
            14));

    // Wraps the static AdInfoFactory.alternateLoader. Together with the parent's
    // playerRegistryProvider and playerAdInfoProvider, it reaches adsFactoryProvider.
    this.adInfoProvider = ProviderFactory.create(AdInfoFactory.alternateLoader);

    // Local IMA binding from the session service, settings and parent configuration; only
    // adsFactoryProvider reads it.
    Provider imaComponentProvider = ProviderFactory.create(
        new ImaComponentProvider(
            this.sessionServiceProvider,
            this.settingsProvider,
            parentComponent.playerConfigurationProvider));

    // Takes sixteen inputs from both graphs, so it sits after adsComponentProvider, adInfoProvider
    // and imaComponentProvider.
    this.adsFactoryProvider = ProviderFactory.create(
        new AdsFactoryProvider(
            parentComponent.playerRegistryProvider,
            this.settingsProvider,
            this.sessionServiceProvider,
            parentComponent.sourceBuilderProvider,
            parentComponent.analyticsClientProvider,
            parentComponent.playerConfigurationProvider,
            parentComponent.thumbnailUrlProvider,
            this.sessionComponentProvider,
            this.sessionLinkProvider,
            this.loaderServiceProvider,
            parentComponent.languageProvider,
            this.adsDependencyProvider,
            this.adsComponentProvider,
            this.adInfoProvider,
            imaComponentProvider,
            parentComponent.playerAdInfoProvider));

    // Local chain from the parent's fragmentManagerProvider: fragmentServiceProvider, then
    // fragmentComponentProvider, which feeds adsPlaybackProvider.
    Provider fragmentServiceProvider = ProviderFactory.create(
        new ServiceProviderFactory(
            parentComponent.fragmentManagerProvider,
            parentComponent.sourceBuilderProvider,
            9));

    Provider fragmentComponentProvider = ProviderFactory.create(
        new ComponentFactory(
            this.settingsProvider,
            this.sessionComponentProvider,
            parentComponent.sourceBuilderProvider,
            fragmentServiceProvider,
            6));

    // End of the ads branch. It combines the impression, thumbnail, ads factory and fragment
    // bindings built just above.
    this.adsPlaybackProvider = ProviderFactory.create(
        new ComponentProvider(
            parentComponent.sourceBuilderProvider,
            this.playerImpressionProvider,
            this.thumbnailComponentProvider,
            this.adsFactoryProvider,
            fragmentComponentProvider,
            3));

    // Factory with trailing number 0. No binding in this graph takes it as input; it is only
    // exposed as a field.
    this.defaultExtractorProvider = new ExtractorFactory(namedExtractor, 0);

    this.playbackOrderProvider = ProviderFactory.create(PlaybackUtils.defaultOrder);

    // Local wrapper over the static TrackingDefaults.instance, used only to derive
    // trackingProvider.
    Provider trackingDefaultsProvider = ProviderFactory.create(TrackingDefaults.instance);
    this.trackingProvider = ProviderFactory.create(
        new DependentFactory(
            trackingDefaultsProvider,
            1));
  }
}
