/*
 * Registers a navigation destination that starts an environment switch on first composition, using
 * three values read from the entry's arguments. It then listens on the view model's event flow for
 * completion. When the state's error flag is set, it shows a message with retry and restart
 * buttons.
 */
package app.pelvonia

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import tv.app1001.android.R

/** "env-switch_destination": switches to the link's testing environment; done -> onEnvironmentSwitched, failed -> retry or restart. */
fun NavGraphBuilder.envSwitchScreen(onEnvironmentSwitched: () -> Unit, onRestart: () -> Unit) {
    composable("env-switch_destination") { entry ->
        val viewModel = hiltViewModel<PelvoNiaViewModel>()
        val state by viewModel.stateFlow.collectAsState()
        val args = entry.arguments
        // A missing argument or bundle falls back to an empty string. Retry reruns this same
        // closure.
        val switch = { viewModel.launchBlock { viewModel.switchEnvironment(args?.getString("api_secret_key") ?: "", args?.getString("tv1001_app_key") ?: "", args?.getString("mw_base_url") ?: "") } }
        LaunchedEffect(viewModel) {
            switch()
            // switch() only launches work, so collecting starts at once. It keeps running for as
            // long as this destination stays composed.
            viewModel.valueFlow.collect { if (it == EnvSwitchCompleted) onEnvironmentSwitched() }
        }
        if (state.showErrorDialog) Column {
            Text(stringResource(R.string.authUnknownError))
            Button({ switch() }) { Text(stringResource(R.string.retry)) }
            Button(onRestart) { Text(stringResource(R.string.confirm)) }
        }
    }
}
