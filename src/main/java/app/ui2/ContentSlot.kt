/*
 * Places an optional slot and the main content in one of several wrappers chosen by mode. Higher
 * modes build on lower ones by calling ContentSlot again: mode 5 or above sets content alpha and
 * calls mode 4, mode 4 applies detail typography and calls mode 3, and mode 3 picks a notice
 * layout by whether a slot is present.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp

@Composable
fun ContentSlot(mode: Int, slot: (@Composable () -> Unit)?, content: @Composable () -> Unit) {
    when (mode) {
        0 -> WebUiHost(slot, content)
        1 -> {
            // When present, the slot is emitted before the content; a null slot emits only the
            // content.
            slot?.invoke()
            content()
        }
        2 -> {
            Box(
                modifier = Modifier.fillMaxHeight().padding(horizontal = 8.dp)
            ) {
                // The children go through mode 1, so the slot and the content are laid out as flow
                // children inside the padded, full-height box.
                FlowRowLayout(8.dp, 12.dp) {
                    ContentSlot(1, slot, content)
                }
            }
        }
        3 -> {
            if (slot == null) {
                SafeModeNotice(content)
            } else {
                SafeModeActionNotice(content, slot)
            }
        }
        4 -> {
            DetailText(style = LocalTypography.current.detail) {
                ContentSlot(3, slot, content)
            }
        }
        else -> {
            // Full alpha when the content color's luminance suits the theme, otherwise 0.87.
            val contentLuminance = LocalContentColor.current.luminance()
            // In a light theme, white content with luminance 1.0 counts as high contrast and gets
            // alpha 1.0. A luminance of exactly 0.5 fails both tests and gets 0.87.
            val highContrast = if (LocalColors.current.isLight) contentLuminance > 0.5 else contentLuminance < 0.5
            CompositionLocalProvider(LocalContentAlpha provides if (highContrast) 1.0f else 0.87f) {
                ContentSlot(4, slot, content)
            }
        }
    }
}
