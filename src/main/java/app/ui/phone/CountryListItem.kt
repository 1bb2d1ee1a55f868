/*
 * Draws one row of a lazy country list for a given index. The row is highlighted when its entry
 * equals the shared selectedState, and tapping it writes that entry into selectedState. Because
 * each row reads selectedState during composition, a tap recomposes the rows so the highlight and
 * check icon move to the new choice.
 */
package app.ui.phone

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.country.CountryData
import app.theme2.ColorPalette
import app.ui.appinit.flagEmoji
import tv.app1001.android.R

/**
 * Renders a single country item in the list.
 */
class CountryListItem(
    private val countries: List<CountryData>,
    private val colors: ColorPalette,
    private val selectedState: MutableState<CountryData>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie in 0 until countries.size; List.get throws IndexOutOfBoundsException
        // otherwise.
        val country = countries[index]
        // Equality uses CountryData's equals. With selection B in the list [A, B, C], only index 1
        // is highlighted.
        val isSelected = country == selectedState.value
        // A selected row gets the accent fill and colorOnAccent text; any other row gets a
        // transparent fill and colorOnBackground text.
        val backgroundColor = when {
            isSelected -> colors.accent
            else -> Color.Transparent
        }
        val textColor = when {
            isSelected -> colors.colorOnAccent
            else -> colors.colorOnBackground
        }

        // Modifier order matters here: clip comes before clickable so the touch ripple stays
        // inside the 16 dp rounded corners, and padding comes after clickable so the padded area
        // is tappable too.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor, RoundedCornerShape(16.dp))
                .clip(RoundedCornerShape(16.dp))
                .clickable { selectedState.value = country }
                .padding(horizontal = 12.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this inner row all the width the check icon leaves, which pushes
            // the icon to the end of the row.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows, 10 dp apart: flagEmoji's text for countryCode, then the name, then the
                // code.
                Text(
                    text = flagEmoji(country.countryCode),
                    style = TextStyle(fontSize = 24.sp)
                )
                Text(
                    text = country.name,
                    color = textColor,
                    textAlign = TextAlign.Start
                )
                Text(
                    text = country.code,
                    modifier = Modifier,
                    color = textColor
                )
            }
            // Only the selected row shows the check icon, tinted colorOnAccent to stand out on the
            // accent fill.
            if (isSelected) {
                Icon(
                    painter = painterResource(R.drawable.check_selected),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = colors.colorOnAccent
                )
            }
        }
    }
}
