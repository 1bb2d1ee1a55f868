package analytics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import app.util3.AnalyticsHolder

/**
 * Reports a screen view ("screen.view" with screenTitle and screenType) on the app's analytics
 * dispatcher when the screen enters the composition, and again when its title or type changes.
 */
@Composable
fun TrackScreenView(screenTitle: String, screenType: String) {
    DisposableEffect(screenTitle, screenType) {
        AnalyticsHolder.get().track {
            it.name = "screen.view"
            it.putProperty("screenTitle", screenTitle)
            it.putProperty("screenType", screenType)
        }
        onDispose { }
    }
}
