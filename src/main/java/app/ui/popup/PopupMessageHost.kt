/*
 * Draws a PopupMessage as a card at the top of a full-screen scrim, styled by its FeedbackType,
 * and sends every tap to onDismiss.
 */
package app.ui.popup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage

/**
 * The main screen's popup message over a scrim; a tap on the scrim or the card dismisses it. A None
 * message shows nothing. Errors get an error-coloured border.
 */
@Composable
fun PopupMessageHost(message: PopupMessage, modifier: Modifier, onDismiss: () -> Unit) {
    // Returning before any layout means a None message neither draws nor blocks touches on the
    // screen below.
    if (message.type == FeedbackType.None) return
    val colors = LocalColors.current
    // The clickable scrim fills the screen, so it takes every touch outside the card and keeps
    // input from reaching the screen beneath while the popup shows.
    Box(Modifier.fillMaxSize().background(colors.overlay).clickable(onClick = onDismiss), contentAlignment = Alignment.TopCenter) {
        // The caller's modifier styles the card, not the scrim. Because padding comes before
        // clickable, the 54dp side gaps fall to the scrim, which dismisses as well. Non-error
        // messages get a border in the background colour instead.
        Card(
            modifier.padding(horizontal = 54.dp).clickable(onClick = onDismiss),
            shape = MaterialTheme.shapes.medium,
            backgroundColor = colors.alternativeBackground,
            border = BorderStroke(2.dp, if (message.type == FeedbackType.Error) colors.error else colors.background),
        ) {
            Row(Modifier.padding(16.dp), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                // message.message is a string resource id resolved here; the optional start icon
                // has no content description.
                message.customStartIcon?.let { Image(painterResource(it), null) }
                Text(stringResource(message.message), color = colors.colorOnBackground)
            }
        }
    }
}
