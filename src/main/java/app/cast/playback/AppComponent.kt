/*
 * Builds and holds the app's dependency graph. Lazily created objects are kept once per component
 * behind DoubleCheck providers, and factory methods build new repositories, data sources and
 * gateways from them on every call. Most cached fields wrap a DependencyProvider that receives
 * this component, so building one object may read other fields or methods here. DoubleCheck builds
 * nothing until the first get(), so field order does not decide creation order. The factory
 * methods call one another: createAssetRepository pulls in preferencesRepository and
 * createDatabaseGateway. Each companion function takes a component and wraps its cached or newly
 * built parts.
 */
package app.cast.playback

import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import android.content.Context
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import prefetch.ContentRepository
import prefetch.SubscriptionRepository
import app.local.MiddlewareDataSource
import dagger.internal.Preconditions
import app.account.AccountRepository
import app.content.pipeline.DataSourceBundle
import app.content.pipeline.AccountGateway
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.ShowDetailsProvider
import app.content.pipeline.ContentGateway
import app.content.pipeline.TrailerSource
import app.content.pipeline.SubscriptionActionRouter
import androidx.datastore.core.DataStore
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.Dispatchers
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.di.LocalModule
import app1001.common.data.local.mapper.LocalAssetMapper
import app.utils.TaggedHolder
import app.cms.navigation.ConfigRepository
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import app.coroutines.flow.ReferrerStore
import navigation.ScreenNavigation
import store.SelectedStoreUrlRepository
import app.content.pipeline.ContentRatingController
import app1001.common.domain.model.device.AppInfo
import time.EpochTimeProvider

/** The application context the singleton graph is built over. */
val ApplicationContextModule.applicationContext: Context
  get() = ApplicationContextModule_ProvideContextFactory.provideContext(this)

/**
 * The ApplicationContextModule is the only constructor input. The Context it yields is read
 * directly by selectedStoreUrlRepositoryProvider and createContextHelper.
 */
class AppComponent(@JvmField val applicationContextModule: ApplicationContextModule) : HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent, ApplicationInjector {
  // This is the same object as this, exposed as a field; it is not a copy.
  @JvmField val component: AppComponent = this

  // DoubleCheck memoizes. The first get() asks the DependencyProvider for the object, and every
  // later get(), from any thread, returns that same instance.
  @JvmField val firstStoreProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 1, 1))

  @JvmField val secondStoreProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 2, 1))

  @JvmField val thirdStoreProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 3, 1))

  @JvmField val fourthStoreProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 4, 1))

  // This is read as a preferences DataStore by referrerStore and createDatabaseGateway. Those
  // casts only check that the object is a DataStore, not its element type.
  @JvmField val localStorageStoreProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 5, 1))

  // There is one LocalDatabase per component. createLocalDataSource and createDatabaseGateway both
  // read it, so they wrap the same database object.
  @JvmField val localDatabaseProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 6, 1))

  @JvmField val assetMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 9, 1))

  @JvmField val assetItemMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 8, 1))

  @JvmField val pageToDomainMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 7, 1))

  @JvmField val pageMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 10, 1))

  @JvmField val sendSmsResponseMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 13, 1))

  @JvmField val thumbnailMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 14, 1))

  @JvmField val loginDataMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 15, 1))

  @JvmField val pushTokenProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 16, 1))

  // The cast to a parameterized Provider is unchecked at runtime. A wrong element type only shows
  // up where a caller uses the value.
  @JvmField val timeProvider = DoubleCheck.provider(DependencyProvider(this, 18, 1)) as Provider<EpochTimeProvider>

  @JvmField val userSessionStoreProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 17, 1))

  @JvmField val deviceTypeProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 20, 1))

  @JvmField val deviceInfoProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 19, 1))

  // Shared by both middleware data source bindings below.
  @JvmField val middlewareDataSourceSwitchingProvider: DependencyProvider = DependencyProvider(this, 12, 1)

  // This field and middlewareDataSourceProvider wrap the same DependencyProvider in two separate
  // DoubleCheck instances. Each caches its own first result, so the two fields hold distinct
  // objects if that provider builds a new one per call.
  @JvmField val middlewareDataSourceBindingProvider: Provider<Any> = DoubleCheck.provider(middlewareDataSourceSwitchingProvider)

  @JvmField val localAssetMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 21, 1))

  // createAssetRepository casts this cached object to FavoriteRepository and
  // createDataSourceBundle casts it to MiddlewareDataSource. It must therefore be of both types,
  // or one of those casts throws.
  @JvmField val middlewareDataSourceProvider: Provider<Any> = DoubleCheck.provider(middlewareDataSourceSwitchingProvider)

  // Despite its name, this yields the SubscriptionRepository behind both SubscriptionActionRouter
  // factories in the companion.
  @JvmField val settingsStoreProvider = DoubleCheck.provider(DependencyProvider(this, 22, 1)) as Provider<SubscriptionRepository>

  @JvmField val analyticsHelperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 23, 1))

  // This yields the AccountRepository used by the three AccountGateway factories and by
  // newProfileGateway.
  @JvmField val storageHelperProvider = DoubleCheck.provider(DependencyProvider(this, 11, 1)) as Provider<AccountRepository>

  @JvmField val elapsedTimeProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 24, 1))

  @JvmField val homeRefreshObserverProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 0, 1))

  @JvmField val appInfoProvider = DoubleCheck.provider(DependencyProvider(this, 25, 1)) as Provider<AppInfo>

  @JvmField val contextHelperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 26, 1))

  @JvmField val ratingControllerProvider = DoubleCheck.provider(DependencyProvider(this, 27, 1)) as Provider<ContentRatingController>

  @JvmField val applicationScopeProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 29, 1))

  @JvmField val catalogItemMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 30, 1))

  @JvmField val contentMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 31, 1))

  @JvmField val authDataMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 32, 1))

  // This yields the ContentRepository shared by the TrailerSource, ContentGateway and
  // ShowDetailsProvider factories.
  @JvmField val networkApiProvider = DoubleCheck.provider(DependencyProvider(this, 28, 1)) as Provider<ContentRepository>

  @JvmField val connectivityMonitorProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 33, 1))

  @JvmField val navigationItemMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 34, 1))

  @JvmField val navigationTypeMapperProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 35, 1))

  @JvmField val vpnMonitorProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 36, 1))

  @JvmField val contentPrefetcherProvider: Provider<Any> = DoubleCheck.provider(DependencyProvider(this, 37, 1))

  /** The install-referrer store URL, one per application. */
  @JvmField val selectedStoreUrlRepositoryProvider: Provider<Any> =
      DoubleCheck.provider(Provider<Any> { SelectedStoreUrlRepository(applicationContextModule.applicationContext) })

  @JvmField val screenNavigationProvider: Provider<Any> = DoubleCheck.provider(Provider<Any> { ScreenNavigation() })

  /** The global app preferences (referrer flag) over the preferences DataStore of binding 5. */
  fun referrerStore(): ReferrerStore = ReferrerStore(localStorageStoreProvider.get() as DataStore<androidx.datastore.preferences.core.Preferences>)

  // Each call returns a new ActivityRetainedComponentBuilderImpl bound to this component.
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ActivityRetainedComponentBuilderImpl(this)

  /**
   * Not cached: every call builds a new ConfigRepository, and a new AppStartupRepository and
   * AppPreferences with it, over the shared memoized page mappers and account repository.
   */
  fun createAssetRepository(): ConfigRepository {
    val dispatcher = Dispatchers.IO
    // checkNotNullFromProvides throws if the dispatcher is null, so ConfigRepository never
    // receives a null one.
    Preconditions.checkNotNullFromProvides(dispatcher)
    val preferencesRepository = preferencesRepository()
    val localStorage = createDatabaseGateway()
    val tracker = pageToDomainMapperProvider.get() as PageToDomainMapper
    val trackerConfig = pageMapperProvider.get() as PageMapperHolder
    val accountRepository = middlewareDataSourceProvider.get() as app.auth.FavoriteRepository
    return ConfigRepository(dispatcher, preferencesRepository, localStorage, tracker, trackerConfig, accountRepository)
  }

  // Builds a new AppStartupRepository on the IO dispatcher over four cached DataStores. It is
  // called from both createAssetRepository and createLocalDataSource. Each DataStore cast checks
  // only the DataStore class, not the element type.
  fun preferencesRepository(): AppStartupRepository {
    val dispatcher = Dispatchers.IO
    Preconditions.checkNotNullFromProvides(dispatcher)
    val firstStore = firstStoreProvider.get() as DataStore<ApplicationConfiguration>
    val secondStore = secondStoreProvider.get() as DataStore<MikaConfigurationResponse>
    val thirdStore = thirdStoreProvider.get() as DataStore<Map<String, String>>
    val fourthStore = fourthStoreProvider.get() as DataStore<Branding>
    return AppStartupRepository(dispatcher, firstStore, secondStore, thirdStore, fourthStore)
  }

  /**
   * Returns a new DataSourceBundle per call; only the middleware data source inside it is shared
   * between calls.
   */
  fun createDataSourceBundle(): DataSourceBundle {
    // createLocalDataSource runs first and builds its own AppStartupRepository, so every bundle
    // gets a new local data source.
    val localDataSource = createLocalDataSource()
    val middlewareDataSource = middlewareDataSourceProvider.get() as MiddlewareDataSource
    // The bundle is created empty and filled through its properties. Callers only receive it after
    // both properties are set.
    val bundle = DataSourceBundle()
    bundle.localDataSource = localDataSource
    bundle.middlewareDataSource = middlewareDataSource
    return bundle
  }

  // Reads the cached database twice and gets the same instance both times, once for the asset DAO
  // and once for the recommendation DAO. The mapper is cached, but the AppStartupRepository is new
  // on every call.
  fun createLocalDataSource(): LocalDataSourceImpl =
      LocalDataSourceImpl(
          LocalModule.provideLocalAssetDao(localDatabaseProvider.get() as LocalDatabase),
          LocalModule.provideRecommendationDao(localDatabaseProvider.get() as LocalDatabase),
          localAssetMapperProvider.get() as LocalAssetMapper,
          preferencesRepository())

  /**
   * The context is checked before wrapping, so a missing context fails here rather than inside
   * the holder.
   */
  fun createContextHelper(): TaggedHolder {
    val context = applicationContextModule.applicationContext
    Preconditions.checkNotNullFromProvides(context)
    val holder = TaggedHolder(context, 0)
    // The inner holder is wrapped again with the int 12; ShowDetailsProvider receives this outer
    // wrapper.
    return TaggedHolder(holder, 12)
  }

  // Returns new AppPreferences on every call, but each one wraps the same cached preferences
  // DataStore and database.
  fun createDatabaseGateway(): AppPreferences =
      AppPreferences(localStorageStoreProvider.get() as DataStore<androidx.datastore.preferences.core.Preferences>, localDatabaseProvider.get() as LocalDatabase)

  // Every call builds a new wrapper. newPreferencesRepository and newShowDetailsProvider also
  // build fresh parts through the component's factory methods; the rest wrap only cached
  // repositories.
  companion object {
    @JvmStatic
    fun newPreferencesRepository(component: AppComponent): PreferencesRepository = PreferencesRepository(component.createAssetRepository())

    @JvmStatic
    fun newTrailerSource(component: AppComponent): TrailerSource =
        TrailerSource(component.networkApiProvider.get() as ContentRepository)

    @JvmStatic
    fun newSubscriptionActionRouter(component: AppComponent): SubscriptionActionRouter =
        SubscriptionActionRouter(component.settingsStoreProvider.get() as SubscriptionRepository, 1)

    @JvmStatic
    fun createSecondaryContentOperation(component: AppComponent): ContentGateway =
        ContentGateway(component.networkApiProvider.get() as ContentRepository, 1)

    @JvmStatic
    internal fun newShowDetailsProvider(component: AppComponent): ShowDetailsProvider =
        ShowDetailsProvider(
            component.createDataSourceBundle(),
            component.networkApiProvider.get() as ContentRepository,
            component.createContextHelper())

    @JvmStatic
    fun newAccountGateway(component: AppComponent): AccountGateway =
        AccountGateway(component.storageHelperProvider.get() as AccountRepository, 3)

    @JvmStatic
    fun newEntitlementRouter(component: AppComponent): SubscriptionActionRouter =
        SubscriptionActionRouter(component.settingsStoreProvider.get() as SubscriptionRepository, 3)

    @JvmStatic
    fun newSettingsGateway(component: AppComponent): AccountGateway =
        AccountGateway(component.storageHelperProvider.get() as AccountRepository, 5)

    @JvmStatic
    fun newProfileGateway(component: AppComponent): RepositoryGateway =
        RepositoryGateway(component.storageHelperProvider.get() as AccountRepository, 4)

    @JvmStatic
    fun newLookupGateway(component: AppComponent): AccountGateway =
        AccountGateway(component.storageHelperProvider.get() as AccountRepository, 8)
  }
}
