/*
 * Draws the label of the change-phone-number button inside a ButtonScope as centered bold text in
 * the theme's accent color, with the text taken from the string resources.
 */
package app.ui.screen

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import ads2.SpUnits
import app.theme2.LocalColors
import androidx.compose.material3.Text as DetailText
import app.ui.content.ButtonScope
import app.api.StringResources
import tv.app1001.android.R

@Composable
internal fun ButtonScope.ChangePhoneNumberButtonContent() {
    DetailText(
        text = StringResources.getString(R.string.changeYourPhoneNumber),
        modifier = Modifier.fillMaxWidth(1.0f),
        color = LocalColors.current.accent,
        fontSize = SpUnits.sp(16),
        fontWeight = FontWeight(700),
        textAlign = TextAlign.Center
    )
}
