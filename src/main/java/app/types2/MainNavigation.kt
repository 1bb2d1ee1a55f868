/*
 * Builds the app's root navigation host from the main view model's state. It collects the
 * application and main activity states and works out whether the splash phase is over. It then
 * hands that flag to MainNavHostBuilder along with the callbacks, cast delegate, intent flow and
 * event handler. The builder fills a host whose start route is "splash".
 */
package app.types2

import android.content.Intent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.action.MainViewModel
import app.cast.CastDelegate
import app.cast.playback.ActivityFunction
import app.startup.ui.MainNavHostBuilder
import app1001.common.domain.model.cms.ApplicationStatus
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber

// Moved here from the merged AppHelpers companion: the root of the app's navigation.
@Composable
fun mainNavigation(
    viewModel: MainViewModel,
    navController: NavHostController,
    castDelegate: CastDelegate,
    onSplashAnimationCompleted: () -> Unit,
    onCompleteSplash: () -> Unit,
    intentStateFlow: MutableStateFlow<Intent?>,
    activityFunction: ActivityFunction?
) {
    val currentContext = LocalContext.current
    val state by viewModel.applicationStateFlow.collectAsState()
    // Kept as a State object instead of a delegate, because the builder takes the State itself
    // while this function reads only its value.
    val mainActivityState = viewModel.mainActivityStateFlow.collectAsState()
    val onAction = viewModel::processEvent

    // Timber applies this tag only to the next log call on the thread, so it stays directly before
    // the Timber.d below.
    Timber.tag("MainNavigation")

    // Start with main nav host

    val currentBackStack = navController.currentBackStackEntry?.destination?.route

    Timber.d("Starting NavHost. Current backstack: $currentBackStack")
    // Splash is done once the status is not NO_OP and the delayed-splash flag is set. An ACTIVE
    // app also needs menus and a starting menu, so ACTIVE with no menus stays false.
    val completedSplash = state.applicationStatus != ApplicationStatus.NO_OP &&
            mainActivityState.value.isSplashCompleteWithDelay && (
            state.applicationStatus != ApplicationStatus.ACTIVE ||
                    (state.navigationMenus.isNotEmpty() &&
                            state.startingNavigationMenu != null))
    NavHost(
        navController, "splash",
        modifier = Modifier.fillMaxSize(),
        builder = MainNavHostBuilder(navController,
            completedSplash,
            onSplashAnimationCompleted,
            onCompleteSplash,
            viewModel,
            castDelegate,
            intentStateFlow,
            activityFunction,
            onAction,
            currentContext,
            mainActivityState
            )
    )
}
