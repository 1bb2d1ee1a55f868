package player.serializers

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.cast.playback.ActivityFunction as ActivityProvider
import app.cast.CastDelegate
import app.action.MainViewModel as FamilyModeViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.types2.mainNavigation
import app.main.navigation.MainScreenContent
import app.splash.SplashOverlay
import app.splash.SplashViewModel
import app1001.common.domain.model.device.AppInfo
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun SplashScreen(
    viewModel: FamilyModeViewModel,
    navController: NavHostController,
    castDelegate: CastDelegate,
    onSplashAnimationCompleted: () -> Unit,
    onCompleteSplash: () -> Unit,
    intentStateFlow: MutableStateFlow<Intent?>,
    getActivity: ActivityProvider?,
) = Box(
    modifier = Modifier.fillMaxSize()
) {
    // Splash animation state
    val splashAnimationCompleted by viewModel.splashAnimationCompleted.collectAsStateWithLifecycle()

    // Set up main navigation
    mainNavigation(
        viewModel = viewModel,
        navController = navController,
        castDelegate = castDelegate,
        onSplashAnimationCompleted = onSplashAnimationCompleted,
        onCompleteSplash = onCompleteSplash,
        intentStateFlow = intentStateFlow,
        activityFunction = getActivity
    )
    // Overlay the splash screen on top of the navigation while the flag is set
    if (splashAnimationCompleted) { CMASplashScreen(viewModel, navController) }
}

/**
 * The CMS splash over the navigation once the system splash is over: SplashViewModel's branded intro until its
 * SplashEvent; from then on the application status picks the first screen (splash -> main / maintenance / init-error).
 */
@Composable
fun CMASplashScreen(viewModel: FamilyModeViewModel, navController: NavHostController) {
    var introDone by remember { mutableStateOf(false) }
    val state by viewModel.applicationStateFlow.collectAsStateWithLifecycle()
    val appInfo = AppInfo(applicationId = LocalContext.current.packageName)
    MainScreenContent.MainNavigationHost(navController, state, introDone, appInfo, false, viewModel::onSplashNavigationCompleted) {}
    SplashOverlay(androidx.lifecycle.viewmodel.compose.viewModel<SplashViewModel>()) { introDone = true }
}
