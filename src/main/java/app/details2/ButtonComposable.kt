package app.details2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Written for the first commit's AccountDialogContent, whose delete-account dialog confirms with it (its other buttons are app.ui.buttons'). */
object ButtonComposable {
    /** An outlined button in the [colors] and [border] its caller gives. */
    @Composable
    fun Confirm(text: String, modifier: Modifier, enabled: Boolean, colors: ButtonColors, border: BorderStroke?, onClick: () -> Unit, testTag: String) {
        OutlinedButton(onClick, modifier.height(48.dp).testTag(testTag), enabled, shape = RoundedCornerShape(8.dp), border = border, colors = colors) {
            Text(text, fontSize = 16.sp)
        }
    }
}
