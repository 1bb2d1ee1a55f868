package app.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import effects.CoroutineScopes

/**
 * Restart lambda that Compose calls to run the content again with the captured key and flags.
 */
class ContentRecomposer(
    private val key: Long,
    private val content: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    // Re-runs the composable with the flags it was first called with.
    override fun invoke(composer: Composer, changed: Int) {
        // OR-ing in 1 sets the force-recompose bit, so this call is not skipped as unchanged.
        CoroutineScopes.InvokeAfterDelay(key, content, composer, updateChangedFlags(this.changedFlags or 1), this.defaultFlags)
    }
}
