/*
 * Adds one route that hands the link's code to a Hilt VerificationViewModel on entry and then
 * listens to its effects. The screen shows a spinner while the state has no auth error, and the
 * error text once it has one.
 */
package verificationstate

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import tv.app1001.android.R

/** "magic-sign-in_destination": signs in with the magic link's code; on success onAutoLogin, on failure the error. */
fun NavGraphBuilder.magicSignInScreen(onAutoLogin: () -> Unit) {
    composable("magic-sign-in_destination") { entry ->
        val viewModel = hiltViewModel<VerificationViewModel>()
        val state by viewModel.state.collectAsState()
        LaunchedEffect(viewModel) {
            // A missing code argument becomes the empty string and is still sent.
            viewModel.processEvent(MagicLink(entry.arguments?.getString("code").orEmpty()))
            // Keyed on the view model, so this runs once per instance; effects other than
            // VerificationSucceeded are ignored.
            viewModel.effects.collect { if (it == VerificationSucceeded) onAutoLogin() }
        }
        if (state.authError == null) CircularProgressIndicator() else Text(stringResource(R.string.authUnknownError))
    }
}
