/*
 * Suspending block that hides the stored sheet state, then runs the callback once hiding has
 * finished. If hide throws or is cancelled, the callback is not invoked.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class ScheduledInvokeLambda(
    val delayMs: SheetState,
    val invoke: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delayMs.hide()
        invoke.invoke()
    }
}
