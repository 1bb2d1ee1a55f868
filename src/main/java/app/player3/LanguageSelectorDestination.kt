/*
 * Adds a nested navigation graph whose only screen lists the locales from SettingsViewModel's UI
 * state as radio rows under a top bar with a back arrow. The back arrow calls onUpPress, and a
 * tapped row passes its locale code to onSelect. The radio marks come only from the view model's
 * selectedLocale, so a choice shows as marked only once that state changes.
 */
package app.player3

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import androidx.compose.runtime.Composable
import app.settings.SettingsViewModel
import tv.app1001.android.R

/** The language graph ("language", starting at "language_selector", as SourceUtils.registerLanguageSelector registers it). */
fun NavGraphBuilder.languageSelectorDestination(onUpPress: () -> Unit, onSelect: ((String) -> Unit)?) {
    // Navigating to the route "language" opens this graph at its start destination.
    navigation(startDestination = "language_selector", route = "language") {
        composable("language_selector") { LanguageSelector(onUpPress, onSelect) }
    }
}

/** The offered languages, the chosen one marked; a choice goes to onSelect. */
@Composable
fun LanguageSelector(onUpPress: () -> Unit, onSelect: ((String) -> Unit)?) {
    // collectAsState recomposes the list each time uiState emits a new state.
    val state by hiltViewModel<SettingsViewModel>().uiState.collectAsState()
    Column {
        TopAppBar(title = { Text(stringResource(R.string.selectLanguage)) }, navigationIcon = { IconButton(onUpPress) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.back)) } })
        state.locales.forEach { locale ->
            Row {
                // With onSelect null, tapping a row does nothing; only the locale equal to
                // selectedLocale is checked.
                RadioButton(locale == state.selectedLocale, { onSelect?.invoke(locale.code) })
                Text(locale.displayName)
            }
        }
    }
}
