/*
 * Configures an untyped target chosen by kind: kind 0 casts it to a haze effect scope, and other
 * kinds cast it to navigation options.
 */
package app.main

import androidx.compose.ui.unit.dp
import androidx.navigation.NavOptionsBuilder
import dev.chrisbanes.haze.HazeEffectScope

/**
 * Haze effect settings and bottom bar navigation options, selected by [kind].
 */
internal class ViewConfigLambda(
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(target: Any) {
        when (kind) {
            0 -> {
                val scope = target as HazeEffectScope
                scope.blurRadius = 20.dp
                scope.noiseFactor = 0.1f
            }
            // Kind 8 reuses a matching top destination instead of stacking a duplicate. Other
            // kinds always push a new copy. Neither restores saved state.
            8 -> {
                val builder = target as NavOptionsBuilder
                builder.restoreState = false
                builder.launchSingleTop = true
            }
            else -> {
                val builder = target as NavOptionsBuilder
                builder.launchSingleTop = false
                builder.restoreState = false
            }
        }
    }
}
