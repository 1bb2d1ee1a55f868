package app.navigation3

import Cd.I_2
import Ue.c0_2
import Ue.u0_2
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app1001.common.domain.model.cms.ApplicationStatus
import app.action.MainViewModel
import app.auth.session.NetworkMonitor
import app.cast.AppNavigator
import app.cast.playback.AppRouter
import app.cast2.Localization
import app.dispatch5.Analytics
import app.main.MainContent
import app.network.ConnectivityMonitor
import app.network.VpnMonitor
import app.player.PlayerUiState
import app.startup.ui.AboutAppState
import app.startup.ui.StartupState
import app.api.ApplicationState
import timber.log.Timber

/**
 * Holds every dependency the main destination's screen needs and passes them through to
 * MainContent unchanged; only the state holders are read here.
 */
class MainScreenContent(
    val appState: c0_2<ApplicationState>,
    val playerState: c0_2<PlayerUiState>,
    val settings: VpnMonitor,
    val viewModel: MainViewModel,
    val navigator: AppNavigator,
    val bannerState: c0_2<*>,
    val scope: u0_2,
    val router: AppRouter,
    val uiState: c0_2<*>,
    val appConfig: ConnectivityMonitor,
    val analytics: Analytics,
    val watchHistory: StartupState,
    val localization: Localization,
    val favorites: AboutAppState,
    val downloadRepository: StartupState,
    val networkMonitor: NetworkMonitor,
    val profile: c0_2<*>
) {
    /**
     * Runs on each recomposition of the back stack entry; the entry itself is not read.
     */
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val applicationState = I_2.v(appState)
        val playerUiState = I_2.v(playerState)
        // The synchronous VPN check supplies the initial value, so the first frame reflects the
        // current VPN state before the flow emits.
        val isVpnActive = I_2.t(settings.vpnActiveFlow, VpnMonitor.isVpnActive(settings.context))
        val mainUiState = I_2.v(viewModel.uiStateFlow)
        Timber.tag("MainNavigation")
        Timber.d("Navigating to MainScreen")
        // MainContent is drawn only when the status is neither NO_OP nor ERROR, at least one
        // navigation menu exists and a starting menu is set; otherwise nothing is drawn for this
        // destination.
        if (applicationState.value.applicationStatus != ApplicationStatus.NO_OP &&
            applicationState.value.applicationStatus != ApplicationStatus.ERROR &&
            !applicationState.value.navigationMenus.isEmpty() &&
            applicationState.value.startingNavigationMenu != null
        ) {
            MainContent(
                viewModel::processEvent,
                isVpnActive.value,
                applicationState.value.applicationStatus,
                mainUiState.value.appConfiguration.maintenance,
                applicationState.value.maintenanceEnabled,
                applicationState.value.timestamp,
                applicationState.value.startingNavigationMenu!!,
                applicationState.value.navigationMenus,
                applicationState.value.publisherData,
                navigator,
                bannerState,
                viewModel.currentDateFlow,
                scope,
                router,
                uiState,
                appConfig,
                playerUiState.value,
                analytics,
                watchHistory,
                localization,
                favorites,
                downloadRepository,
                networkMonitor,
                applicationState.value.showNpsSurvey,
                applicationState.value.showNpsSurveyNotification,
                applicationState.value.walletState,
                applicationState.value.specialPagesEntries,
                profile,
                viewModel.npsSurveyDestination,
                viewModel.onNpsSurveyDismiss,
                viewModel.onNpsSurveyFinish,
                viewModel.onNpsSurveyShow,
                mainUiState.value.npsSurveyEnabled,
                mainUiState.value.domains,
                mainUiState.value.localizationExperimentAppSettings,
                mainUiState.value.mediaQualityExperimentEnabled,
                viewModel.configurationLoaded,
                applicationState.value.geoCountryCode,
                mainUiState.value.appConfiguration.geo.isInsideIraq
            )
        } else {
            // Each failed precondition is spelled out, the others are logged as "*"
            var s1 = "*"
            // NO_OP and ERROR are mutually exclusive, so at most one of the first two markers is
            // ever spelled out.
            if (applicationState.value.applicationStatus == ApplicationStatus.NO_OP) s1 = "applicationStatus == NO_OP"
            var s2 = "*"
            if (applicationState.value.applicationStatus == ApplicationStatus.ERROR) s2 = "applicationStatus == ERROR"
            var s3 = "*"
            if (applicationState.value.navigationMenus.isEmpty()) s3 = "applicationState.navigationMenus.isEmpty()"
            var s5 = "*"
            if (applicationState.value.startingNavigationMenu == null) s5 = "startingNavigationMenu == null"
            Timber.tag("MainNavigation")
            // For example, an empty menu list with a null starting menu logs "Not Navigating due
            // to: - * - * - applicationState.navigationMenus.isEmpty() - startingNavigationMenu ==
            // null".
            Timber.d("Not Navigating due to: - " + s1 + " - " + s2 + " - " + s3 + " - " + s5)
        }
    }
}
