package app.ui.appinit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.country.CountryData
import app.theme2.LocalColors
import tv.app1001.android.R

/**
 * Written for the first commit's app/ui/phone/CountryListItem, which shows it before a country's name: the flag
 * emoji of the two-letter ISO code [isoCode] (each letter as its regional indicator symbol); another code as it is.
 */
fun flagEmoji(isoCode: String): String {
    val code = isoCode.uppercase()
    if (code.length != 2 || !code.all { it in 'A'..'Z' }) return isoCode
    return code.map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
}

/**
 * Written for the first commit's app/ui/phone/ContentWrapper, which shows the phone screen's country list with
 * it: a close button ([onDismiss]) over the countries, [selected] marked in the accent color; a tap on a country
 * hands it to [onSelect] while [enabled].
 */
@Composable
fun countryListContent(
    enabled: Boolean,
    items: List<CountryData>,
    onSelect: (CountryData) -> Unit,
    onDismiss: () -> Unit,
    selected: CountryData?,
) {
    val colors = LocalColors.current
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, stringResource(R.string.close)) }
        }
        LazyColumn {
            items(items) { country ->
                val isSelected = country == selected
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (isSelected) colors.accent else Color.Transparent, RoundedCornerShape(16.dp))
                        .clickable(enabled) { onSelect(country) }
                        .padding(horizontal = 12.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    val textColor = if (isSelected) colors.colorOnAccent else colors.colorOnBackground
                    Text(flagEmoji(country.countryCode), style = TextStyle(fontSize = 24.sp))
                    Text(country.name, color = textColor)
                    Text(country.code, color = textColor)
                }
            }
        }
    }
}

/**
 * Written for the first commit's app/ui/phone/PhoneNumberField, which colors the phone number field with it:
 * [background], dimmed while the field is not [enabled]. The field's border already shows focus, and nothing
 * the field draws tells of [isError] or [focused] beyond it, so they leave the color as it is.
 */
fun textFieldBackgroundColor(isError: Boolean, enabled: Boolean, focused: Boolean, background: Color): Color =
    if (enabled) background else background.copy(alpha = 0.38f)
