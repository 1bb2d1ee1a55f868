package app.action

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.LocalAnalyticsDataSourceHelper
import app.account.AccountRepository
import app.analytics4.DefaultSettings
import app.analytics4.EventDispatcher
import app.api.ApplicationState
import app.api.TopLevelNavigationItem
import app.cms.navigation.ConfigRepository
import app.content.pipeline.ContentRatingController
import app.coroutines.flow.AppStartupRepository
import app.home.refresh.HomeRefreshObserver
import app.isp.activation.FamilyModeController
import app.isp.activation.GracePeriodChecker
import app.isp.activation.IspActivationManager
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import localization.Localization
import mobile.app.Mobile1001Activity
import startup.ActivityDestroyed
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.navigation3.AppNavigator
import app.navigation3.NavOptionsAction
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app.ui.unit.ContentState
import app1001.common.domain.model.safeMode.FamilyModeToggleEffect
import app1001.common.domain.model.safeMode.FamilyModeToggleResult
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationState
import kotlinx.coroutines.flow.filterNotNull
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

    /** Deep-link follow-ups the screens collect. */
    val howToWatchEvents = MutableSharedFlow<OpenHowToWatch>(extraBufferCapacity = 1)
    val consentEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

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
            is CheckDifferentAccountFromDeepLink -> {
                val userId = authStateFlow.value.userId
                mainActivityState.update {
                    it.copy(
                        deepLinkUserId = event.deepLinkUserId,
                        showDifferentAccountDialog = userId.isNotEmpty() && userId != event.deepLinkUserId,
                    )
                }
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
            is ActivateTodClicked -> viewModelScope.launch { SetTodProviderEnabled(event, this@MainViewModel)(this) }
            is ActivateOsnClicked -> viewModelScope.launch { SetOsnProviderEnabled(event, this@MainViewModel)(this) }
            is ActivateYangoClicked -> viewModelScope.launch { SetYangoProviderEnabled(event, this@MainViewModel)(this) }
            // The family-mode awareness sheet: dismissing it or choosing "activate now" marks it seen; the toggle flips the mode.
            is OnDismissFamilyModeAwareness -> markFamilyModeAwarenessSeen()
            is FamilyModeToggleEvent -> viewModelScope.launch {
                if (event.markAwarenessSeen) markFamilyModeAwarenessSeen()
                val state = familyModeController.state.value
                familyModeController.setFamilyMode(!state.activateSafeMode, state.showSafeModeSwitch, event.returnRoute.orEmpty())
            }
            else -> Timber.d("Unhandled event %s", event)
        }
    }

    private suspend fun onAppLaunch() {
        trackFirstLaunch(this)
        restart(this)
    }

    /**
     * Follows, while the activity lives, the stored configuration (each change runs the prefetch
     * and, behind the splash, rebuilds the application state), the user and the network.
     */
    private fun setupApplicationObservers(activity: Mobile1001Activity, imageLoader: ImageLoader) {
        observersJob?.cancel()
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
        val configurationMap = startupRepository.dictionary.value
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
        restart(this)
    }

    fun onSplashAnimationCompleted() {
        _splashAnimationCompleted.value = true
        mainActivityState.update { it.copy(isSplashComplete = true, isSplashCompleteWithDelay = true) }
    }

    fun onSplashNavigationCompleted() {
        mainActivityState.update { it.copy(isSplashNavigationComplete = true) }
    }

    /** Shows a family-mode toggle's result, opens its return route once the graph has an entry, then consumes it. */
    suspend fun onFamilyModeToggleEffect(effect: FamilyModeToggleEffect?, popupState: MutableState<PopupMessage>, navigator: AppNavigator) {
        effect ?: return
        popupState.value = when (effect.result) {
            FamilyModeToggleResult.ACTIVATED -> PopupMessage(R.string.activatedFamilyMode, FeedbackType.Success, R.drawable.radio_button_approved)
            FamilyModeToggleResult.DEACTIVATED -> PopupMessage(R.string.deactivatedFamilyMode, FeedbackType.Success, R.drawable.radio_button_approved)
            FamilyModeToggleResult.FAILED -> PopupMessage(0, FeedbackType.None, null)
        }
        effect.returnRoute?.takeIf { it.isNotEmpty() }?.let { route ->
            snapshotFlow { navigator.navigationHelper.currentEntry() }.filterNotNull().first()
            navigator.navigate(route, NavOptionsAction.POP_UP_TO_ROOT)
        }
        familyModeController.reset()
    }

    private fun markFamilyModeAwarenessSeen() =
        familyModeController.updateState { it.copy(showAwarenessBottomSheet = false, isFamilyModeAwarenessSeen = true) }

    fun onOtpRateLimitError(state: TelecomsActivationState, popupState: MutableState<PopupMessage>) {
        if (state.showOtpRateLimitError) popupState.value = PopupMessage(R.string.otpRequestRateLimitError, FeedbackType.Error)
    }

    /** The family-mode awareness sheet shows on the first tab to a signed-in user who can switch it on and has not seen it. */
    fun onSafeModeStateChanged(loggedIn: Boolean, selectedIndex: Int, state: SafeModeActivationState) {
        val show = loggedIn && selectedIndex == 0 && state.showSafeModeSwitch && !state.activateSafeMode && !state.isFamilyModeAwarenessSeen
        familyModeController.updateState { it.copy(showAwarenessBottomSheet = show) }
    }

    companion object {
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
