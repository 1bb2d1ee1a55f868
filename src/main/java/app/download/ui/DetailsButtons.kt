/*
 * Provides the back button and the header bars for the details screen. DetailsLabel builds a title
 * block of navigation icon, title text and optional subtitle, then hands that block to DetailsText
 * as its title slot. DetailsText puts its navigation icon, title and actions in one vertically
 * centered Row on a Surface. DetailsLabel never passes a navigationIcon to DetailsText, so that
 * slot stays empty and the icon is drawn inside the title block.
 */
package app.download.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds as clipContentToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.statusBarsPadding as topBarPadding
import app.theme2.LocalColors

val TopBarHeight = 50.dp

private val ItemSpacing = 4.dp

/**
 * Height is 16.dp minus ItemSpacing, so 16 - 4 = 12 dp.
 */
private val SectionSpacer = Modifier.height(16.dp - ItemSpacing)

/**
 * Full width, and 72 - 4 = 68 dp high.
 */
private val HeaderSpacer = Modifier.fillMaxWidth().height(72.dp - ItemSpacing)

/**
 * The import alias keeps the library clip modifier apart from this extension of the same name;
 * composed builds it when the modifier is used in composition.
 */
fun Modifier.clipToBounds(): Modifier = composed { clipContentToBounds() }

@Composable
fun BackButton(onClick: () -> Unit) {
    // The 48 dp size and the test tag fix the button's touch area and let UI tests find it by
    // "details_back_button".
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(48.dp).testTag("details_back_button"),
    ) {
        // With a null contentDescription, the icon gives accessibility services no label.
        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
    }
}

@Composable
fun DetailsLabel(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    contentColor: Color = LocalColors.current.text,
    navigationIcon: @Composable () -> Unit,
    title: String,
    subtitle: (@Composable () -> Unit)? = null,
    actions: @Composable () -> Unit = {},
    titleColor: Color = LocalColors.current.text,
) {
    // Status-bar padding is applied before the caller's modifier, so the caller's modifiers act
    // inside the inset area.
    DetailsText(
        modifier = Modifier.topBarPadding().then(modifier),
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        title = {
            // Navigation icon next to the title and the optional subtitle
            Row(verticalAlignment = Alignment.CenterVertically) {
                navigationIcon()
                Column {
                    Text(text = title, color = titleColor)
                    // When subtitle is null, only the title line is drawn.
                    subtitle?.invoke()
                }
            }
        },
        actions = actions,
    )
}

@Composable
fun DetailsText(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalColors.current.surface,
    contentColor: Color = LocalColors.current.text,
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable () -> Unit = {},
) {
    Surface(
        modifier = modifier,
        color = backgroundColor,
        contentColor = contentColor,
    ) {
        // Slots are placed left to right in the order navigation icon, title, actions.
        Row(verticalAlignment = Alignment.CenterVertically) {
            navigationIcon()
            title()
            actions()
        }
    }
}
