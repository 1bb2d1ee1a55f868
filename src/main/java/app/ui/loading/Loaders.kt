package app.ui.loading

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.theme2.LocalColors

/** A spinner in the accent color, centred on the whole screen while a screen loads. */
@Composable
fun FullScreenLoader(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = LocalColors.current.accent)
    }
}

/** The loader over the screen, dimmed by the overlay color, while [isLoading]. */
@Composable
fun LoadingOverlay(isLoading: Boolean) {
    if (isLoading) FullScreenLoader(Modifier.background(LocalColors.current.overlay))
}
