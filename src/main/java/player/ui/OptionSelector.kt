package player.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors
import java.util.Locale

/** A two- or three-letter language code is shown as its language's name; any other label as it is. */
fun displayLabel(label: String): String =
    if (label.length in 2..3 && label.all { it.isLetter() }) Locale(label).displayLanguage.ifEmpty { label } else label

/** A titled list of options; the selected one is highlighted and a tap hands its index back. */
@Composable
fun OptionSelector(
    modifier: Modifier, title: String, selectedIndex: Int, items: List<String>,
    onItemClick: (Int) -> Unit, itemTagPrefix: String,
) {
    Column(modifier) {
        Text(title, color = LocalColors.current.colorOnBackground)
        LazyColumn {
            items(items.size) { OptionListItemContent(items, PaddingValues(vertical = 8.dp), onItemClick, itemTagPrefix, selectedIndex, it) }
        }
    }
}
