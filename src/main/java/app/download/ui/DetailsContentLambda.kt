/*
 * Draws one text label in a style picked by an integer type code. The values 0 to 5 each choose a
 * header, info text or styled Text, and any other value, negatives included, shows the label with
 * MessageText.
 */
package app.download.ui

import W0.t_2
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import header.SectionHeader
import info.InfoText
import message.MessageText
import app.theme2.AppColors
import app.theme2.LocalColors

/** Composable bodies for a single text label; [type] selects which one runs. */
internal class DetailsContentLambda(
    val label: String,
    val type: Int,
) {
    /**
     * The changed argument is dropped; only label and type are kept.
     */
    constructor(label: String, changed: Int, type: Int) : this(label, type)

    @Composable
    operator fun invoke() {
        when (type) {
            0 -> SectionHeader(label)
            // The fontSize of 16.sp overrides the size from titleSmall, and the text color uses
            // half alpha.
            1 -> Text(
                text = label,
                color = LocalColors.current.text.copy(alpha = 0.5f),
                fontSize = 16.sp,
                style = MaterialTheme.typography.titleSmall,
            )
            2 -> InfoText(label)
            3 -> Text(
                text = label,
                color = LocalColors.current.text,
                style = MaterialTheme.typography.bodyLarge,
            )
            4 -> Text(text = label)
            // Color, size and weight all come from this explicit TextStyle, not from the theme
            // typography.
            5 -> Text(
                text = label,
                style = TextStyle(color = AppColors.Secondary, fontSize = 14.sp, fontWeight = t_2.i),
            )
            else -> MessageText(label)
        }
    }
}
