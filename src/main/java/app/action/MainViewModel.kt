package app.action

import app.download.screen.downloadRequest
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.LocalAnalyticsDataSourceHelper
import app.account.AccountRepository
import app.analytics4.AnalyticsStringEvent
import app.analytics4.DefaultSettings
import app.analytics4.EventDispatcher
import app.api.ApplicationState
import app.api.TopLevelNavigationItem
import app.cms.navigation.ConfigRepository
import app.cms.navigation.saveLocale
import app.content.pipeline.ContentRatingController
import app.coroutines.flow.AppStartupRepository
import app.home.refresh.HomeRefreshObserver
import app.isp.activation.FamilyModeController
import app.isp.activation.GracePeriodChecker
import app.isp.activation.IspActivationManager
import app.isp.activation.TelecomActivationManager
import app.navigation2.NavigationItemMapper
import app.network.ConnectivityMonitor
import app.network.VpnMonitor
import coil.ImageLoader
import prefetch.ContentPrefetcher
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.Maintenance
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import app.diagnostics.reportError
import extensions.runCatchingWithLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import app.isp.activation.OpenHowToWatch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app1001.common.domain.model.mika.assets.MatchItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import localization.Localization
import mobile.app.Mobile1001Activity
import startup.ActivityDestroyed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.navigation3.AppNavigator
import app.navigation3.NavOptionsAction
import app.api.OpenPlayerEffect
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app.ui.unit.ContentState
import app.util3.AnalyticsHolder
import app.routes.buildRequests
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.EpisodeMedia
import app1001.common.domain.model.LiveMedia
import app1001.common.domain.model.Media
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.MovieMedia
import app1001.common.domain.model.Program
import app1001.common.domain.model.Show
import app1001.common.domain.model.TrailerMedia
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.safeMode.FamilyModeToggleEffect
import app1001.common.domain.model.safeMode.FamilyModeToggleResult
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationState
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.channels.Channel
import app.cachedata.DisconnectedNetwork
import app.content.pipeline.SubscriptionActionRouter
import app1001.common.domain.model.subscription.PremiumContentType
import prefetch.PackageCodeSource
import prefetch.AuthRepositoryImpl
import kotlinx.coroutines.flow.first
import timber.log.Timber
import tv.app1001.android.R

/**
 * The launcher activity's view model (the start-up and family-mode view model too): loads the
 * remote configuration behind the splash screen, holds the activity state and the application
 * state the navigation graph reads, and handles the events the activity and its screens send.
 */
class MainViewModel internal constructor(
    private val ioDispatcher: CoroutineDispatcher,
    val homeRefreshObserver: HomeRefreshObserver,
    val configRepository: ConfigRepository,
    val startupRepository: AppStartupRepository,
    val contentPrefetcher: ContentPrefetcher,
    val authRepository: AccountRepository,
    internal val connectivityManager: ConnectivityMonitor,
    val vpnDetector: VpnMonitor,
    val analyticsHelper: LocalAnalyticsDataSourceHelper,
    val contentRatingController: ContentRatingController,
    internal val familyModeController: FamilyModeController,
    val gracePeriodChecker: GracePeriodChecker,
    val deviceInfo: DeviceInfo,
    val ispActivationManager: IspActivationManager,
    /** The telecom activation (eligibility offer, OTP, activation) the telecom events drive. */
    val otpManager: TelecomActivationManager,
    /** Refreshes the user's subscription (its package code is saved) before each play's access check. */
    val subscriptionActionRouter: SubscriptionActionRouter,
    private val packageCodes: PackageCodeSource,
) : ViewModel() {

    private val navigationItemMapper = NavigationItemMapper()

    /** The activity's own state: splash progress, dialogs, pending deep links, the Mika config. */
    val mainActivityState = MutableStateFlow(MainActivityState())
    val mainActivityStateFlow: StateFlow<MainActivityState> = mainActivityState.asStateFlow()

    /** The loaded configuration as the navigation graph reads it; NO_OP until the first load ends. */
    val applicationStateFlow = MutableStateFlow(initialApplicationState())

    private val _splashAnimationCompleted = MutableStateFlow(false)
    val splashAnimationCompleted: StateFlow<Boolean> = _splashAnimationCompleted.asStateFlow()

    val authStateFlow: StateFlow<AuthState> get() = authRepository.authState

    /** Subscription type of the user, as an int package code; 0 until known. */
    val userSubscriptionTypeFlow = MutableStateFlow(0)

    /** The locale the content is loaded in; the prefetch follows it. */
    val localeFlow = MutableStateFlow("")

    /** Package type of the current subscription for analytics; null until known. */
    val packageType = MutableStateFlow<Int?>(null)

    val castErrorFlow = MutableStateFlow<ContentState?>(null)

    internal val safeModeActivationFlow get() = familyModeController.stateFlow

    /** The rating session the player marked (ContentRatingController's pending session), as the rating jobs read it. */
    val laLigaStateHolder = LaLigaStateHolder(contentRatingController.ratingState.map { LaLigaState(MatchItem(id = it.orEmpty())) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LaLigaState()))

    /** Deep-link follow-ups the screens collect. */
    val howToWatchEvents = MutableSharedFlow<OpenHowToWatch>(extraBufferCapacity = 1)
    val consentEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The asset whose details are open: the one the graph's asset clicks opened last. */
    val currentAsset = MutableStateFlow<Asset?>(null)

    /** The application context and image loader the activity's observers were set up with. */
    private var appContext: Context? = null
    private var imageLoader: ImageLoader? = null

    /** The loading in progress; restart cancels it before loading again. */
    var pendingJob: Job? = null

    /** The job that shows the loading state for a while after a failed retry. */
    var appLoadingJob: Job? = null

    private var observersJob: Job? = null

    /** The system splash screen stays while no configuration has been loaded. */
    val keepSplashScreen: Boolean
        get() = applicationStateFlow.value.applicationStatus == ApplicationStatus.NO_OP

    /** Sends an event from the activity or a screen; it is handled on the view model's scope. */
    fun send(event: FlowEvent) = handleEvent(event)

    fun processEvent(event: FlowEvent) = handleEvent(event)

    fun handleEvent(event: FlowEvent) {
        when (event) {
            is AppLaunch -> viewModelScope.launch { onAppLaunch() }
            is SetupApplicationObservers -> setupApplicationObservers(event.context, event.imageLoader)
            ActivityDestroyed -> {
                observersJob?.cancel()
                observersJob = null
            }
            is OnMaintenanceScreenViewed ->
                (DefaultSettings.DEFAULT.invoke {} as EventDispatcher).track(AnalyticsTrackerLambda(this, event))
            is CheckDifferentAccountFromDeepLink -> onDeepLinkUser(event.deepLinkUserId)
            // Deep links naming a user: a different signed-in account shows its dialog; the content (how to watch) or the
            // user's subscription page is kept and follows once the user is signed in.
            is CheckHowToWatchDeepLink -> {
                onDeepLinkUser(event.userId)
                mainActivityState.update { it.copy(deepLinkContentId = event.contentId, deepLinkContentType = event.contentType) }
                if (authStateFlow.value is AuthState.LoggedIn) sendPendingDeepLinks()
            }
            is CheckMySubscriptionDeepLink -> {
                onDeepLinkUser(event.userId)
                mainActivityState.update { it.copy(pendingMySubscriptionDeepLink = true) }
                if (authStateFlow.value is AuthState.LoggedIn) sendPendingDeepLinks()
            }
            is StorePendingQrApprovalToken ->
                mainActivityState.update { it.copy(pendingQrApprovalToken = event.token) }
            is ProceedToLoginFLow ->
                mainActivityState.update { it.copy(showProceedToLoginDialog = event.showProceedToLoginDialog) }
            is OnShowSubscriptionInfoModal ->
                mainActivityState.update { it.copy(showSubscriptionInfoModal = event.show) }
            is OnShowStoreSubscribeSheet ->
                mainActivityState.update { it.copy(showStoreSubscribeSheet = event.show) }
            is ConfirmVpnModal -> mainActivityState.update { it.copy(showVpnModal = false) }
            is OnTelcoSubscriptionFlow -> otpManager.startActivation(viewModelScope, authStateFlow.value, event.source, event.platform, event.startStep)
            is OnTelecomsOtpCodeChanged -> otpManager.updateOtpCode(event.otpCode)
            // The consent sheet: accepting records the consent and plays the waiting media; closing it drops the media.
            is OnStartWatchingConsentedContent -> viewModelScope.launch { checkConsent(event.consentCode) }
            is OnCloseConsentBottomSheet -> mainActivityState.update { it.copy(showConsentUserDialog = false, tempMediaForConsent = null) }
            is ActivateTodClicked -> viewModelScope.launch { SetTodProviderEnabled(event, this@MainViewModel)(this) }
            is ActivateOsnClicked -> viewModelScope.launch { SetOsnProviderEnabled(event, this@MainViewModel)(this) }
            is ActivateYangoClicked -> viewModelScope.launch { SetYangoProviderEnabled(event, this@MainViewModel)(this) }
            // The family-mode awareness sheet: dismissing it or choosing "activate now" marks it seen; the toggle flips the mode.
            is OnDismissFamilyModeAwareness -> {
                markFamilyModeAwarenessSeen()
                viewModelScope.launch { FamilyModePopupClosedJob(event, this@MainViewModel).run() }
            }
            is FamilyModeToggleEvent -> viewModelScope.launch {
                if (event.markAwarenessSeen) markFamilyModeAwarenessSeen()
                FamilyModeActivationJob(event, this@MainViewModel).run()
            }
            is SubmitRating -> viewModelScope.launch { SubmitRatingJob(event, this@MainViewModel).run() }
            DismissRating -> viewModelScope.launch { SubmitSessionJob(this@MainViewModel).run() }
            else -> Timber.d("Unhandled event %s", event)
        }
    }

    private fun onDeepLinkUser(deepLinkUserId: String) {
        val userId = authStateFlow.value.userId
        mainActivityState.update {
            it.copy(
                deepLinkUserId = deepLinkUserId,
                showDifferentAccountDialog = userId.isNotEmpty() && userId != deepLinkUserId,
            )
        }
        // As the first commit's check: another account's link is tracked as the switch-account popup opening.
        if (mainActivityState.value.showDifferentAccountDialog) (DefaultSettings.DEFAULT.invoke {} as EventDispatcher).track(AnalyticsStringEvent(deepLinkUserId, 12))
    }

    /** ProcessAuthState's form: the kept how-to-watch content and my-subscription link go to the screens, then are cleared. */
    private fun sendPendingDeepLinks() {
        val state = mainActivityState.value
        if (state.deepLinkContentId.isNotEmpty()) howToWatchEvents.tryEmit(OpenHowToWatch(state.deepLinkContentId, state.deepLinkContentType))
        if (state.pendingMySubscriptionDeepLink) consentEvents.tryEmit(Unit)
        mainActivityState.update { it.copy(deepLinkContentId = "", deepLinkContentType = "", pendingMySubscriptionDeepLink = false) }
    }

    private suspend fun onAppLaunch() {
        trackFirstLaunch(this)
        // The device is registered with the backend on each launch (the splash's start request syncs the session).
        viewModelScope.launch { refreshDevice() }
        restart(this)
    }

    /**
     * Follows, while the activity lives, the stored configuration (each change runs the prefetch
     * and, behind the splash, rebuilds the application state), the user and the network.
     */
    private fun setupApplicationObservers(activity: Mobile1001Activity, imageLoader: ImageLoader) {
        observersJob?.cancel()
        appContext = activity.applicationContext
        this.imageLoader = imageLoader
        observersJob = viewModelScope.launch {
            launch {
                combine(
                    startupRepository.appConfig,
                    startupRepository.mikaConfig,
                    startupRepository.dictionary,
                    startupRepository.branding,
                ) { config, mika, dictionary, branding ->
                    ConfigurationLoadCoroutine(this@MainViewModel, activity, imageLoader)
                        .invoke(config ?: ApplicationConfiguration.EMPTY, mika ?: MikaConfigurationResponse.EMPTY, dictionary, branding)
                }.collect { }
            }
            launch {
                authStateFlow.collect { state -> mainActivityState.update { it.copy(userId = state.userId) } }
            }
            launch { configRepository.preferences.localeFlow.collect { localeFlow.value = it } }
            // Back from the background past the configuration's timeout, the home page loads again as at start.
            launch { homeRefreshObserver.refreshEventsFlow.collect { if (it) { forgetLoaded(false); restart(this@MainViewModel) } } }
            launch {
                connectivityManager.networkState.collect { onNetworkChanged() }
            }
        }
    }

    /** A blocked VPN connection shows its modal when the configuration asks for it. */
    private fun onNetworkChanged() {
        val blockVpn = applicationStateFlow.value.blockVPNConnection
        if (blockVpn && VpnMonitor.isVpnActive(connectivityManager.connectivityManager)) {
            mainActivityState.update { it.copy(showVpnModal = true) }
        }
    }

    /** Loads the configuration from the server (or its fresh cache) and builds the state from it. */
    suspend fun loadConfiguration() {
        val mikaConfiguration = configRepository.loadMikaConfiguration()
        val applicationConfiguration = configRepository.loadApplicationConfiguration()
        val configurationMap = configRepository.loadDictionary()
        loadFullConfiguration(applicationConfiguration, mikaConfiguration, configurationMap, startupRepository.branding.value)
    }

    /**
     * Builds the application state: status from the maintenance settings, the navigation menus
     * from the configuration's routes, the localization from the dictionary, the theme from the
     * branding.
     */
    fun loadFullConfiguration(
        applicationConfiguration: ApplicationConfiguration,
        mikaConfiguration: MikaConfigurationResponse,
        configurationMap: Map<String, String>,
        branding: Branding,
    ) {
        mainActivityState.update { it.copy(mikaConfig = mikaConfiguration, mikaDictionary = configurationMap) }
        // Onboarding opens when the configuration shows it and the user has not seen it (SetOnboardingShownJob stores that).
        viewModelScope.launch {
            val seen = (authRepository as AuthRepositoryImpl).localUserAuthDataSource.userOnboardingFlowSeen()
            mainActivityState.update { it.copy(startWithOnboardingFlow = mikaConfiguration.showOnboarding && !seen) }
        }
        if (authStateFlow.value.isLoggedIn) viewModelScope.launch { familyModeController.applyActivation(mikaConfiguration.safeMode) }
        val items: List<TopLevelNavigationItem> =
            applicationConfiguration.topNavigationRoutes.map(navigationItemMapper::toNavigationItem)
        val selection = items.firstOrNull()
        val applicationStatus = resolveStatus(mikaConfiguration.getMaintenance(), items.isNotEmpty(), false, false)
        val state = MikaConfigurationResponse.layoutDirection(applicationStateFlow.value.localeCode.ifEmpty { mikaConfiguration.defaultLocale })
        applicationStateFlow.update {
            it.copy(
                applicationStatus = applicationStatus,
                localization = Localization(state, configurationMap),
                startingNavigationMenu = selection,
                navigationMenus = items,
                subNavigationRoutes = applicationConfiguration.subNavigationRoutes.map(navigationItemMapper::toNavigationItem),
                bottomNavigationMenus = items.filter(TopLevelNavigationItem::visibleInBottomBar),
                specialPagesEntries = applicationConfiguration.specialPagesEntries,
                theme = branding.colors,
                minRequiredVersionAndroid = mikaConfiguration.minRequiredVersion.android,
                blockVPNConnection = mikaConfiguration.vpn.blockConnections,
                vpnErrorBarDisableAfter = mikaConfiguration.vpn.errorBarDisableAfter.toLong(),
            )
        }
    }

    fun maintenanceStatusFlow(): Flow<Maintenance> =
        mainActivityState.map { it.mikaConfig.getMaintenance() }.distinctUntilChanged()

    /** Loads the configuration again (after a language change or a pull to refresh). */
    fun reloadConfiguration() = restart(this)

    /** Cancels the loading in progress and restarts it, logging instead of throwing. */
    suspend fun cancelJobWithLogging() {
        runCatchingWithLog { pendingJob?.cancel(); restart(this) }
            .onFailure { if (it !is CancellationException) reportError(null, it) }
    }

    fun changeLanguage(localeCode: String) {
        applicationStateFlow.update { it.copy(localeCode = localeCode) }
        localeFlow.value = localeCode
        AnalyticsHolder.get().track(LanguageChangeTracker.instance)
        viewModelScope.launch { configRepository.preferences.saveLocale(localeCode, true); forgetLoaded(true); restart(this@MainViewModel) }
    }

    /**
     * Forgets the pages the configuration repository loaded (with [everything], its configuration and dictionary too), so
     * that its next load requests them; the stores and their other readers keep their values until new ones are stored.
     */
    private fun forgetLoaded(everything: Boolean) = with(configRepository.configSource) {
        appConfigState.value = ApplicationConfiguration.EMPTY
        if (!everything) return@with
        mikaConfigState.value = MikaConfigurationResponse.EMPTY
        dictionaryState.value = emptyMap()
    }

    fun onSplashAnimationCompleted() {
        _splashAnimationCompleted.value = true
        mainActivityState.update { it.copy(isSplashComplete = true, isSplashCompleteWithDelay = true) }
    }

    fun onSplashNavigationCompleted() {
        mainActivityState.update { it.copy(isSplashNavigationComplete = true) }
    }

    private fun markFamilyModeAwarenessSeen() =
        familyModeController.updateState { it.copy(showAwarenessBottomSheet = false, isFamilyModeAwarenessSeen = true) }

    fun onOtpRateLimitError(state: TelecomsActivationState, popupState: MutableState<PopupMessage>) {
        if (state.showOtpRateLimitError) { popupState.value = PopupMessage(R.string.otpRequestRateLimitError, FeedbackType.Error); otpManager.dismissRateLimitDialog() }
    }

    /** The family-mode awareness sheet shows on the first tab to a signed-in user who can switch it on and has not seen it. */
    fun onSafeModeStateChanged(loggedIn: Boolean, selectedIndex: Int, state: SafeModeActivationState) {
        val show = loggedIn && selectedIndex == 0 && state.showSafeModeSwitch && !state.activateSafeMode && !state.isFamilyModeAwarenessSeen
        familyModeController.updateState { it.copy(showAwarenessBottomSheet = show) }
    }

    /** Clears the app's caches: the prefetched images and containers, and the image loader's memory and disk caches. */
    @OptIn(coil.annotation.ExperimentalCoilApi::class)
    fun clearCache() {
        contentPrefetcher.imageCache.clear()
        contentPrefetcher.containerCache.clear()
        imageLoader?.memoryCache?.clear()
        imageLoader?.diskCache?.clear()
    }

    /** Shares the open asset's title and link (its detail route's first deep link) through the system chooser. */
    fun shareAsset() {
        val asset = currentAsset.value ?: return
        val context = appContext ?: return
        val link = AppNavigator.routeOf(asset)?.let { buildRequests(it, emptyList()).first().uriPattern }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, listOfNotNull(asset.title, link).joinToString("\n"))
        context.startActivity(Intent.createChooser(send, asset.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Plays the open movie, episode or programme (a show has no media of its own); telecom state and form factor are left to the player. */
    fun play(navigator: AppNavigator, authStateFlow: StateFlow<*>, subscriptionTypeFlow: StateFlow<*>, telecomsFlow: StateFlow<*>, isPhone: Boolean) {
        val media = when (val asset = currentAsset.value) {
            is Movie -> createMedia(asset)
            // An episode goes with its show's episodes in season order, so the player goes on to the next one.
            is Episode -> {
                viewModelScope.launch {
                    val show = contentPrefetcher.contentRepository.fetchShowDetails(listOf(asset.showId), true).getOrNull()?.firstOrNull()
                    startPlayer(navigator, show?.let { createMedia(it, asset) } ?: EpisodeMedia(asset, listOf(asset)))
                }
                return
            }
            is Program -> createMedia(asset)
            else -> return
        }
        startPlayer(navigator, media)
    }

    /** Plays the open channel live, as a programme of the channel (a live asset from a rail comes as a live Movie). */
    fun playChannel(navigator: AppNavigator, authStateFlow: StateFlow<*>, subscriptionTypeFlow: StateFlow<*>, isPhone: Boolean) {
        val channel = currentAsset.value as? MediaAsset ?: return
        val program = Program(channel.id, channel.title, channel.description, channel.images, media = channel.media,
            premiumContentType = channel.premiumContentType, liveStatus = channel.liveStatus, hlsStreamingDetails = channel.hlsStreamingDetails,
            mpegStreamingDetails = channel.mpegStreamingDetails, channelId = channel.id, channelName = channel.title)
        startPlayer(navigator, LiveMedia(program))
    }

    /** The navigator of the last play; the free-tier check offers the content's package on it. */
    private var playNavigator: AppNavigator? = null

    /**
     * Plays [media] through the access check ([playbackAccessCheck]); a signed-out user has no subscription to fetch (no guest
     * session yet), so free content plays and other content asks to sign in.
     */
    private fun startPlayer(navigator: AppNavigator, media: Media) {
        playNavigator = navigator
        val type = media.asset.premiumContentType
        viewModelScope.launch {
            when {
                authStateFlow.value is AuthState.LoggedIn -> playbackAccessCheck(type, media, media.asset.title)
                type.isFree -> sendEffect(OpenPlayerEffect(media))
                else -> checkPlaybackAccess(media.asset, media.asset.title)
            }
        }
    }

    /** The user's package code, as the last subscription fetch saved it (0: free tier). */
    suspend fun fetchAccessLevel() = packageCodes.contentFlow.first()

    fun canPlay(accessLevel: Int, type: PremiumContentType) = accessLevel.canPlay(type)

    /** A free-tier user is offered the content's package (a signed-out user signs in first). */
    fun checkPlaybackAccess(asset: Asset, contentName: String) =
        playNavigator?.navigateToSubscription(asset.premiumContentType.packageType, authStateFlow.value is AuthState.LoggedIn)

    /** The play path's error dialogs: an [ErrorDialogEvent], or [DisconnectedNetwork] for a lost connection. */
    val errorEvents = Channel<Any>(Channel.BUFFERED)

    fun <T> sendEvent(channel: Channel<T>, event: T) = channel.trySend(event)

    fun handleDisconnected() = sendEvent(errorEvents, DisconnectedNetwork)

    /** Opens the player; content that needs the user's consent asks for it first (the consent sheet), unless it is already given. */
    suspend fun sendEffect(effect: OpenPlayerEffect) =
        if (effect.media.asset.requiredConsentCode.isNullOrEmpty()) emitEffect(effect) else requestConsent(effect.media, this)

    /** The player Activity's intent for [media]. */
    private fun playerIntent(context: Context, media: Media) = Intent().setClassName(context, PLAYER_ACTIVITY).putExtra("KEY_ARG_MEDIA", media)

    /** Plays on the launcher's connected cast receiver in place of the player; true when it took the media (set by the launcher). */
    var castPlayback: ((Media) -> Boolean)? = null

    /** Starts the player for the media the consent path lets play. */
    fun emitEffect(effect: OpenPlayerEffect) {
        if (castPlayback?.invoke(effect.media) == true) return
        val context = appContext ?: return
        context.startActivity(playerIntent(context, effect.media).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Adds the open asset to the watchlist, or takes it off, in the local store and the backend's favourites; signed-in users only. */
    fun toggleWatchlist() {
        val asset = currentAsset.value ?: return
        if (authStateFlow.value !is AuthState.LoggedIn) return
        val store = contentPrefetcher.contentRepository.localStore
        val remote = contentPrefetcher.contentRepository.middlewareDataSource as app.auth.FavoriteRepository
        viewModelScope.launch(ioDispatcher) {
            val add = !store.observeFavoriteContent(asset.id).first()
            store.updateFavorite(asset, add)
            if (add) app.auth.RunSendMessageAction(asset.id, remote)(this) else app.auth.PostStringOnIoCoroutine(asset.id, remote)()
        }
    }

    /** Hands the open asset's stream to the app's download service (the offline engine's ADD_DOWNLOAD request). */
    fun download() {
        val asset = currentAsset.value as? MediaAsset ?: return
        val context = appContext ?: return
        val request = asset.downloadRequest()
        context.startService(
            Intent("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD").setPackage(context.packageName).putExtra("download_request", request),
        )
    }

    /** Plays the open movie's or show's trailer, fetched by its id. */
    fun playTrailer() {
        val trailerId = when (val asset = currentAsset.value) {
            is Movie -> asset.trailer
            is Show -> asset.trailer
            else -> return
        }
        viewModelScope.launch {
            contentPrefetcher.contentRepository.remoteRepository.fetchTrailer(trailerId).onSuccess { mediaPlaybackRequest(TrailerMedia(it)) }
        }
    }

    /** The how-to-watch deep link: its user and content go to the deep-link check, then the link's screen leaves. */
    fun openHowToWatch(navigator: AppNavigator) {
        val args = navigator.navController.currentBackStackEntry?.arguments
        handleEvent(CheckHowToWatchDeepLink(args?.getString("userId").orEmpty(), args?.getString("contentId").orEmpty(), args?.getString("contentType").orEmpty()))
        navigator.popBackStackIfDeep()
    }

    /** The my-subscription deep link: its user goes to the deep-link check, then the link's screen leaves. */
    fun loadSubscription(navigator: AppNavigator) {
        handleEvent(CheckMySubscriptionDeepLink(navigator.navController.currentBackStackEntry?.arguments?.getString("userId").orEmpty()))
        navigator.popBackStackIfDeep()
    }

    /** The subscription deep link: its user is checked against the signed-in one and the user's package loaded. */
    fun loadSubscriptionFromDeepLink(navigator: AppNavigator) {
        handleEvent(CheckDifferentAccountFromDeepLink(navigator.navController.currentBackStackEntry?.arguments?.getString("userId").orEmpty()))
        refreshSubscriptions()
    }

    /** A finished sign-in loads the user's package and sends the deep links kept for it (the sign-in graph goes on where its route asked). */
    fun onSignedIn() {
        refreshSubscriptions()
        viewModelScope.launch { familyModeController.applyActivation(mainActivityState.value.mikaConfig.safeMode) }
        sendPendingDeepLinks()
    }

    /** Loads the user's active subscription; its package code is the user's subscription type. */
    fun refreshSubscriptions() {
        viewModelScope.launch {
            contentPrefetcher.contentRepository.middlewareDataSource.fetchActiveSubscription().onSuccess { response ->
                val code = response.subscriptions.firstOrNull()?.packageCode ?: 0
                userSubscriptionTypeFlow.value = code
                packageType.value = code
            }
        }
    }

    /** Leaving onboarding (skip, start watching or sign in) stores that it was seen, so it opens once. */
    fun onOnboardingFinished() {
        mainActivityState.update { it.copy(startWithOnboardingFlow = false) }
        viewModelScope.launch { SetOnboardingShownJob(this@MainViewModel).run() }
    }

    /** A package is bought in the plans flow (store, ISP or voucher). */
    fun purchasePackage(navigator: AppNavigator) = navigator.openSubscription()

    /** Deletes the account (server session, user, local data) and goes back to the start screen. */
    fun deleteAccount(navigator: AppNavigator) {
        viewModelScope.launch {
            authRepository.handleSessionError().onSuccess {
                userSubscriptionTypeFlow.value = 0
                navigator.openHome()
            }
        }
    }

    companion object {
        /** The player Activity (it reads its media from the "KEY_ARG_MEDIA" extra). */
        private const val PLAYER_ACTIVITY = "mobile.feature.player.brightcove.BitmovinPlayerActivity"

        /** Cancels the loading in progress and loads the configuration again. */
        @JvmStatic
        fun restart(viewModel: MainViewModel) {
            viewModel.pendingJob?.cancel()
            viewModel.pendingJob = viewModel.viewModelScope.launch(viewModel.ioDispatcher) {
                viewModel.loadConfiguration()
            }
        }

        /**
         * Full maintenance shows the maintenance screen, a sideloaded build or a blocked VPN their
         * error screens; otherwise the app is active once it has menus, in error when it has none.
         */
        @JvmStatic
        fun resolveStatus(
            maintenance: Maintenance,
            hasMenus: Boolean,
            isSideloaded: Boolean,
            isVpnBlocked: Boolean,
        ): ApplicationStatus = when {
            maintenance.isFullMaintenanceEnabled() -> ApplicationStatus.MAINTENANCE
            isSideloaded -> ApplicationStatus.SIDELOADED
            isVpnBlocked -> ApplicationStatus.VPN_CONNECTED
            hasMenus -> ApplicationStatus.ACTIVE
            else -> ApplicationStatus.ERROR
        }

        private fun initialApplicationState() = ApplicationState(
            localeCode = "",
            applicationStatus = ApplicationStatus.NO_OP,
            theme = emptyMap(),
            localization = Localization.DEFAULT,
            startingNavigationMenu = null,
            subNavigationRoutes = emptyList(),
            navigationMenus = emptyList(),
            bottomNavigationMenus = emptyList(),
            searchEnabled = false,
            recommendationsEnabled = false,
            minRequiredVersionAndroid = "",
            storeUrlAndroid = "",
            sideLoadDialogDismissible = true,
            specialPagesEntries = SpecialPagesEntries(),
            blockVPNConnection = false,
            vpnErrorBarDisableAfter = 0L,
            isCastDialogDisabled = false,
            minRequiredVersionAndroidTV = "",
            storeUrlAndroidTv = "",
            headerLogoUrl = "",
        )
    }
}
