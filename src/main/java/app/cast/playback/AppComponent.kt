package app.cast.playback

import A4.LocalStorage
import A4.PreferencesRepository
import Ab.ContextModule
import Bb.ComponentAware
import Cb.Provider2
import Cb.ProviderFactory
import D4.ContentApi
import D4.StorageRepository
import D4.UserApi
import E4.MiddlewareDataSource
import Ia.ProvisionChecks
import L4.AccountRepository
import N.ActivityDelegate
import O4.AccountOperation
import O4.AccountStateOperation
import O4.AssetUseCase
import O4.CompositeRepository
import O4.ContentOperation
import O4.UserOperation
import P1.KeyValueStore
import Re.DispatcherHolder
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.di.LocalModule_Companion_ProvideLocalAssetDaoFactory
import app1001.common.data.local.di.LocalModule_Companion_ProvideRecommendationDaoFactory
import app1001.common.data.local.mapper.LocalAssetMapper
import app.di2.ContextHolder
import app.cms.navigation.AssetRepository
import mapper.Tracker
import mapper.TrackerConfig
import zb.ComponentContract

/**
 * Graph for the app's singletons: each binding is a memoized SwitchingProvider keyed by an integer
 * id, so its instance is created on the first get() and then shared for the component's lifetime.
 */
class AppComponent(@JvmField val contextModule: ContextModule) : ComponentContract, ComponentAware, ActivityMarker {
  @JvmField val component: AppComponent = this

  /**
   * The second SwitchingProvider argument is the binding id; declaration order need not match it,
   * because memoize only builds on the first get(), not when the field is initialised.
   */
  @JvmField val firstStoreProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 1, 1))

  @JvmField val secondStoreProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 2, 1))

  @JvmField val thirdStoreProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 3, 1))

  @JvmField val fourthStoreProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 4, 1))

  @JvmField val localStorageStoreProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 5, 1))

  @JvmField val localDatabaseProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 6, 1))

  @JvmField val trackerDependencyProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 9, 1))

  @JvmField val trackerSourceProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 8, 1))

  @JvmField val trackerProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 7, 1))

  @JvmField val trackerConfigProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 10, 1))

  @JvmField val networkCacheProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 13, 1))

  @JvmField val networkLoggerProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 14, 1))

  @JvmField val networkInterceptorProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 15, 1))

  @JvmField val networkClientProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 16, 1))

  @JvmField val networkConverterProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 18, 1))

  @JvmField val networkServiceProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 17, 1))

  @JvmField val middlewareApiSourceProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 20, 1))

  @JvmField val middlewareApiProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 19, 1))

  // Shared by both middleware data source bindings below.
  @JvmField val middlewareDataSourceSwitchingProvider: SwitchingProvider = SwitchingProvider(this, 12, 1)

  /**
   * This binding and middlewareDataSourceProvider wrap the same SwitchingProvider but memoize
   * separately, so each can hold its own MiddlewareDataSource instance.
   */
  @JvmField val middlewareDataSourceBindingProvider: Provider2 = ProviderFactory.memoize(middlewareDataSourceSwitchingProvider)

  @JvmField val localAssetMapperProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 21, 1))

  @JvmField val middlewareDataSourceProvider: Provider2 = ProviderFactory.memoize(middlewareDataSourceSwitchingProvider)

  @JvmField val userApiProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 22, 1))

  @JvmField val accountDependencyProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 23, 1))

  @JvmField val accountRepositoryProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 11, 1))

  @JvmField val sharedStateProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 24, 1))

  @JvmField val applicationScopeProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 0, 1))

  @JvmField val sessionStateProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 25, 1))

  @JvmField val playbackStateProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 26, 1))

  @JvmField val downloadStateProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 27, 1))

  @JvmField val contentCacheProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 29, 1))

  @JvmField val contentSourceProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 30, 1))

  @JvmField val contentMapperProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 31, 1))

  @JvmField val contentClientProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 32, 1))

  @JvmField val contentApiProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 28, 1))

  @JvmField val playerProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 33, 1))

  @JvmField val castProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 34, 1))

  @JvmField val analyticsProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 35, 1))

  @JvmField val notificationProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 36, 1))

  @JvmField val workerFactoryProvider: Provider2 = ProviderFactory.memoize(SwitchingProvider(this, 37, 1))

  /**
   * Not cached: every call builds a new AssetRepository, and a new PreferencesRepository and
   * LocalStorage with it, over the shared memoized tracker, tracker config and account repository.
   */
  fun assetRepository(): AssetRepository {
    val dispatcher = DispatcherHolder.io
    // Fails fast if the IO dispatcher is not set, before any store or tracker is resolved.
    ProvisionChecks.requireProvided(dispatcher)
    val preferencesRepository = preferencesRepository()
    val localStorage = localStorage()
    val tracker = trackerProvider.get() as Tracker
    val trackerConfig = trackerConfigProvider.get() as TrackerConfig
    val accountRepository = accountRepositoryProvider.get() as AccountRepository
    return AssetRepository(dispatcher, preferencesRepository, localStorage, tracker, trackerConfig, accountRepository)
  }

  fun storageRepository(): StorageRepository = StorageRepository(localStorage())

  /**
   * The four stores are passed in a fixed positional order; swapping the providers swaps which
   * store backs which slot.
   */
  fun preferencesRepository(): PreferencesRepository {
    val dispatcher = DispatcherHolder.io
    ProvisionChecks.requireProvided(dispatcher)
    val firstStore = firstStoreProvider.get() as KeyValueStore
    val secondStore = secondStoreProvider.get() as KeyValueStore
    val thirdStore = thirdStoreProvider.get() as KeyValueStore
    val fourthStore = fourthStoreProvider.get() as KeyValueStore
    return PreferencesRepository(dispatcher, firstStore, secondStore, thirdStore, fourthStore)
  }

  /**
   * Returns a new ActivityDelegate per call; only the middleware data source inside it is shared
   * between calls.
   */
  fun dataSourceBundle(): ActivityDelegate {
    val localDataSource = localDataSource()
    val middlewareDataSource = middlewareDataSourceProvider.get() as MiddlewareDataSource
    val bundle = ActivityDelegate()
    bundle.localDataSource = localDataSource
    bundle.middlewareDataSource = middlewareDataSource
    return bundle
  }

  /**
   * Both DAOs come from the one memoized LocalDatabase, so asset and recommendation data share a
   * database instance.
   */
  fun localDataSource(): LocalDataSourceImpl =
      LocalDataSourceImpl(
          LocalModule_Companion_ProvideLocalAssetDaoFactory.provideLocalAssetDao(localDatabaseProvider.get() as LocalDatabase),
          LocalModule_Companion_ProvideRecommendationDaoFactory.provideRecommendationDao(localDatabaseProvider.get() as LocalDatabase),
          localAssetMapperProvider.get() as LocalAssetMapper,
          preferencesRepository())

  /**
   * The context is checked before wrapping, so a missing context fails here rather than inside
   * ContextHolder.
   */
  fun contextHolder(): ContextHolder {
    val context = contextModule.context
    ProvisionChecks.requireProvided(context)
    val holder = ContextHolder(context)
    // The inner holder is wrapped again with the int 12; CompositeRepository receives this outer
    // wrapper.
    return ContextHolder(holder, 12)
  }

  fun localStorage(): LocalStorage =
      LocalStorage(localStorageStoreProvider.get() as KeyValueStore, localDatabaseProvider.get() as LocalDatabase)

  /**
   * Factories that take the component explicitly, so callers outside the graph can build these
   * objects from the component's bindings.
   */
  companion object {
    @JvmStatic
    fun createAssetUseCase(component: AppComponent): AssetUseCase = AssetUseCase(component.assetRepository())

    @JvmStatic
    fun createContentOperation(component: AppComponent): ContentOperation =
        ContentOperation(component.contentApiProvider.get() as ContentApi, 0)

    @JvmStatic
    fun createUserOperation(component: AppComponent): UserOperation =
        UserOperation(component.userApiProvider.get() as UserApi, 1)

    @JvmStatic
    fun createSecondaryContentOperation(component: AppComponent): ContentOperation =
        ContentOperation(component.contentApiProvider.get() as ContentApi, 1)

    @JvmStatic
    fun createCompositeRepository(component: AppComponent): CompositeRepository =
        CompositeRepository(
            component.dataSourceBundle(),
            component.contentApiProvider.get() as ContentApi,
            component.contextHolder(),
            1)

    @JvmStatic
    fun createAccountOperation(component: AppComponent): AccountOperation =
        AccountOperation(component.accountRepositoryProvider.get() as AccountRepository, 3)

    @JvmStatic
    fun createSecondaryUserOperation(component: AppComponent): UserOperation =
        UserOperation(component.userApiProvider.get() as UserApi, 3)

    @JvmStatic
    fun createSecondaryAccountOperation(component: AppComponent): AccountOperation =
        AccountOperation(component.accountRepositoryProvider.get() as AccountRepository, 5)

    @JvmStatic
    fun createAccountStateOperation(component: AppComponent): AccountStateOperation =
        AccountStateOperation(component.accountRepositoryProvider.get() as AccountRepository, 4)

    @JvmStatic
    fun createTertiaryAccountOperation(component: AppComponent): AccountOperation =
        AccountOperation(component.accountRepositoryProvider.get() as AccountRepository, 8)
  }
}
