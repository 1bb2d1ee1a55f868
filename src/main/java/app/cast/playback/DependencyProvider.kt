/*
 * Builds the object for one binding each time get() is called, choosing it first by kind and then
 * by id. Kind 0 hands back factory objects that carry this provider. Any other kind constructs a
 * concrete instance, taking its dependencies from the shared AppComponent through that component's
 * other providers or its helper methods. Several branches build file-backed DataStores on an IO
 * scope, and branch 19 gathers device details from Build, Settings and the display. A kind and id
 * pair with no branch ends in an AssertionError that carries the id.
 */
package app.cast.playback

import app.account.AccountRepository
import analytics.LocalAnalyticsDataSourceHelper
import app.auth.FavoriteRepository
import app.assets.sync.MikaRepository
import mika.mapping.MikaItemMapper
import app.mapping.ContentMapperKt
import app.utils.TaggedHolder
import app.home.refresh.HomeRefreshObserver
import login.MoreLikeThisRecommendationMapper
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper
import app.navigation2.NavigationItemMapper
import navigation.NavigationTypeMapper
import app.network.ConnectivityMonitor
import app.network.VpnMonitor
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import app.continuation.PushTokenProvider
import prefetch.AuthRepositoryImpl
import prefetch.ContentPrefetcher
import prefetch.ContentRepository
import prefetch.SubscriptionRepository
import serializer.CastFlowSource
import serializer.DownloadFlowSource
import serializer.LocaleFlowSource
import serializer.PremiumFlowSource
import app.local.AccountDataSource
import app.local.MiddlewareDataSource
import app.local.UserSessionStore
import app.coroutines.flow.SessionPreferences
import time.ElapsedTimeProvider
import time.EpochTimeProvider
import app.content.pipeline.ContentRatingController
import app.vmap.VmapParser
import dagger.internal.Preconditions
import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.dataStoreFile
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import app.config.defaults.ApplicationConfigFactory
import app.config.defaults.BrandingFactory
import app.config.defaults.DefaultValueProvider
import app.config.defaults.MikaConfigFactory
import androidx.datastore.preferences.core.Preferences
import dagger.internal.Provider

import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings

import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.data.local.di.LocalModule
import app1001.common.data.local.mapper.LocalAssetMapper
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.device.DeviceType

import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import tv.app1001.android.R

// 종속성 인스턴스를 id별로 생성하는 공급자
class DependencyProvider(@JvmField val component: AppComponent, @JvmField val id: Int, @JvmField val kind: Int) : Provider<Any> {
    /**
     * Nothing in this class stores a result, so each call runs its branch again and, where the
     * branch constructs objects, builds them anew.
     */
    override fun get(): Any {
        // Only kind 0 takes this path. Every other kind value, not just 1, falls to the when on id
        // below.
        if (kind == 0) {
            if (id == 0) {
                // Ids 0 to 5 and 7 all return AssistedFactory handed this provider, so the factory
                // holds the component, id and kind it was created with.
                return AssistedFactory(this)
            } else if (id == 1) {
                return AssistedFactory(this)
            } else if (id == 2) {
                return AssistedFactory(this)
            } else if (id == 3) {
                return AssistedFactory(this)
            } else if (id == 4) {
                return AssistedFactory(this)
            } else if (id == 5) {
                return AssistedFactory(this)
            } else if (id == 6) {
                // Id 6 is the only kind-0 case that returns a finished object rather than a
                // factory.
                return VmapParser(9)
            } else if (id == 7) {
                return AssistedFactory(this)
            }
        } else {
            // Alias for the component that the branches below read their dependencies from.
            val checkPlan = component
            when (id) {
            // The elapsed-time provider's value is cast to ElapsedTimeProvider. If that provider
            // yields another type, the cast throws ClassCastException, as does every such provider
            // cast below.
            0 -> return HomeRefreshObserver(AppComponent.newPreferencesRepository(checkPlan), checkPlan.elapsedTimeProvider.get() as ElapsedTimeProvider)
            1 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                // Dagger's check throws a NullPointerException when the module gives no context,
                // so a missing context fails here rather than later inside the DataStore.
                Preconditions.checkNotNullFromProvides(context)
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                val localeRepository = LocaleFlowSource
                val key = ApplicationConfigFactory
                // A corrupt file is replaced with the key's empty value, as in branches 2, 3 and 4.
                val flowHolder = ReplaceFileCorruptionHandler(key)
                // The store's scope runs on the IO dispatcher. Its SupervisorJob keeps one failed
                // child coroutine from cancelling the whole scope.
                val coreScope = CoroutineScope(scope2.plus(SupervisorJob()))
                // Same shape as branches 2, 3 and 4. Only the flow source, the key and the file
                // name change between them.
                return DataStoreFactory.create(localeRepository, flowHolder, emptyList(), coreScope) { context.dataStoreFile("control_config") }
            }
            2 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                val castRepository = CastFlowSource
                val key = MikaConfigFactory
                val flowHolder = ReplaceFileCorruptionHandler(key)
                val coreScope = CoroutineScope(scope2.plus(SupervisorJob()))
                // Each of branches 1 to 4 names a different file under the app's datastore
                // directory, so the four stores do not share storage.
                return DataStoreFactory.create(castRepository, flowHolder, emptyList(), coreScope) { context.dataStoreFile("mika_config") }
            }
            3 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                val premiumFlowSource = PremiumFlowSource
                // At runtime this cast checks only that the value is a one-argument function,
                // because generic types are erased. A wrong result type surfaces later, when the
                // handler's value is used.
                val key = DefaultValueProvider.ID_PROVIDER as (CorruptionException) -> Map<String, String>
                val flowHolder = ReplaceFileCorruptionHandler(key)
                val coreScope = CoroutineScope(scope2.plus(SupervisorJob()))
                return DataStoreFactory.create(premiumFlowSource, flowHolder, emptyList(), coreScope) { context.dataStoreFile("mika_dictionary") }
            }
            4 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                val downloadFlowSource = DownloadFlowSource
                val key = BrandingFactory
                val flowHolder = ReplaceFileCorruptionHandler(key)
                val coreScope = CoroutineScope(scope2.plus(SupervisorJob()))
                return DataStoreFactory.create(downloadFlowSource, flowHolder, emptyList(), coreScope) { context.dataStoreFile("branding_config") }
            }
            5 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                // This is the same erased cast as in branch 3, here for a handler that yields
                // Preferences when the file is corrupt.
                val localModel = ReplaceFileCorruptionHandler(DefaultValueProvider.VALUE_PROVIDER as (CorruptionException) -> Preferences)
                // The app's SharedPreferences "app_prefs" are migrated into this store on its first
                // read.
                val listOf = listOf(SharedPreferencesMigration(context, "app_prefs"))
                val sorterRepository = CoroutineScope(scope2.plus(SupervisorJob()))
                // Both the migration and the store use "app_prefs". The first names the
                // SharedPreferences file to read from, and the second names the preferences
                // DataStore file.
                return PreferenceDataStoreFactory.create(localModel, listOf, sorterRepository) { context.preferencesDataStoreFile("app_prefs") }
            }
            6 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                // The database comes wholly from LocalModule. This branch only checks the context
                // first.
                return LocalModule.provideLocalDatabase(context)
            }
            // Ids 7, 8 and 10 wire mappers together from other component providers. Each takes
            // what its provider yields, cast to the expected mapper type.
            7 -> return PageToDomainMapper(checkPlan.assetItemMapperProvider.get() as AssetItemMapperHolder)
            8 -> return AssetItemMapperHolder(checkPlan.assetMapperProvider.get() as AssetItemToDomainMapper)
            9 -> return AssetItemToDomainMapper()
            10 -> return PageMapperHolder(checkPlan.pageToDomainMapperProvider.get() as PageToDomainMapper)
            11 -> {
                val authRemoteDataSource = checkPlan.middlewareDataSourceBindingProvider.get() as AccountDataSource
                val userSessionStore = checkPlan.userSessionStoreProvider.get() as UserSessionStore
                // createLocalDataSource and createDatabaseGateway are component methods, not
                // providers, and they are called directly here.
                val localDataSource = checkPlan.createLocalDataSource()
                val middlewareDataSource = checkPlan.middlewareDataSourceProvider.get() as MiddlewareDataSource
                val databaseGateway = checkPlan.createDatabaseGateway()
                val settingsAdapter = AppComponent.newEntitlementRouter(checkPlan)
                val analyticsHelper = checkPlan.analyticsHelperProvider.get() as LocalAnalyticsDataSourceHelper
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                return AuthRepositoryImpl(authRemoteDataSource, userSessionStore, localDataSource, middlewareDataSource, databaseGateway, settingsAdapter, analyticsHelper, context)
            }
            12 -> {
                // FavoriteRepository takes the IO dispatcher as its first argument, and the null
                // check guards the provides contract for it.
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                val sendSmsResponseMapper = checkPlan.sendSmsResponseMapperProvider.get() as SendSmsResponseMapper
                val thumbnailMapper = checkPlan.thumbnailMapperProvider.get() as ThumbnailMapper
                val loginDataMapper = checkPlan.loginDataMapperProvider.get() as FavoriteToDomainMapper
                val networkClient = checkPlan.preferencesRepository()
                val pushTokenProvider = checkPlan.pushTokenProvider.get() as PushTokenProvider
                val databaseGateway = checkPlan.createDatabaseGateway()
                val userSessionStore = checkPlan.userSessionStoreProvider.get() as UserSessionStore
                // VmapParser(21) is built new here, as in branches 27 and 28, rather than taken
                // from the component.
                return FavoriteRepository(scope2, sendSmsResponseMapper, thumbnailMapper, loginDataMapper, networkClient, pushTokenProvider, databaseGateway, userSessionStore, VmapParser(21), checkPlan.deviceInfoProvider.get() as DeviceInfo)
            }
            13 -> return SendSmsResponseMapper()
            14 -> return ThumbnailMapper()
            15 -> return FavoriteToDomainMapper()
            16 -> return PushTokenProvider()
            17 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                // The context is checked before the data source is built, so a null context fails
                // here with Dagger's message.
                return LocalUserAuthDataSourceImpl(context, checkPlan.createDatabaseGateway(), checkPlan.timeProvider.get() as EpochTimeProvider)
            }
            18 -> return EpochTimeProvider()
            19 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                val deviceType2 = checkPlan.deviceTypeProvider.get() as DeviceType
                val manufacturer: String = Build.MANUFACTURER
                val model: String = Build.MODEL
                val release: String = Build.VERSION.RELEASE
                // The SDK level becomes decimal text; for example, 34 becomes "34".
                val sdkInt = Build.VERSION.SDK_INT.toString() // sdk 버전
                // android_id (기기 고유 식별자)
                val secureString: String = Settings.Secure.getString(context.contentResolver, "android_id")
                // android_id => 이름 기반 UUID 생성
                val myUUID = UUID.nameUUIDFromBytes(secureString.toByteArray())
                val uuid = myUUID.toString()
                // android_id => String
                val settingSecure: String = Settings.Secure.getString(context.contentResolver, "android_id")
                val device: String
                // Only DeviceType.Tv yields "androidtv"; every other device type gives "android".
                when (deviceType2) {
                    DeviceType.Tv -> device = "androidtv"
                    else -> device = "android"
                }
                // 해상도
                val displayMetrics = context.resources.displayMetrics
                val width = displayMetrics.widthPixels
                val height = displayMetrics.heightPixels
                // For example, a display 1080 pixels wide and 1920 high gives "1080x1920".
                val resolution: String = width.toString() + "x" + height.toString()
                // 웹 브라우저 User-Agent 정보를 반환
                val userAgent = try {
                    WebSettings.getDefaultUserAgent(context)
                } catch (th: Throwable) {
                    null
                }
                // A missing user agent is sent as the text "non".
                val str_USERAGENT = userAgent ?: "non"
                // 기기 제조사 브랜드 ex) SAMSUNG
                val brand: String = Build.BRAND
                // The arguments must follow DeviceInfo's constructor order. The fixed string
                // "Android" sits between model and release, and the raw android_id follows the
                // uuid.
                return DeviceInfo(
                    manufacturer,
                    model,
                    "Android",
                    release,
                    sdkInt,
                    uuid,
                    settingSecure,
                    device,
                    deviceType2,
                    resolution,
                    str_USERAGENT,
                    brand
                )
            }
            20 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                // The device type is read from the string resource R.string.device, so it follows
                // the app's resources rather than the hardware.
                val deviceType = DeviceType.fromString(context.getString(R.string.device))
                Preconditions.checkNotNullFromProvides(deviceType)
                return deviceType
            }
            21 -> return LocalAssetMapper()
            22 -> return SubscriptionRepository(checkPlan.middlewareDataSourceProvider.get() as MiddlewareDataSource, checkPlan.createDatabaseGateway())
            23 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                return LocalAnalyticsDataSourceHelperImpl(context)
            }
            24 -> return ElapsedTimeProvider()
            25 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                // versionName can be null, and in that case "unknown" is used. The app name and
                // the package name both come from the same context.
                return AppInfo(context.getString(R.string.app_name), context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "unknown", context.packageName)
            }
            26 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                return TaggedHolder(context, 0)
            }
            27 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                val sendSmsResponseMapper = checkPlan.sendSmsResponseMapperProvider.get() as SendSmsResponseMapper
                val thumbnailMapper = checkPlan.thumbnailMapperProvider.get() as ThumbnailMapper
                val loginDataMapper = checkPlan.loginDataMapperProvider.get() as FavoriteToDomainMapper
                val networkClient = checkPlan.preferencesRepository()
                val pushTokenProvider = checkPlan.pushTokenProvider.get() as PushTokenProvider
                val databaseGateway = checkPlan.createDatabaseGateway()
                val userSessionStore = checkPlan.userSessionStoreProvider.get() as UserSessionStore
                // This branch builds its own FavoriteRepository with the same arguments as branch
                // 12 instead of asking a provider. The controller therefore gets an instance that
                // no other branch sees.
                val favoriteRepository = FavoriteRepository(scope2, sendSmsResponseMapper, thumbnailMapper, loginDataMapper, networkClient, pushTokenProvider, databaseGateway, userSessionStore, VmapParser(21), checkPlan.deviceInfoProvider.get() as DeviceInfo)
                return ContentRatingController(context, favoriteRepository)
            }
            28 -> {
                // The application scope from the component and the IO dispatcher are passed
                // separately, because ContentRepository takes both.
                val scope = checkPlan.applicationScopeProvider.get() as CoroutineScope
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                val middlewareDataSource = checkPlan.middlewareDataSourceProvider.get() as MiddlewareDataSource
                val localDataSource = checkPlan.createLocalDataSource()
                // SessionPreferences is built over the shared preferences DataStore and the
                // application scope. It is then wrapped in a TaggedHolder for the MikaRepository
                // below.
                val sessionPreferences = SessionPreferences(checkPlan.localStorageStoreProvider.get() as DataStore<Preferences>, checkPlan.applicationScopeProvider.get() as CoroutineScope)
                val taggedHolder = TaggedHolder(sessionPreferences, 7)
                val databaseGateway = checkPlan.createDatabaseGateway()
                val catalogItemMapper = checkPlan.catalogItemMapperProvider.get() as MikaItemMapper
                val contentMapper = checkPlan.contentMapperProvider.get() as ContentMapperKt
                val authDataMapper = checkPlan.authDataMapperProvider.get() as MoreLikeThisRecommendationMapper
                val userSessionStore = checkPlan.userSessionStoreProvider.get() as UserSessionStore
                val networkClient = checkPlan.preferencesRepository()
                // The MikaRepository is built inline and is not shared with other branches.
                val catalogRepository = MikaRepository(
                    scope2,
                    taggedHolder,
                    databaseGateway,
                    catalogItemMapper,
                    contentMapper,
                    authDataMapper,
                    userSessionStore,
                    networkClient,
                    VmapParser(21)
                )
                // userSessionStoreProvider and preferencesRepository are queried again here.
                // Whether they return the same objects as above depends on the component.
                return ContentRepository(
                    scope,
                    scope2,
                    middlewareDataSource,
                    localDataSource,
                    catalogRepository,
                    checkPlan.storageHelperProvider.get() as AccountRepository,
                    checkPlan.userSessionStoreProvider.get() as UserSessionStore,
                    checkPlan.preferencesRepository()
                )
            }
            29 -> {
                val dispatcher = Dispatchers.Default
                Preconditions.checkNotNullFromProvides(dispatcher)
                // This scope uses Dispatchers.Default, unlike the IO scopes above. Its
                // SupervisorJob lets one child fail without cancelling the rest of the scope.
                return CoroutineScope(SupervisorJob().plus(dispatcher))
            }
            30 -> return MikaItemMapper(checkPlan.preferencesRepository())
            31 -> return ContentMapperKt()
            32 -> return MoreLikeThisRecommendationMapper()
            33 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                // CONNECTIVITY_SERVICE gives a ConnectivityManager, so the cast holds.
                return ConnectivityMonitor(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            }
            34 -> return NavigationItemMapper()
            35 -> return NavigationTypeMapper()
            36 -> {
                val context = checkPlan.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(context)
                // This is the same ConnectivityManager lookup as branch 33, and each call asks the
                // context for the service again.
                return VpnMonitor(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            }
            37 -> {
                val scope = checkPlan.applicationScopeProvider.get() as CoroutineScope
                val scope2 = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(scope2)
                // The prefetcher gets the application scope, the IO dispatcher and whatever
                // networkApiProvider yields. That value must be a ContentRepository, or the cast
                // throws.
                return ContentPrefetcher(scope,
                    scope2,
                    checkPlan.networkApiProvider.get() as ContentRepository)
            }
        }
    }
        // This line is reached for kind 0 with an id outside 0 to 7, and for any other kind with
        // an id outside 0 to 37. For example, kind 0 with id 8 throws AssertionError(8).
        throw AssertionError(id)
    }
}
