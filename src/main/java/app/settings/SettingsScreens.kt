/*
 * Builds the settings tab and its two sub-pages, about and account. The tab reads
 * SettingsViewModel.uiState for the language label and the Wi-Fi switch. An outside auth flow
 * decides whether the account and profile entries appear, and navigation happens by pushing route
 * strings through onPush. Both sub-pages share the Bar top bar and act only through their
 * callbacks.
 */
package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.api.TopLevelNavigationItem
import app1001.common.domain.model.AuthState
import kotlinx.coroutines.flow.StateFlow
import tv.app1001.android.R

/**
 * Shared top bar of the sub-pages: its back icon takes its description from R.string.back and
 * calls onPop.
 */
@Composable
private fun Bar(title: String, onPop: () -> Unit) =
    TopAppBar(title = { Text(title) }, navigationIcon = { IconButton(onPop) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) } })

/** The settings tab ("app_settings"): the chosen language and Wi-Fi choice, and the settings pages it opens. */
@Composable
fun AppSettingsScreen(
    section: TopLevelNavigationItem,
    onPush: (String) -> Unit,
    authStateFlow: StateFlow<*>,
    onClearCache: () -> Unit,
    settingsState: StateFlow<*>,
    onProfileSwitch: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // Until the view model's first combined update, this is SettingsUiState.INITIAL, so the label
    // shows an empty locale and the switch shows Wi-Fi only on.
    val state by viewModel.uiState.collectAsState()
    val authState by authStateFlow.collectAsState()
    Column {
        Text(section.title)
        TextButton({ onPush("language") }) { Text(stringResource(R.string.language) + ": " + state.selectedLocale.displayName) }
        // The switch never flips locally: it sends SetDownloadOverWifi and moves only when the
        // saved preference flows back into uiState.
        Switch(state.downloadOnlyOnWifi, { viewModel.processEvent(SetDownloadOverWifi(it)) })
        // The flow is untyped, so a value that isn't an AuthState, or a signed-out one, hides both
        // entries.
        if ((authState as? AuthState)?.isLoggedIn == true) {
            TextButton({ onPush("account_settings_route") }) { Text(stringResource(R.string.accountSettings)) }
            TextButton(onProfileSwitch) { Text("Profiles") }
        }
        TextButton({ onPush("about_the_app_route") }) { Text(stringResource(R.string.aboutTheApp)) }
        TextButton(onClearCache) { Text("Clear cache") }
    }
}

/** "about_the_app_route": the terms and privacy pages. */
@Composable
fun AboutTheAppScreen(onPop: () -> Unit, onTermsClick: () -> Unit, onPrivacyClick: () -> Unit) = Column {
    Bar(stringResource(R.string.aboutTheApp), onPop)
    TextButton(onTermsClick) { Text(stringResource(R.string.termsOfService)) }
    TextButton(onPrivacyClick) { Text(stringResource(R.string.privacyPolicy)) }
}

/** "account_settings_route": deleting the account, after a confirmation. */
@Composable
fun AccountSettingsScreen(onPop: () -> Unit, onDeleteAccount: () -> Unit) = Column {
    // Kept across recompositions but local to this screen, so it resets to false when the screen
    // leaves composition.
    var confirming by remember { mutableStateOf(false) }
    Bar(stringResource(R.string.accountSettings), onPop)
    TextButton({ confirming = true }) { Text(stringResource(R.string.deleteAccount)) }
    if (confirming) {
        // A dismiss and both buttons clear confirming first; only the confirm button calls
        // onDeleteAccount.
        AlertDialog(
            onDismissRequest = { confirming = false },
            confirmButton = { TextButton({ confirming = false; onDeleteAccount() }) { Text(stringResource(R.string.confirm)) } },
            dismissButton = { TextButton({ confirming = false }) { Text(stringResource(R.string.cancel)) } },
            text = { Text(stringResource(R.string.confirmPermanentDeletion)) },
        )
    }
}
