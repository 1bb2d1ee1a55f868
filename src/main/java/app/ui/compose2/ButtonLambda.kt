/*
 * Composable lambda object that chooses its rendering from the stored label callback by mode. Mode
 * 0 draws a padded launch button whose content is another composable lambda. Mode 1 draws an
 * action button, and any other mode draws prompt content.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.action.ActionButtons
import app.ui.button.launchComposable
import app.ui.prompt.PromptComposables
import app.ui.runtime.ComposableLambdas

class ButtonLambda(
    val SortDirection: Int,
    val mode: Int,
    val label: () -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        when (mode) {
            0 -> {
                // Mode 0 skips its body when the composer allows skipping and force masked with 11
                // equals 2. For example, force 2 skips, while force 3 gives 3 and renders.
                if ((force and 11) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier.padding(horizontal = 24.dp, vertical = 12.dp)
                    // The nested content is ButtonContentLambda built with SortDirection and mode
                    // 4, wrapped by ComposableLambdas under a fixed key.
                    val content = ComposableLambdas.composableLambda(699336010, composer, ButtonContentLambda(SortDirection, 4))
                    launchComposable(label, modifier, null, content, composer, 805306416, 508)
                }
            }
            1 -> ActionButtons.ActionButton(label, composer, updateChangedFlags(SortDirection or 1))
            else -> PromptComposables.PromptContent(label, composer, updateChangedFlags(SortDirection or 1))
        }
    }
}
