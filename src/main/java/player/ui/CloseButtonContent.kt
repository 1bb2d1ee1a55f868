/*
 * Draws the close icon with the localized close string as its content description, tinted with the
 * theme's on-background color from LocalColors.
 */
package player.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme2.LocalColors
import tv.app1001.android.R
import androidx.compose.material3.Icon as IconComposable

@Composable
fun CloseButtonContent() {
    val icon = painterResource(R.drawable.close)
    val desc = stringResource(R.string.close)
    val colors = LocalColors.current
    IconComposable(icon, desc, tint = colors.colorOnBackground)
}
