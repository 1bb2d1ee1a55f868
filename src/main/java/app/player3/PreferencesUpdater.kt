/*
 * Copies playback preferences into the view model. The subscription type goes into its own value
 * holder, and the locale and a derived layout direction go into the UI state.
 */
package app.player3

import androidx.compose.ui.unit.LayoutDirection
import app.player4.PlayerViewModel
import app1001.common.domain.model.PlaybackPreferences
import kotlinx.coroutines.flow.update

class PreferencesUpdater(val viewModel: PlayerViewModel) {

    suspend fun update(playbackPreferences: PlaybackPreferences) {
        viewModel.userSubscriptionType.value = playbackPreferences.userSubscriptionType
        // Only the exact code "ar" selects right-to-left. Codes such as "ar-EG" or "en" give
        // left-to-right.
        viewModel.uiState.update { state ->
            val layoutDirection =
                if (playbackPreferences.localeCode == "ar") LayoutDirection.Rtl else LayoutDirection.Ltr
            state.copy(localeCode = playbackPreferences.localeCode, layoutDirection = layoutDirection)
        }
    }
}
