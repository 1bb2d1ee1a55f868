/*
 * Two shared buttons with the same 8dp rounded shape and 48dp height: PrimaryButton fills with the
 * palette's accent and can show a progress spinner, while SecondaryButton draws a 1dp outline and
 * text in the background's text color.
 */
package app.ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.LocalColors

private val ButtonShape = RoundedCornerShape(8.dp)

/** The app's main call to action: a filled accent button with its text, or a spinner while [isLoading] (clicks then do nothing). */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    testTag: String = "",
    isLoading: Boolean = false,
    fontSize: TextUnit = 16.sp,
    containerColor: Color = LocalColors.current.accent,
    contentColor: Color = LocalColors.current.colorOnAccent,
) {
    // While isLoading the button stays enabled but the lambda swallows the click, so it keeps its
    // normal colors instead of the disabled ones. The 48dp height comes after the caller's
    // modifier, so a height the caller sets wins.
    Button(
        onClick = { if (!isLoading) onClick() },
        modifier = modifier.height(48.dp).testTag(testTag),
        enabled = enabled,
        shape = ButtonShape,
        colors = ButtonDefaults.buttonColors(backgroundColor = containerColor, contentColor = contentColor),
    ) {
        // The 24dp spinner with a 2dp stroke takes the content color and replaces the text, so a
        // button without a fixed width may narrow while loading.
        if (isLoading) CircularProgressIndicator(Modifier.size(24.dp), contentColor, 2.dp) else Text(text, fontSize = fontSize)
    }
}

/** The second choice beside a [PrimaryButton]: outlined in the text color of the background. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    testTag: String = "",
) {
    val color = LocalColors.current.colorOnBackground
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(48.dp).testTag(testTag),
        enabled = enabled,
        shape = ButtonShape,
        border = BorderStroke(1.dp, color),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = color),
    ) {
        // Fixed at 16sp; unlike PrimaryButton there is no fontSize parameter.
        Text(text, fontSize = 16.sp)
    }
}
