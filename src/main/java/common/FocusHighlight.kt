/*
 * Adds a 2 dp white circle border while the element is focused: onFocusChanged writes a
 * per-element flag, and recomposition reads it to add or drop the border.
 */
package common

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A white ring around the element while it holds the focus (remote or keyboard). */
fun Modifier.focusHighlight(): Modifier = composed {
    // Remembered inside composed, so each element using the modifier keeps its own focus flag.
    var focused by remember { mutableStateOf(false) }
    onFocusChanged { focused = it.isFocused }.then(if (focused) Modifier.border(2.dp, Color.White, CircleShape) else Modifier)
}
