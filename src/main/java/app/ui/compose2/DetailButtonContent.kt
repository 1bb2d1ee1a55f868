/*
 * Renders a single piece of button or tab content, picked by an integer selector. The one Int
 * argument means different things in different cases: a string resource id, a position in a tab
 * list, or a season number. Callers build an instance and then call it as a composable function.
 * Only the tab indicator case reads the receiver argument.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.TabPosition
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material3.Text as Material3Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors
import tv.app1001.android.R

/**
 * index is a string resource id in cases 0 to 4, a position in the receiver list in case 5, and a
 * plain number shown after the season label otherwise.
 */
class DetailButtonContent(
    private val index: Int,
    private val selector: Int,
) {
    @Composable
    operator fun invoke(receiver: Any?) {
        // Any selector value outside 0 to 5, including negatives, falls through to the season
        // label.
        when (selector) {
            // DetailSectionContent uses this case for its primary button label, which draws bold
            // 16sp text in the theme background colour on an accent-filled button.
            0 -> {
                Text(
                    text = stringResource(index),
                    color = LocalColors.current.background,
                    style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
                )
            }

            // DetailSectionContent uses this case for the secondary button label, which draws
            // accent-coloured 18sp text on a transparent button.
            1 -> {
                Text(
                    text = stringResource(index),
                    color = LocalColors.current.accent,
                    style = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold),
                )
            }

            // Selectors 2 and 3 draw the same thing: a Material3 Text with its default style.
            2, 3 -> {
                Material3Text(text = stringResource(index))
            }

            // Draws the Material Text with its default style, so it takes its colour and size from
            // whatever surrounds it.
            4 -> {
                Text(text = stringResource(index))
            }

            5 -> {
                // Tab row indicator placed under the tab at the given index
                @Suppress("UNCHECKED_CAST")
                val tabPositions = receiver as List<TabPosition>
                // The receiver must be the tab positions list from a tab row, and index must be a
                // valid position in it. Any other receiver throws ClassCastException when the
                // first element is read, and an index that is too large throws
                // IndexOutOfBoundsException.
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[index]),
                )
            }

            else -> {
                // The number is appended after the season string. For example, index 3 gives the
                // season text, a space, then 3, drawn in white across the full width with 5dp
                // padding.
                Text(
                    text = "${stringResource(R.string.season)} $index",
                    modifier =
                        Modifier
                            .padding(5.dp)
                            .fillMaxWidth(),
                    color = Color.White,
                )
            }
        }
    }
}
