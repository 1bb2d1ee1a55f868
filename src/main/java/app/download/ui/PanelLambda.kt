/*
 * Invokes a piece of content or a modifier transform chosen by kind. Kind 0 shows a snackbar for
 * the given SnackbarData, kind 5 draws a back button, and kinds 1 to 4 do nothing. Any other kind
 * returns the receiver Modifier, mirrored unless the layout is right-to-left. The return type is
 * Any so that one class can serve both the Unit content slots and the modifier case.
 */
package app.download.ui

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.material3.Snackbar as SnackBarContent

class PanelLambda(private val kind: Int) {

    @Composable
    operator fun invoke(receiver: Any?): Any {
        return when (kind) {
            0 -> {
                // The receiver must be SnackbarData here, or the cast throws.
                SnackBarContent(receiver as SnackbarData)
                Unit
            }
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> {
                BackButton(EmptyAction.rowBackClick)
                Unit
            }
            else -> {
                val modifier = receiver as Modifier
                // Mirrors the content horizontally unless the layout is right-to-left.
                if (LocalLayoutDirection.current != LayoutDirection.Rtl) {
                    // A scaleX of -1 flips the layer about its centre, while the scaleY of 1 keeps
                    // the height.
                    modifier.graphicsLayer(scaleX = -1f, scaleY = 1f)
                } else {
                    modifier
                }
            }
        }
    }

    /**
     * Kind 6 is the modifier case, and any kind above 6 would behave the same way.
     */
    companion object {
        val snackbar = PanelLambda(0)
        val emptyStartContent = PanelLambda(1)
        val emptyEndContent = PanelLambda(2)
        val emptyMiddleContent = PanelLambda(3)
        val emptyExtraContent = PanelLambda(4)
        val backButtonRow = PanelLambda(5)
        val mirrorModifier = PanelLambda(6)
    }
}
