/*
 * Renders one tag chip: a centered text label on a rounded, card-colored background that a
 * placeholder can mask while content loads.
 */
package app.details.actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.placeholder.material.placeholder
import app.theme2.AppColors.cardBackground as ChipBackground
import app.theme2.LocalColors

@Composable
fun CarouselItemContent(
    item: String,
    showPlaceholder: Boolean,
) {
    // The background is drawn with the 12dp rounded shape, so the chip gets rounded corners
    // without a separate clip.
    Box(
        modifier = Modifier.background(ChipBackground, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center,
    ) {
        val textStyle = MaterialTheme.typography.body1
        // The explicit color, fontSize and textAlign override the same fields of body1. Because
        // placeholder comes after padding, the mask covers only the text bounds and not the 8dp
        // and 6dp insets.
        Text(
            text = item,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .placeholder(
                    visible = showPlaceholder,
                    color = LocalColors.current.placeholder.copy(alpha = 0.5f),
                ),
            color = LocalColors.current.colorOnBackground.copy(alpha = 0.8f),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            style = textStyle,
        )
    }
}
