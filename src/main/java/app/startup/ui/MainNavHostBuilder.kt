/*
 * Fills the top-level navigation graph with four destinations: a splash screen, a nested "main"
 * graph opening at "main_destination", an init-error screen and a maintenance screen. Flows,
 * detectors and callbacks are taken from the view model and wrapped into lambdas before the
 * destinations are declared. Each destination's content then closes over those instances rather
 * than looking them up again.
 */
package app.startup.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import app.action.MainViewModel
import app.action.MainActivityState
import app.action.TrackingLambda
import app.cast.CastDelegate
import app.action.FlowEvent
import app.navigation3.MainNavigationGraph
import app.session.ContextLambda
import app.cast.playback.ActivityFunction
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

class MainNavHostBuilder(
    private val navController: NavHostController,
    private val showSplashAnimation: Boolean,
    private val onSplashAnimationCompleted: () -> Unit,
    private val onComplete: () -> Unit,
    private val appViewModel: MainViewModel,
    private val castDelegate: CastDelegate,
    private val intentStateFlow: MutableStateFlow<Intent?>,
    private val appStateHolder: ActivityFunction?,
    private val navigator: (FlowEvent) -> Unit,
    private val context: Context,
    private val initStatusState: State<MainActivityState>,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Timber applies a tag only to the next log call on the same thread, so this line must
        // stay directly before the Timber.d below.
        Timber.tag("MainNavigation")
        // This is null before any entry is on the back stack, and the message then shows null.
        val currentRoute = navController.currentBackStackEntry?.destination?.route
        Timber.d("Starting NavHost. Current backstack: $currentRoute")

        navGraphBuilder.composable(route = "splash") {
            MainActivityHandler(
                onSplashAnimationCompleted = onSplashAnimationCompleted,
                onComplete = onComplete,
                showSplashAnimation = showSplashAnimation
            )
        }

        // Everything the main graph captures is read once, when the graph is built.
        val connectivityManager = appViewModel.connectivityManager
        // These bound references fix the receiver to the appViewModel passed in at construction.
        val changeLanguage = appViewModel::changeLanguage
        val reloadConfiguration = appViewModel::reloadConfiguration
        val userSubscriptionTypeFlow = appViewModel.userSubscriptionTypeFlow
        // Three wrappers over the same navigator, told apart only by the integer passed to
        // NavigatorLambda. Each fills a separate MainNavigationGraph parameter.
        val navigatorDispatch = NavigatorLambda(navigator, 6)
        val navigatorFirstEvent = NavigatorLambda(navigator, 0)
        val navigatorSecondEvent = NavigatorLambda(navigator, 1)
        val contextAction = ContextLambda(8, context, appViewModel)
        val vpnDetector = appViewModel.vpnDetector
        val applicationStateFlow = appViewModel.applicationStateFlow
        val authStateFlow = appViewModel.authStateFlow
        val castErrorFlow = appViewModel.castErrorFlow
        val safeModeActivationFlow = appViewModel.safeModeActivationFlow

        navGraphBuilder.navigation(
            startDestination = "main_destination", route = "main",
            builder = MainNavigationGraph(
                applicationStateFlow,
                castErrorFlow,
                vpnDetector,
                appViewModel,
                castDelegate,
                userSubscriptionTypeFlow,
                intentStateFlow,
                appStateHolder,
                authStateFlow,
                connectivityManager,
                navigatorDispatch,
                navigatorFirstEvent,
                changeLanguage,
                reloadConfiguration,
                navigatorSecondEvent,
                contextAction,
                safeModeActivationFlow,
            )
        )

        val initErrorRetry = TrackingLambda(appViewModel, 3)
        // Only the Boolean at build time is captured, not the State, so the init-error screen
        // keeps this loading flag until the graph is built again.
        val isAppLoading = initStatusState.value.isAppLoading
        // The status argument in the route is not handed to InitErrorScreen, which gets status
        // through applicationStateFlow instead.
        navGraphBuilder.composable(route = "init-error?status={applicationStatus}") {
            InitErrorScreen(
                applicationStateFlow = applicationStateFlow,
                retryAction = initErrorRetry,
                isLoading = isAppLoading,
            )
        }

        // This is called once here, so every visit to the maintenance route shares the one
        // returned flow.
        val maintenanceStatusFlow = appViewModel.maintenanceStatusFlow()
        val maintenanceRetry = TrackingLambda(appViewModel, 4)
        navGraphBuilder.composable(route = "maintenance") {
            MaintenanceScreen(
                message = maintenanceStatusFlow,
                onRetry = maintenanceRetry,
            )
        }

    }
}
