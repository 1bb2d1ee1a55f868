package app.startup.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.api.ApplicationState
import app.flow5.AppLaunchMaintenance
import app.settings2.ApplicationStatusError
import app1001.common.domain.model.mika.Maintenance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** The splash route: ends the splash animation at once and completes the splash once the graph may leave it. */
@Composable
fun MainActivityHandler(onSplashAnimationCompleted: () -> Unit, onComplete: () -> Unit, showSplashAnimation: Boolean) {
    LaunchedEffect(Unit) { onSplashAnimationCompleted() }
    LaunchedEffect(showSplashAnimation) { if (showSplashAnimation) onComplete() }
}

/** The init-error route: the error of the loaded status; its button hands the status to [retryAction]. */
@Composable
fun InitErrorScreen(applicationStateFlow: StateFlow<ApplicationState>, retryAction: (Any?) -> Any?, isLoading: Boolean) {
    val state by applicationStateFlow.collectAsState()
    ApplicationStatusError(state.applicationStatus, { retryAction(it) }, state.sideLoadDialogDismissible, !isLoading)
}

/** The maintenance route: the app-launch maintenance screen; [onRetry] gets the screen name when it is shown. */
@Composable
fun MaintenanceScreen(message: Flow<Maintenance>, onRetry: (Any?) -> Any?) {
    val maintenance by message.collectAsState(null)
    maintenance?.let { AppLaunchMaintenance(it) { screen -> onRetry(screen) } }
}
