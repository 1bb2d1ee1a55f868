package app.player4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.api.PlayerViewState
import app.theme2.LocalColors

// The player's buffering overlay, moved out of the merged MainScreenKt; the video state it reads
// (isBuffering) is PlayerViewState's.
@Composable
fun VideoOverlay(
    videoState: State<PlayerViewState>,
    playerViewState: State<PlayerViewState>,
    isSmallPlayer: Boolean,
    modifier: Modifier
) {
    // isSmallPlayer is a plain parameter, so it keys the remember. If it changes while this
    // composable stays in composition, the derived value is rebuilt with the new one.
    val showLoading = remember(isSmallPlayer) {
        derivedStateOf {
            // The spinner shows only on the full-size player, while the content is buffering and
            // no ad is playing. Ad buffering therefore never dims the video.
            !isSmallPlayer && videoState.value.isBuffering && !playerViewState.value.adPlaying
        }
    }
    if (showLoading.value) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.28f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(56.dp),
                color = LocalColors.current.primary
            )
        }
    }
}
