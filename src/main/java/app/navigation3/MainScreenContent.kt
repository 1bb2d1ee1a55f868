/*
 * Decides whether the main screen can be drawn, and draws it. On each composition it collects the
 * application state, player state, VPN flag and main activity state as Compose state, so new
 * values from those flows cause recomposition. When the application status is neither NO_OP nor
 * ERROR and there are navigation menus and a starting menu, it passes the collected values, the
 * constructor's flows and callbacks, and several fixed literals to MainContent. Otherwise it
 * renders nothing and logs which of those four conditions failed.
 */
package app.navigation3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import app1001.common.domain.model.cms.ApplicationStatus
import app.action.MainViewModel
import app.main.MainContent
import app.network.ConnectivityMonitor
import app.network.VpnMonitor
import android.content.Intent
import app.cast.CastDelegate
import app.cast.playback.ActivityFunction
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app.session.ContextLambda
import app.startup.ui.NavigatorLambda
import app1001.common.domain.model.AuthState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.api.ApplicationState
import app1001.common.domain.model.subscription.IspSubscriptionState
import app.ui.unit.ContentState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.emptyFlow
import timber.log.Timber

internal class MainScreenContent(
    val appState: MutableStateFlow<ApplicationState>,
    val playerState: MutableStateFlow<ContentState?>,
    val settings: VpnMonitor,
    val viewModel: MainViewModel,
    val navigator: CastDelegate,
    val bannerState: MutableStateFlow<*>,
    val scope: MutableStateFlow<Intent?>,
    val router: ActivityFunction?,
    val uiState: StateFlow<AuthState>,
    val appConfig: ConnectivityMonitor,
    val analytics: NavigatorLambda,
    val watchHistory: NavigatorLambda,
    val localization: (String) -> Unit,
    val favorites: () -> Unit,
    val downloadRepository: NavigatorLambda,
    val networkMonitor: ContextLambda,
    val profile: StateFlow<SafeModeActivationState>
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val applicationState = appState.collectAsState()
        val playerUiState = playerState.collectAsState()
        // Until vpnActiveFlow emits, the flag starts from a direct check on the connectivity
        // manager, so the first frame reflects the current connection.
        val isVpnActive = settings.vpnActiveFlow.collectAsState(VpnMonitor.isVpnActive(settings.connectivityManager))
        val mainUiState = viewModel.mainActivityStateFlow.collectAsState()
        // Timber.tag applies only to the next log call on this thread, which is why it is repeated
        // right before each Timber.d.
        Timber.tag("MainNavigation")
        Timber.d("Navigating to MainScreen")
        // All four conditions must hold; the startingNavigationMenu null check here is what allows
        // the !! in the MainContent call.
        if (applicationState.value.applicationStatus != ApplicationStatus.NO_OP &&
            applicationState.value.applicationStatus != ApplicationStatus.ERROR &&
            !applicationState.value.navigationMenus.isEmpty() &&
            applicationState.value.startingNavigationMenu != null
        ) {
            // Arguments are positional. The literal false, true and null values and the two empty
            // flows are fixed for this screen, and a new flow holding a default
            // IspSubscriptionState is created on every composition of this branch.
            MainContent(
                viewModel,
                isVpnActive.value,
                applicationState.value.applicationStatus,
                mainUiState.value.mikaConfig.getMaintenance(),
                applicationState.value.blockVPNConnection,
                applicationState.value.vpnErrorBarDisableAfter,
                applicationState.value.startingNavigationMenu!!,
                applicationState.value.navigationMenus.toImmutableList(),
                applicationState.value.subNavigationRoutes.toImmutableList(),
                navigator,
                bannerState,
                MutableStateFlow(IspSubscriptionState()),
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
                false,
                true,
                null,
                applicationState.value.specialPagesEntries,
                profile,
                emptyFlow<Unit>(),
                emptyFlow<Unit>(),
                viewModel.howToWatchEvents,
                viewModel.consentEvents,
                false,
                mainUiState.value.pendingQrApprovalToken,
                mainUiState.value.deepLinkContentId,
                false,
                viewModel.otpManager.state,
                null,
                false
            )
        } else {
            // Each failed precondition is spelled out, the others are logged as "*"
            var noOpMarker = "*"
            // The NO_OP and ERROR markers can never both be filled, because both compare the same
            // status value.
            if (applicationState.value.applicationStatus == ApplicationStatus.NO_OP) noOpMarker = "applicationStatus == NO_OP"
            var errorMarker = "*"
            if (applicationState.value.applicationStatus == ApplicationStatus.ERROR) errorMarker = "applicationStatus == ERROR"
            var menusMarker = "*"
            if (applicationState.value.navigationMenus.isEmpty()) menusMarker = "applicationState.navigationMenus.isEmpty()"
            var startMenuMarker = "*"
            if (applicationState.value.startingNavigationMenu == null) startMenuMarker = "startingNavigationMenu == null"
            Timber.tag("MainNavigation")
            // For example, with status ERROR and no menus but a starting menu present, this logs
            // "Not Navigating due to: - * - applicationStatus == ERROR -
            // applicationState.navigationMenus.isEmpty() - *".
            Timber.d("Not Navigating due to: - " + noOpMarker + " - " + errorMarker + " - " + menusMarker + " - " + startMenuMarker)
        }
    }
}
