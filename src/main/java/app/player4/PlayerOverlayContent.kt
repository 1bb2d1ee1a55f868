/*
 * Thin public entry point that forwards its arguments unchanged to PlayerOverlay with an empty
 * Modifier.
 */
package app.player4

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import playback.StateWithFlags

@Composable
fun PlayerOverlayContent(showControls: Boolean, state: StateWithFlags, onDismiss: () -> Unit, onRetry: () -> Unit) {
    PlayerOverlay(showControls, state, onDismiss, onRetry, Modifier)
}
