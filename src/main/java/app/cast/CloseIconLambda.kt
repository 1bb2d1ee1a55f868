/*
 * Draws a 24 dp close icon tinted with the theme's primary color; the cast blocker card uses it as
 * the content of its dismiss button.
 */
package app.cast

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors
import tv.app1001.android.R

@Composable
fun CloseIconLambda() {
    Icon(
        painter = painterResource(R.drawable.close),
        contentDescription = "close_icon",
        modifier = Modifier.size(24.dp),
        tint = LocalColors.current.primary
    )
}
