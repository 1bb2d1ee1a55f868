/*
 * Registers a nested "profile" navigation graph whose destinations come from profileDestinations,
 * built from the page and the given callbacks.
 */
package player.serializers

import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import app1001.common.domain.model.cms.Page
import ui.navigation.profileDestinations

// Moved out of the R8-merged SourceConfigMerger.kt.
fun NavGraphBuilder.profileNavigation(
    page: Page,
    onBack: (() -> Unit)?,
    onNavigate: (() -> Unit)?,
    profileCallbacks: ((String) -> Unit)?,
    onExit: (() -> Unit)?,
) {
    // Navigating to the "profile" route opens "profile_destination" first.
    navigation(
        startDestination = "profile_destination",
        route = "profile",
    ) {
        // Arguments go in a different order from this function's parameters.
        profileDestinations(page, onNavigate, onExit, onBack, profileCallbacks)
    }
}
