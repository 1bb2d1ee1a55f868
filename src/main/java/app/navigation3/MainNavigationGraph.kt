package app.navigation3

import Ue.c0_2
import Ue.u0_2
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.action.MainViewModel
import app.auth.session.NetworkMonitor
import app.cast.AppNavigator
import app.cast.playback.AppRouter
import app.cast2.Localization
import app.dispatch5.Analytics
import app.network.ConnectivityMonitor
import app.network.VpnMonitor
import app.player.PlayerUiState
import app.startup.ui.AboutAppState
import app.startup.ui.StartupState
import app.api.ApplicationState

/**
 * Graph-builder function that registers the main destination; it takes the same dependencies as
 * MainScreenContent and forwards them in the same order.
 */
class MainNavigationGraph(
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
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Built once per graph build, outside the composable lambda, so every composition of the
        // destination shares one instance.
        val content = MainScreenContent(
            appState,
            playerState,
            settings,
            viewModel,
            navigator,
            bannerState,
            scope,
            router,
            uiState,
            appConfig,
            analytics,
            watchHistory,
            localization,
            favorites,
            downloadRepository,
            networkMonitor,
            profile
        )
        // The route string must match the one used when navigating to the main screen.
        navGraphBuilder.composable(route = "main_destination") { entry -> content(entry) }
    }
}
