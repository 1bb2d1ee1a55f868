/*
 * Draws the localized cancel label as centred, semi-bold text that fills the row's width. Its 16
 * dp of vertical padding gives the surrounding button its height. Because it extends RowScope, it
 * is meant to be placed as the content of a Row-based button.
 */
package app.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import tv.app1001.android.R

@Composable
fun RowScope.CancelTextButtonContent() {
    val text = stringResource(R.string.cancel)
    // The 18 size is in sp, so the user's font scale still changes it.
    val typo = 18.sp
    // The colour is read from LocalColors when this composes, so the text follows whatever palette
    // the nearest provider supplies.
    Text(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        fontSize = typo,
        fontWeight = FontWeight.SemiBold,
        color = LocalColors.current.colorOnBackground,
        textAlign = TextAlign.Center,
        text = text
    )
}
