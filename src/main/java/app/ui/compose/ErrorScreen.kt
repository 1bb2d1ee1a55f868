/*
 * Stacks the parts in a column centred on the screen with 68dp side margins, taking text styles
 * from Material typography but sizes and colors from the app palette. The two spacers are drawn
 * whatever is shown, so with no texts and no button 30 + 40 = 70dp of empty space still follows
 * the icon.
 */
package app.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors

/**
 * Full-screen error: a 96dp icon, then the title and the message centred, then a full-width retry
 * button. Empty or null texts are left out; the button is enabled only while [enabled] holds.
 * (Source form of kind 4 of the compiled ErrorScreenContent lambda class.)
 */
@Composable
fun ErrorScreenContent(
    @DrawableRes icon: Int,
    title: String?,
    description: String?,
    buttonText: String?,
    onRetry: () -> Unit,
    enabled: Boolean,
) {
    // The full-size Box centres the column both ways; the Column itself only wraps its content.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // 68dp on each side, so the texts wrap at the screen width less 136dp.
        Column(
            modifier = Modifier.padding(horizontal = 68.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Icon tints the drawable with the current content color, so the drawable's own colors
            // do not show.
            Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(96.dp))
            Spacer(modifier = Modifier.size(30.dp))
            // isNullOrEmpty smart-casts title to a non-null String inside the block; a title made
            // only of spaces still shows.
            if (!title.isNullOrEmpty()) {
                // The explicit fontSize and color take precedence over those in the h6 style.
                Text(
                    text = title,
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = LocalColors.current.colorOnBackground,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h6,
                )
            }
            if (!description.isNullOrEmpty()) {
                Text(
                    text = description,
                    color = LocalColors.current.colorOnBackground.copy(alpha = 0.8f),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2,
                )
            }
            // 40dp above the button, kept even when no button follows.
            Spacer(modifier = Modifier.size(40.dp))
            if (!buttonText.isNullOrEmpty()) {
                Button(
                    onClick = onRetry,
                    modifier = Modifier.fillMaxWidth().testTag("app_init_error_screen_retry"),
                    enabled = enabled,
                ) {
                    Text(text = buttonText)
                }
            }
        }
    }
}
