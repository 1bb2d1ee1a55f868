/*
 * Callable object whose composable output switches on variant: 0 shows PasswordResetSuccess, and
 * any other value shows a 150 dp wide button labelled from skipIntroText that runs the same
 * action.
 */
package app.util2

import action.Action
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.support.util.PasswordResetSuccess
import app.util.misc.IconTextButton
import tv.app1001.android.R

// Composable content chosen by variant; both variants are given the same action.
class PlayerOverlayLambda(
    private val variant: Int,
    private val onSkipIntro: Action
) {

    /**
     * Variant is fixed at construction, so each instance renders the same branch on every
     * recomposition.
     */
    @Composable
    operator fun invoke(
    ) {
        when (variant) {
            0 -> PasswordResetSuccess(
                onSkipIntro = onSkipIntro,
            )
            else -> IconTextButton(
                text = stringResource(R.string.skipIntroText),
                onClick = onSkipIntro,
                modifier = Modifier.width(150.dp),
                testTag = "player_screen_skip_intro",
            )
        }
    }
}
