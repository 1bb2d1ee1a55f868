package app.isp.activation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/** The how-to-watch deep link ("how_to_watch_deeplink?..."): hands over to the how-to-watch flow once opened. */
@Composable
fun HowToWatchScreen(onOpened: () -> Unit) {
    LaunchedEffect(Unit) { onOpened() }
}
