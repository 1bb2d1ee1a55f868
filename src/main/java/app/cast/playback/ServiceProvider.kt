/*
 * Builds a new view model on every get() call, choosing the class by the fixed id given at
 * construction. Ids 0 to 24 each have a branch, and any other id throws AssertionError. Each
 * branch draws on two sources: the app-wide providers and factory methods of singletonComponent,
 * and the per-view-model values of viewModelComponent, which are its owner and its own component.
 * The gateways, routers, holders and wrappers a branch needs are constructed inside that branch
 * and handed straight to the view model, so the provider keeps no state between calls. Several
 * provider results are cast to concrete classes, so a binding of another type fails with
 * ClassCastException only when that id is requested.
 */
package app.cast.playback

import app.isp.activation.TelecomActivationManager
import analytics.LocalAnalyticsDataSourceHelper
import app.account.AccountRepository
import app.content.pipeline.ContentRatingController
import app.home.refresh.HomeRefreshObserver
import app.isp.activation.FamilyModeController
import app.isp.activation.GracePeriodChecker
import app.network.ConnectivityMonitor
import app.network.VpnMonitor
import app1001.common.domain.model.device.DeviceInfo
import prefetch.ContentPrefetcher
import app.subscription.flow.SubscriptionPackageDetailsViewModel
import app.otp.reset.OtpResetPasswordViewModel
import dagger.internal.Preconditions
import app.core.AppDependencies
import app.matches.MatchesScheduleViewModel
import kotlinx.coroutines.Dispatchers
import time.EpochTimeProvider
import app.moviedetail.MovieDetailViewModel
import app.action.MainViewModel
import gateway.GatewayViewModel
import app.media.MediaDependencies
import app.utils.TaggedHolder
import app.subscription.flow.SubscriptionViewModel
import app.otp.validation.OtpViewModel
import app.subscription.details.ManageSubscriptionViewModel
import app.onboarding.OnboardingViewModel
import app.password.PasswordViewModel
import app.content.pipeline.AccountGateway
import app.content.pipeline.AdMapper
import app.content.pipeline.AppContext
import app.content.pipeline.ContentFetcher
import app.content.pipeline.ContentGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.ShowDetailsProvider
import app.content.pipeline.SubscriptionActionRouter
import app.content.pipeline.SubscriptionQueryRouter
import app.content.pipeline.TrailerSource
import app.subscription.PlansViewModel
import app.player4.PlayerViewModel
import prefetch.ContentRepositoryFactory
import prefetch.IspListSource
import prefetch.LanguageSource
import prefetch.PackageCodeSource
import app.settings.PreferencesSource
import app.player3.PlaybackTokenUseCase
import prefetch.PullParserFactory
import app.pelvonia.PelvoNiaViewModel
import dagger.internal.Provider
import app.signup.SignupViewModel
import app.auth.password.ForgotPasswordViewModel
import app.splash.SplashViewModel
import app.search.SearchViewModel
import app.settings.SettingsViewModel
import app.login.tv.TvLoginViewModel
import app.voucher.VoucherViewModel
import userinfo.UserInfoViewModel
import verificationstate.VerificationViewModel
import app.show.detail.DetailsViewModel

/**
 * Creates the view model selected by [id], wiring its dependencies from the
 * singleton and view-model components.
 */
class ServiceProvider(
    @JvmField val singletonComponent: AppComponent,
    @JvmField val viewModelComponent: ComponentScope,
    @JvmField val id: Int
) : Provider<Any> {

    /**
     * The result is typed Any, so the caller must know which class belongs to which id. For
     * example, id 14 yields a SignupViewModel, id 10 an OnboardingViewModel, and id 25 throws
     * AssertionError(25).
     */
    override fun get(): Any {
        return when (id) {
            0 -> {
                val ioDispatcher = Dispatchers.IO
                // checkNotNullFromProvides throws NullPointerException if the dispatcher is null.
                // Every branch that passes Dispatchers.IO onward runs this check first.
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                // The owner comes from the view-model component, while the account gateway and
                // trailer source come from the singleton component's factory methods.
                val owner = viewModelComponent.owner
                val accountGateway = AppComponent.newAccountGateway(singletonComponent)
                val trailerSource = AppComponent.newTrailerSource(singletonComponent)
                MovieDetailViewModel(ioDispatcher, owner, accountGateway, trailerSource)
            }
            1 -> {
                // This branch takes almost every dependency from the view-model component's own
                // component rather than from singletonComponent. The only exception is the rating
                // controller, which is read from singletonComponent below.
                val component = viewModelComponent.component
                val preferencesRepository = AppComponent.newPreferencesRepository(component)
                val configRepository = component.createAssetRepository()
                val configHolder = TaggedHolder(configRepository, 21)
                val accountGateway = AppComponent.newAccountGateway(component)
                // The database gateway is first held in a TaggedHolder, and that holder, not the
                // bare gateway, is wrapped again in a ValueWrapper before going into
                // AppDependencies.
                val databaseGateway = component.createDatabaseGateway()
                val databaseHolder = TaggedHolder(databaseGateway, 6)
                val databaseWrapper = ValueWrapper(databaseHolder, 26)
                // AppDependencies bundles the preferences repository, config holder, account
                // gateway and double-wrapped database gateway, and becomes PlayerViewModel's first
                // argument.
                val playerUseCase = AppDependencies(preferencesRepository, configHolder, accountGateway, databaseWrapper, 27)
                val subscriptionRepository = component.settingsStoreProvider.get()
                val queryRouter = SubscriptionQueryRouter(subscriptionRepository, 2)
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                // The IO dispatcher checked above is reused for every wrapper and for the
                // repository factory in this branch, so they all share one dispatcher.
                val dispatcherWrapper = ValueWrapper(ioDispatcher)
                val parserFactory = PullParserFactory.PARSER_FACTORY
                val activityDelegate = ActivityDelegate()
                // Both delegate fields are set before the delegate is wrapped, so the wrapper
                // placed in contentUseCases carries a delegate that already holds the dispatcher
                // wrapper and the parser factory.
                activityDelegate.first = dispatcherWrapper
                activityDelegate.second = parserFactory
                val delegateWrapper = ValueWrapper(activityDelegate, 24)
                val contentRepository = component.networkApiProvider.get()
                val contentFetcher = ContentFetcher(contentRepository)
                val subscriptionRepository2 = component.settingsStoreProvider.get()
                val queryRouter2 = SubscriptionQueryRouter(subscriptionRepository2, 4)
                val contentRepository2 = component.networkApiProvider.get()
                val trailerSource = TrailerSource(contentRepository2, 2)
                val ratingController = singletonComponent.ratingControllerProvider.get()
                // The controller is cast to ContentRatingController only to read its
                // ratingRepository. PlayerViewModel still receives the uncast controller as its
                // last argument.
                val tokenUseCase = PlaybackTokenUseCase((ratingController as ContentRatingController).ratingRepository)
                // contentUseCases and detailUseCases both receive this same tokenUseCase instance,
                // so the two bundles share one PlaybackTokenUseCase.
                val contentUseCases = MediaDependencies(tokenUseCase, delegateWrapper, contentFetcher, queryRouter2, trailerSource, 16)
                val trailerSource2 = AppComponent.newTrailerSource(component)
                val actionRouter = AppComponent.newSubscriptionActionRouter(component)
                val dataSourceBundle = component.createDataSourceBundle()
                val contentRepository3 = component.networkApiProvider.get()
                val contextHelper = component.createContextHelper()
                // The show-details provider is assembled by hand from the component's data-source
                // bundle, network API result and context helper. Ids 6, 18 and 24 instead call
                // AppComponent.newShowDetailsProvider.
                val showDetailsProvider = ShowDetailsProvider(dataSourceBundle, contentRepository3, contextHelper)
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                val dispatcherWrapper2 = ValueWrapper(ioDispatcher)
                val dispatcherWrapper3 = ValueWrapper(dispatcherWrapper2, 8)
                // The dispatcher ends up three layers deep: ValueWrapper(IO), then that wrapped
                // with 8, then with 25. Only the outermost layer reaches detailUseCases.
                val dispatcherWrapper4 = ValueWrapper(dispatcherWrapper3, 25)
                val dataSourceBundle2 = component.createDataSourceBundle()
                val contentRepository4 = component.networkApiProvider.get()
                val adMapper = AdMapper(dataSourceBundle2, contentRepository4)
                // Holds, in order, the factory-made trailer source, the view-model-side action
                // router, the hand-built show-details provider, the triple-wrapped dispatcher and
                // the shared token use case.
                val detailUseCases = MediaDependencies(trailerSource2, actionRouter, showDetailsProvider, dispatcherWrapper4, tokenUseCase, 15)
                val connectivityMonitor = component.connectivityMonitorProvider.get()
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                val epochTimeProvider = component.timeProvider.get()
                val appContext = component.applicationContextModule.applicationContext
                // The application context is null-checked once and then used twice: inside
                // fontLoader and as a direct argument of ContentRepositoryFactory.
                Preconditions.checkNotNullFromProvides(appContext)
                val fontLoader = ValueWrapper(appContext, 6)
                val deviceInfo = component.deviceInfoProvider.get()
                // The factory receives the raw IO dispatcher plus the connectivity monitor, time
                // provider and device info cast to concrete classes. Any of these casts throws
                // ClassCastException if its provider yields another type.
                val repositoryFactory = ContentRepositoryFactory(connectivityMonitor as ConnectivityMonitor, ioDispatcher, epochTimeProvider as EpochTimeProvider, fontLoader, appContext, deviceInfo as DeviceInfo)
                val owner = viewModelComponent.owner
                PlayerViewModel(playerUseCase, contentUseCases, detailUseCases, repositoryFactory, owner, ratingController)
            }
            2 -> {
                // The two gateways each wrap their own storageHelperProvider.get() result and are
                // told apart only by their tags, 7 and 2.
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val accountGateway = AccountGateway(accountRepository, 7)
                val accountRepository2 = singletonComponent.storageHelperProvider.get()
                val repositoryGateway = RepositoryGateway(accountRepository2, 2)
                PasswordViewModel(accountGateway, repositoryGateway)
            }
            3 -> {
                // Each of the four holders is made from its own createContextHelper() call. They
                // are tagged 22, 3, 5 and 4, matching UserInfoViewModel's argument order.
                val contextHelper = singletonComponent.createContextHelper()
                val contextHolder = TaggedHolder(contextHelper, 22)
                val contextHelper2 = singletonComponent.createContextHelper()
                val installCallback = TaggedHolder(contextHelper2, 3)
                val contextHelper3 = singletonComponent.createContextHelper()
                val installCallback2 = TaggedHolder(contextHelper3, 5)
                val contextHelper4 = singletonComponent.createContextHelper()
                val installCallback3 = TaggedHolder(contextHelper4, 4)
                UserInfoViewModel(contextHolder, installCallback, installCallback2, installCallback3)
            }
            4 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val repositoryGateway = RepositoryGateway(accountRepository, 0)
                val profileGateway = AppComponent.newProfileGateway(singletonComponent)
                val configRepository = singletonComponent.createAssetRepository()
                val preferencesRepository = PreferencesRepository(configRepository)
                // Only the gateway's accountRepository field is passed, so PelvoNiaViewModel
                // receives the bare repository rather than the RepositoryGateway.
                PelvoNiaViewModel(repositoryGateway.accountRepository, profileGateway, preferencesRepository)
            }
            5 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val accountGateway = AccountGateway(accountRepository, 3)
                // GatewayViewModel depends on a single AccountGateway, tagged 3, over the storage
                // helper's repository.
                GatewayViewModel(accountGateway)
            }
            6 -> {
                // This branch builds MainViewModel. Its dependencies come first from
                // singletonComponent, then from viewModelComponent.component, and then from
                // singletonComponent again for the arguments assembled inline in the constructor
                // call.
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                val homeRefreshObserver = singletonComponent.homeRefreshObserverProvider.get()
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val connectivityMonitor = singletonComponent.connectivityMonitorProvider.get()
                val configRepository = singletonComponent.createAssetRepository()
                val preferencesRepository = PreferencesRepository(configRepository)
                val contentRepository = singletonComponent.networkApiProvider.get()
                val contentGateway = ContentGateway(contentRepository, 0)
                val trailerSource = AppComponent.newTrailerSource(singletonComponent)
                val actionRouter = AppComponent.newSubscriptionActionRouter(singletonComponent)
                val analyticsHelper = singletonComponent.analyticsHelperProvider.get()
                val showDetailsProvider = AppComponent.newShowDetailsProvider(singletonComponent)
                val accountRepository2 = singletonComponent.storageHelperProvider.get()
                val accountGateway = AccountGateway(accountRepository2, 5)
                val accountRepository3 = singletonComponent.storageHelperProvider.get()
                val accountGateway2 = AccountGateway(accountRepository3, 6)
                val deviceInfo = singletonComponent.deviceInfoProvider.get()
                val ratingController = singletonComponent.ratingControllerProvider.get()
                val contentRepository2 = singletonComponent.networkApiProvider.get()
                val contentGateway2 = ContentGateway(contentRepository2, 1)
                val accountRepository4 = singletonComponent.storageHelperProvider.get()
                val accountGateway3 = AccountGateway(accountRepository4, 8)
                // From here until the constructor call, gateways and routers draw on the
                // view-model component's providers instead of the singleton's.
                val component = viewModelComponent.component
                val preferencesRepository2 = AppComponent.newPreferencesRepository(component)
                val accountRepository5 = component.storageHelperProvider.get()
                val connectivityMonitor2 = component.connectivityMonitorProvider.get()
                val subscriptionRepository = component.settingsStoreProvider.get()
                val queryRouter = SubscriptionQueryRouter(subscriptionRepository, 3)
                val lookupGateway = AppComponent.newLookupGateway(component)
                val accountRepository6 = component.storageHelperProvider.get()
                val repositoryGateway = RepositoryGateway(accountRepository6, 7)
                val subscriptionRepository2 = component.settingsStoreProvider.get()
                val actionRouter2 = SubscriptionActionRouter(subscriptionRepository2, 0)
                val accountRepository7 = component.storageHelperProvider.get()
                val repositoryGateway2 = RepositoryGateway(accountRepository7, 9)
                val subscriptionRepository3 = component.settingsStoreProvider.get()
                val actionRouter3 = SubscriptionActionRouter(subscriptionRepository3, 2)
                val subscriptionRepository4 = component.settingsStoreProvider.get()
                val queryRouter2 = SubscriptionQueryRouter(subscriptionRepository4, 3)
                val subscriptionRepository5 = component.settingsStoreProvider.get()
                val queryRouter3 = SubscriptionQueryRouter(subscriptionRepository5, 5)
                val subscriptionRepository6 = component.settingsStoreProvider.get()
                val actionRouter4 = SubscriptionActionRouter(subscriptionRepository6, 6)
                val subscriptionRepository7 = component.settingsStoreProvider.get()
                val queryRouter4 = SubscriptionQueryRouter(subscriptionRepository7, 1)
                val actionRouter5 = AppComponent.newSubscriptionActionRouter(component)
                val entitlementRouter = AppComponent.newEntitlementRouter(component)
                val accountRepository8 = component.storageHelperProvider.get()
                // This GracePeriodChecker is the app.content.pipeline class and is used as an
                // account-state reader. The imported app.isp.activation.GracePeriodChecker built
                // below is a different type that takes it as an argument.
                val accountStateReader = app.content.pipeline.GracePeriodChecker(accountRepository8)
                // repositoryFactory3 goes into the grace-period checker and, as the same instance,
                // directly to MainViewModel as its last argument. PackageCodeSource and AppContext
                // each get their own createDatabaseGateway() call.
                val repositoryFactory3 = PackageCodeSource(component.createDatabaseGateway())
                val factoryGateway = AppContext(component.createDatabaseGateway())
                // The arguments are, in order, the factory-made action router, the entitlement
                // router, the pipeline account-state reader, the package-code source and
                // AppContext.
                val gracePeriodChecker = GracePeriodChecker(actionRouter5, entitlementRouter, accountStateReader, repositoryFactory3, factoryGateway)
                val accountRepository9 = component.storageHelperProvider.get()
                val accountRepository10 = component.storageHelperProvider.get()
                val accountGateway4 = AccountGateway(accountRepository10, 1)
                val subscriptionRepository8 = component.settingsStoreProvider.get()
                val queryRouter5 = SubscriptionQueryRouter(subscriptionRepository8, 6)
                val subscriptionRepository9 = component.settingsStoreProvider.get()
                val queryRouter6 = SubscriptionQueryRouter(subscriptionRepository9, 7)
                // The telecom manager below takes two query routers tagged 6 and 7, each over its
                // own settings-store result, together with the view-model-side action router from
                // this line.
                val actionRouter6 = AppComponent.newSubscriptionActionRouter(component)
                // A TelecomActivationManager is built here as a plain constructor argument, so
                // it shares this branch's dispatcher but is not held by any view-model store.
                val telecomActivationViewModel = TelecomActivationManager(ioDispatcher, accountRepository9, accountGateway4, queryRouter5, queryRouter6, actionRouter6)
                val profileGateway = AppComponent.newProfileGateway(component)
                val analyticsHelper2 = component.analyticsHelperProvider.get()
                val accountRepository11 = singletonComponent.storageHelperProvider.get()
                val repositoryGateway3 = RepositoryGateway(accountRepository11, 0)
                val accountGateway5 = AppComponent.newAccountGateway(singletonComponent)
                val configRepository2 = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository2, 21)
                // The generated wiring above builds 37 dependencies; MainViewModel as written takes
                // the ones its members use so far (the ISP, consent and subscription
                // members that would take the rest are not written yet).
                val familyModeController = FamilyModeController(
                    RepositoryGateway(component.storageHelperProvider.get(), 7),
                    RepositoryGateway(component.storageHelperProvider.get(), 9),
                )
                // Here the actionRouter is the singleton-side router from
                // newSubscriptionActionRouter(singletonComponent), not one of the view-model-side
                // routers built later. The IspActivationManager is assembled inline from its own
                // settings-store and storage-helper calls. A mismatched binding behind any cast
                // argument surfaces as ClassCastException when id 6 is requested.
                MainViewModel(
                    ioDispatcher,
                    homeRefreshObserver as HomeRefreshObserver,
                    configRepository,
                    singletonComponent.preferencesRepository(),
                    singletonComponent.contentPrefetcherProvider.get() as ContentPrefetcher,
                    accountRepository as AccountRepository,
                    connectivityMonitor as ConnectivityMonitor,
                    singletonComponent.vpnMonitorProvider.get() as VpnMonitor,
                    analyticsHelper as LocalAnalyticsDataSourceHelper,
                    ratingController as ContentRatingController,
                    familyModeController,
                    gracePeriodChecker,
                    deviceInfo as DeviceInfo,
                    app.isp.activation.IspActivationManager(
                        SubscriptionActionRouter(component.settingsStoreProvider.get(), 0),
                        RepositoryGateway(component.storageHelperProvider.get(), 9),
                        SubscriptionActionRouter(component.settingsStoreProvider.get(), 2),
                    ),
                    telecomActivationViewModel,
                    actionRouter,
                    repositoryFactory3,
                )
            }
            // The view model receives a factory-made router and a router tagged 5 over the
            // settings store. It also receives the raw settings store from a second get() call.
            7 -> {
                val actionRouter = AppComponent.newSubscriptionActionRouter(singletonComponent)
                val subscriptionRepository = singletonComponent.settingsStoreProvider.get()
                val actionRouter2 = SubscriptionActionRouter(subscriptionRepository, 5)
                val entitlementRouter = AppComponent.newEntitlementRouter(singletonComponent)
                val repositoryFactory = IspListSource(singletonComponent.preferencesRepository())
                val factoryGateway = AppContext(singletonComponent.createDatabaseGateway())
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val subscriptionRepository2 = singletonComponent.settingsStoreProvider.get()
                val configRepository = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository, 21)
                val appContext = singletonComponent.applicationContextModule.applicationContext
                // checkNotNullFromProvides throws NullPointerException before a null context can
                // reach ManageSubscriptionViewModel.
                Preconditions.checkNotNullFromProvides(appContext)
                ManageSubscriptionViewModel(actionRouter, actionRouter2, entitlementRouter, repositoryFactory, factoryGateway, accountRepository, subscriptionRepository2, configHolder, appContext)
            }
            8 -> {
                // LanguageSource gets its own database gateway. The schedule view model also takes
                // a content gateway tagged 4 and the config holder.
                val repositoryFactory = LanguageSource(singletonComponent.createDatabaseGateway())
                val contentRepository = singletonComponent.networkApiProvider.get()
                val contentGateway = ContentGateway(contentRepository, 4)
                val configRepository = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository, 21)
                MatchesScheduleViewModel(repositoryFactory, contentGateway, configHolder)
            }
            9 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val accountGateway = AccountGateway(accountRepository, 1)
                val profileGateway = AppComponent.newProfileGateway(singletonComponent)
                val accountRepository2 = singletonComponent.storageHelperProvider.get()
                val repositoryGateway = RepositoryGateway(accountRepository2, 1)
                // The singleton's preferencesRepository() result is passed as is. A
                // PreferencesRepository wrapped over a new asset repository is also built and
                // passed as the last argument.
                val repositoryFactory = singletonComponent.preferencesRepository()
                val actionRouter = AppComponent.newSubscriptionActionRouter(singletonComponent)
                val entitlementRouter = AppComponent.newEntitlementRouter(singletonComponent)
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                val appInfo = singletonComponent.appInfoProvider.get()
                val accountGateway2 = AppComponent.newAccountGateway(singletonComponent)
                val configRepository = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository, 21)
                val configRepository2 = singletonComponent.createAssetRepository()
                val preferencesRepository = PreferencesRepository(configRepository2)
                // This is the imported app.subscription.flow.SubscriptionViewModel. Id 20 builds a
                // different class with the same simple name.
                SubscriptionViewModel(accountGateway, profileGateway, repositoryGateway, repositoryFactory, actionRouter, entitlementRouter, ioDispatcher, appInfo, accountGateway2, configHolder, preferencesRepository)
            }
            // OnboardingViewModel needs no dependencies.
            10 -> OnboardingViewModel()
            11 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val repositoryGateway = RepositoryGateway(accountRepository, 6)
                val settingsGateway = AppComponent.newSettingsGateway(singletonComponent)
                val configRepository = singletonComponent.createAssetRepository()
                val preferencesRepository = PreferencesRepository(configRepository)
                val configRepository2 = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository2, 21)
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                // Both repositories are read back out of their gateways' accountRepository fields,
                // so the view model never receives the gateway objects themselves.
                OtpResetPasswordViewModel(repositoryGateway.accountRepository, settingsGateway.accountRepository, preferencesRepository, configHolder, ioDispatcher)
            }
            12 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val repositoryGateway = RepositoryGateway(accountRepository, 6)
                val settingsGateway = AppComponent.newSettingsGateway(singletonComponent)
                val configRepository = singletonComponent.createAssetRepository()
                val preferencesRepository = PreferencesRepository(configRepository)
                val accountGateway = AppComponent.newAccountGateway(singletonComponent)
                val configRepository2 = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository2, 21)
                val ioDispatcher = Dispatchers.IO
                Preconditions.checkNotNullFromProvides(ioDispatcher)
                val epochTimeProvider = singletonComponent.timeProvider.get()
                // Uses the same gateway unwrapping as id 11, and adds the account gateway from
                // newAccountGateway and the singleton's time provider, passed uncast.
                OtpViewModel(repositoryGateway.accountRepository, settingsGateway.accountRepository, preferencesRepository, accountGateway, configHolder, ioDispatcher, epochTimeProvider)
            }
            13 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val accountGateway = AccountGateway(accountRepository, 2)
                val settingsGateway = AppComponent.newSettingsGateway(singletonComponent)
                // Unlike ids 11 and 12, ForgotPasswordViewModel receives the settings gateway
                // itself rather than its accountRepository field.
                ForgotPasswordViewModel(accountGateway, settingsGateway)
            }
            14 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val accountGateway = AccountGateway(accountRepository, 0)
                SignupViewModel(accountGateway)
            }
            15 -> {
                val repositoryFactory = PreferencesSource(singletonComponent.createDatabaseGateway())
                val configRepository = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository, 21)
                val profileGateway = AppComponent.newProfileGateway(singletonComponent)
                SettingsViewModel(repositoryFactory, configHolder, profileGateway)
            }
            16 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val owner = viewModelComponent.owner
                // TvLoginViewModel takes the storage-helper result directly, with no gateway or
                // cast, plus the view-model owner.
                TvLoginViewModel(accountRepository, owner)
            }
            17 -> {
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val accountGateway = AccountGateway(accountRepository, 7)
                // The AccountGateway here carries tag 7, the same tag as the first gateway of id
                // 2.
                VerificationViewModel(accountGateway)
            }
            18 -> {
                val contentRepository = singletonComponent.networkApiProvider.get()
                val contentGateway = ContentGateway(contentRepository, 5)
                val dataSourceBundle = singletonComponent.createDataSourceBundle()
                val contentRepository2 = singletonComponent.networkApiProvider.get()
                // The ad mapper combines its own createDataSourceBundle() result with a second
                // networkApiProvider.get() result.
                val adMapper = AdMapper(dataSourceBundle, contentRepository2)
                val showDetailsProvider = AppComponent.newShowDetailsProvider(singletonComponent)
                val repositoryFactory = PackageCodeSource(singletonComponent.createDatabaseGateway())
                val accountGateway = AppComponent.newAccountGateway(singletonComponent)
                val configRepository = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository, 21)
                val owner = viewModelComponent.owner
                // Like ids 0, 1, 16, 20 and 24, this branch passes viewModelComponent.owner to the
                // view model it builds.
                SearchViewModel(contentGateway, adMapper, showDetailsProvider, repositoryFactory, accountGateway, configHolder, owner)
            }
            19 -> {
                val preferencesRepository = AppComponent.newPreferencesRepository(singletonComponent)
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val repositoryGateway = RepositoryGateway(accountRepository, 4)
                val configRepository = singletonComponent.createAssetRepository()
                val preferencesRepository2 = PreferencesRepository(configRepository)
                // Two preference sources are passed: the factory-made one first and a
                // PreferencesRepository over a new asset repository last, with a RepositoryGateway
                // tagged 4 between them.
                SplashViewModel(preferencesRepository, repositoryGateway, preferencesRepository2)
            }
            20 -> {
                val preferencesRepository = AppComponent.newPreferencesRepository(singletonComponent)
                val owner = viewModelComponent.owner
                val entitlementRouter = AppComponent.newEntitlementRouter(singletonComponent)
                val accountRepository = singletonComponent.storageHelperProvider.get()
                val configRepository = singletonComponent.createAssetRepository()
                val preferencesRepository2 = PreferencesRepository(configRepository)
                // This class is written fully qualified because the imported SubscriptionViewModel
                // used by id 9 has the same simple name.
                app.subscription.details.SubscriptionViewModel(preferencesRepository, owner, entitlementRouter, accountRepository, preferencesRepository2)
            }
            21 -> {
                val actionRouter = AppComponent.newSubscriptionActionRouter(singletonComponent)
                val subscriptionRepository = singletonComponent.settingsStoreProvider.get()
                val actionRouter2 = SubscriptionActionRouter(subscriptionRepository, 2)
                // The package-code source is built inline over its own database gateway.
                SubscriptionPackageDetailsViewModel(actionRouter, actionRouter2, PackageCodeSource(singletonComponent.createDatabaseGateway()))
            }
            22 -> {
                val accountGateway = AppComponent.newAccountGateway(singletonComponent)
                val subscriptionRepository = singletonComponent.settingsStoreProvider.get()
                val actionRouter = SubscriptionActionRouter(subscriptionRepository, 5)
                val actionRouter2 = AppComponent.newSubscriptionActionRouter(singletonComponent)
                val subscriptionRepository2 = singletonComponent.settingsStoreProvider.get()
                val actionRouter3 = SubscriptionActionRouter(subscriptionRepository2, 4)
                val appContext = singletonComponent.applicationContextModule.applicationContext
                Preconditions.checkNotNullFromProvides(appContext)
                val configRepository = singletonComponent.createAssetRepository()
                val configHolder = TaggedHolder(configRepository, 21)
                // The three routers arrive in the order tagged 5, factory-made, then tagged 4,
                // followed by the null-checked context and the config holder.
                PlansViewModel(accountGateway, actionRouter, actionRouter2, actionRouter3, appContext, configHolder)
            }
            23 -> {
                val subscriptionRepository = singletonComponent.settingsStoreProvider.get()
                val queryRouter = SubscriptionQueryRouter(subscriptionRepository, 0)
                val actionRouter = AppComponent.newSubscriptionActionRouter(singletonComponent)
                // VoucherViewModel pairs a query router tagged 0 with the factory-made action
                // router.
                VoucherViewModel(queryRouter, actionRouter)
            }
            24 -> {
                val accountGateway = AppComponent.newAccountGateway(singletonComponent)
                val trailerSource = AppComponent.newTrailerSource(singletonComponent)
                // The owner is bound to h and read by key. A missing assetId, seasonId or
                // episodeId becomes an empty string, and a missing autoPlay becomes false. For
                // example, an owner holding only assetId "42" yields the ids ("42", "", "") with
                // no autoplay.
                viewModelComponent.owner.let { h ->
                    val content = singletonComponent.networkApiProvider.get() as prefetch.ContentRepository
                    val local = app.content.pipeline.LocalDataSources(singletonComponent.createDataSourceBundle())
                    val prefs = AppComponent.newPreferencesRepository(singletonComponent)
                    // Page.EMPTY fills the first parameter, the literal false the sixth, and h
                    // itself the seventh. Single instances are passed to several parameters:
                    // content twice, and local, prefs and trailerSource three times each.
                    DetailsViewModel(app1001.common.domain.model.cms.Page.EMPTY, h["assetId"] ?: "", h["seasonId"] ?: "", h["episodeId"] ?: "", h["autoPlay"] ?: false, false, h,
                        AppComponent.newShowDetailsProvider(singletonComponent), local, prefs, prefs, singletonComponent.connectivityMonitorProvider.get() as ConnectivityMonitor,
                        LanguageSource(singletonComponent.createDatabaseGateway()), content, trailerSource, trailerSource, content, local, trailerSource, accountGateway,
                        PackageCodeSource(singletonComponent.createDatabaseGateway()), singletonComponent.analyticsHelperProvider.get() as LocalAnalyticsDataSourceHelper, local, prefs)
                }
            }
            else -> throw AssertionError(id)
        }
    }
}
