package app.progress

import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.LocalColors

/** How much of an asset was watched ([progress] from 0 to 1), as a thin accent bar. */
@Composable
fun WatchProgressBar(progress: Float, modifier: Modifier = Modifier) {
    val colors = LocalColors.current
    LinearProgressIndicator(
        progress = progress.coerceIn(0f, 1f),
        modifier = modifier.height(3.dp),
        color = colors.accent,
        backgroundColor = colors.colorOnBackground.copy(alpha = 0.3f),
    )
}
