/*
 * Registers the main screen as a navigation destination. When invoked with a NavGraphBuilder, it
 * packs its seventeen constructor values into a MainScreenContent and binds that content to the
 * "main_destination" route. It only forwards these values; state collection and rendering happen
 * in MainScreenContent when the destination is composed.
 */
package app.navigation3

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.action.MainViewModel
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
import app.ui.unit.ContentState

/**
 * Implements (NavGraphBuilder) -> Unit, so an instance can be passed wherever a graph-building
 * lambda is expected; every parameter goes positionally, in the same order, to MainScreenContent.
 */
internal class MainNavigationGraph(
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
) : (NavGraphBuilder) -> Unit {
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Built once per graph build rather than per composition; the destination lambda captures
        // this one instance, which reads the flows' current values whenever the route composes.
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
        // Each back-stack entry for this route is handed to the content's invoke; navigation to
        // the screen must use this exact route string.
        navGraphBuilder.composable(route = "main_destination") { entry -> content(entry) }
    }
}
