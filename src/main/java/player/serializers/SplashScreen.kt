package player.serializers

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.cast.playback.ActivityFunction as ActivityProvider
import app.cast.CastDelegate
import app.action.MainViewModel as FamilyModeViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import app.types2.mainNavigation
import ui.util.collectAsStateOnLifecycle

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
    val splashAnimationCompleted by viewModel.splashAnimationCompleted.collectAsStateOnLifecycle()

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
