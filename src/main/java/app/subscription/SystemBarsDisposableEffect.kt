/*
 * Body for a Compose DisposableEffect. When the effect starts it makes the status bar visible,
 * then returns a StatusBarRestorer for the same controller as the effect's disposal result. That
 * restorer is given kind 0 when this effect's kind is 0, and kind 1 otherwise.
 */
package app.subscription

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.google.accompanist.systemuicontroller.SystemUiController

class SystemBarsDisposableEffect(
    private val controller: SystemUiController,
    private val kind: Int,
) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val systemUiController = controller
        systemUiController.isStatusBarVisible = true
        // Any kind other than 0, such as 2, is passed on as 1.
        return when (kind) {
            0 -> StatusBarRestorer(systemUiController, 0)
            else -> StatusBarRestorer(systemUiController, 1)
        }
    }
}
