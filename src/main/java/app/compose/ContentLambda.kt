/*
 * Lets Compose call InputField again later as a (Composer, Int) -> Unit function.
 */
package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.util.InputField

// Re-runs InputField with the arguments captured at the original call
class ContentLambda(
    private val enabled: Boolean,
    private val content: () -> Unit,
    private val changed: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The incoming changedFlags is not used; the stored changed value with bit 0 set goes
        // through updateChangedFlags instead.
        InputField(enabled, content, composer, updateChangedFlags(changed or 1), defaultFlags)
    }
}
