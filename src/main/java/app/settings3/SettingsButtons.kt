/*
 * Holds two row-scoped composable lambdas used as button content: an icon-and-label row for
 * account deletion and a plain label for signing out.
 */
package app.settings3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors
import tv.app1001.android.R

object SettingsButtons {
    val DELETE_BUTTON: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon has no content description, so accessibility services skip it and the label
            // alone describes the button.
            Icon(
                painter = painterResource(R.drawable.delete_icon),
                contentDescription = null,
                tint = LocalColors.current.colorOnBackground,
            )
            // Font padding is turned off so the 16 sp text is laid out without the font's extra
            // top and bottom padding next to the icon.
            Text(
                text = stringResource(R.string.accountDeletion),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
            )
        }
    }

    /**
     * The explicit colour and 16 sp size override those from the titleSmall style, which supplies
     * only the remaining text settings.
     */
    val SIGN_OUT_BUTTON: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.signOut),
            color = LocalColors.current.colorOnBackground,
            fontSize = 16.sp,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
