package mobile.app

import app.cast.castPlayback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import app.action.MainViewModel
import app.cast.CastDelegate
import app.cast.playback.ActivityFunction
import app.strings.StringResources
import app.theme2.ContentTabBar
import coil.ImageLoader
import player.serializers.SplashScreen

/**
 * The activity's Compose root: the app theme around the splash screen, with the navigation graph
 * behind it. The view model is the activity's own (the one `by viewModels()` gives), so the
 * activity's events and the screens share it; the pending deep-link intent is handed to the graph
 * and cleared through the activity once handled. Coil already uses [imageLoader] (the application
 * is its ImageLoaderFactory).
 */
@Composable
fun Mobile1001App(activity: Mobile1001Activity, imageLoader: ImageLoader) {
    val viewModel: MainViewModel = viewModel(viewModelStoreOwner = activity)
    val navController = rememberNavController()
    val castDelegate = remember(activity) { ActivityFunction(activity, 0).invoke() as CastDelegate }
    val clearPendingIntent = remember(activity) { ActivityFunction(activity, 2) }
    // While a cast session is connected, play goes to the receiver.
    DisposableEffect(castDelegate) {
        viewModel.castPlayback = { activity.castPlayback(castDelegate, it) }
        onDispose { viewModel.castPlayback = null }
    }
    // The CMS texts read the loaded dictionary.
    val state by viewModel.applicationStateFlow.collectAsState()
    StringResources.LocalizedProvider(state.localization) {
        ContentTabBar {
            SplashScreen(
                viewModel = viewModel,
                navController = navController,
                castDelegate = castDelegate,
                onSplashAnimationCompleted = viewModel::onSplashAnimationCompleted,
                onCompleteSplash = viewModel::onSplashNavigationCompleted,
                intentStateFlow = activity.pendingIntentFlow,
                getActivity = clearPendingIntent,
            )
        }
    }
}
