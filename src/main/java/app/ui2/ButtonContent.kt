/*
 * Passes its content lambda, modifier, optional menu and persist slots, shape and two Long values
 * straight to ButtonContentLayout, with the same call for mode 0 and for any other mode.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.shape.RoundedShape

@Composable
fun ButtonContent(mode: Int, maintainer: @Composable () -> Unit, detachable: Modifier, menu: (@Composable () -> Unit)?, persist: (@Composable () -> Unit)?, weight: RoundedShape, async: Long, divider: Long) {
    when (mode) {
        0 -> ButtonContentLayout(maintainer, detachable, menu, persist, weight, async, divider)
        else -> ButtonContentLayout(maintainer, detachable, menu, persist, weight, async, divider)
    }
}
