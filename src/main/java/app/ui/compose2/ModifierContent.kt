/*
 * Applies the stored modifier to PlanComponents.InfoHint when selector is 0, and to
 * renderLogoPlaceholder for any other selector.
 */
package app.ui.compose2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.banner.renderLogoPlaceholder

class ModifierContent(
    private val modifier: Modifier,
    changed: Int,
    private val selector: Int,
) {
    @Composable
    operator fun invoke() {
        when (selector) {
            0 -> PlanComponents.InfoHint(modifier = modifier)
            else -> renderLogoPlaceholder(modifier)
        }
    }
}
