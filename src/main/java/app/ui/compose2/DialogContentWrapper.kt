/*
 * Stores the arguments for one dialog body and renders it by kind when invoked during composition.
 * Kinds 0 and 1 both render DialogContent with the same four named arguments, and any other kind
 * renders AppInitScreen. The callbacks are handed on unchanged, and the wrapper itself calls none
 * of them.
 */
package app.ui.compose2

import androidx.compose.runtime.Composable

internal class DialogContentWrapper(
    private val kind: Int,
    private val enabled: Boolean,
    private val content: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val changedFlags: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                DialogContent(
                    enabled = enabled,
                    content = content,
                    onConfirm = onConfirm,
                    onDismiss = onDismiss,
                )
            }
            1 -> {
                DialogContent(
                    enabled = enabled,
                    content = content,
                    onConfirm = onConfirm,
                    onDismiss = onDismiss,
                )
            }
            else -> {
                // Arguments are passed by position here, so they bind in AppInitScreen's own
                // parameter order.
                AppInitScreen(
                    enabled,
                    content,
                    onConfirm,
                    onDismiss,
                )
            }
        }
    }
}
