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
import ads2.SpUnits
import app.theme2.LocalColors
import app.ui.resources.StringResources
import tv.app1001.android.R

/**
 * Centred cancel label that fills the row width so the whole row reads as one tap target.
 */
@Composable
fun RowScope.CancelTextButtonContent() {
    val text = StringResources.localizedString(R.string.cancel, 0)
    // The 18 size goes through SpUnits.scaledSp, so the user's font scale still changes it.
    val typo = SpUnits.scaledSp(18)
    Text(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        fontSize = typo,
        fontWeight = FontWeight(600),
        color = LocalColors.current.colorOnBackground,
        textAlign = TextAlign.Center,
        text = text
    )
}
