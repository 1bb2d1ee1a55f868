/*
 * Returns composable content drawing the about-the-app title label in the label colour, with a
 * back button built from the given state as its back action.
 */
package app.settings3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.download.ui.BackButton
import app.download.ui.DetailsLabel
import app.startup.ui.AboutAppState
import app.theme2.AppColors
import tv.app1001.android.R

fun AboutAppContent(state: AboutAppState): @Composable () -> Unit = {
    DetailsLabel(
        modifier = Modifier,
        onBackAction = { BackButton(state) },
        title = stringResource(R.string.aboutTheApp),
        color = AppColors.labelColor,
    )
}
