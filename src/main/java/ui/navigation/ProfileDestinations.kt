/*
 * Registers two composable routes on the graph builder: a profile page showing the page's title, a
 * login button and a profiles button, and a language selector. Every callback is nullable and is
 * called through ?.invoke, so leaving one out turns its button into a no-op.
 */
package ui.navigation

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.compose.ui.res.stringResource
import app.player3.LanguageSelector
import app1001.common.domain.model.cms.Page
import tv.app1001.android.R

/** The profile graph's screens (as ProfileDestinationLambda case 8 registers them): the profile page, and its language selection. */
fun NavGraphBuilder.profileDestinations(page: Page, onNavigate: (() -> Unit)?, onExit: (() -> Unit)?, onBack: (() -> Unit)?, onLanguage: ((String) -> Unit)?) {
    composable("profile_destination") {
        Column {
            Text(page.title)
            TextButton({ onNavigate?.invoke() }) { Text(stringResource(R.string.login)) }
            TextButton({ onExit?.invoke() }) { Text("Profiles") }
        }
    }
    composable("profile/languageSelection") { LanguageSelector({ onBack?.invoke() }, onLanguage) }
}
