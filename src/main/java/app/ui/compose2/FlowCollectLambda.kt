/*
 * Suspending block that only hides the stored sheet state and returns once hide completes. The
 * scope argument is never read.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class FlowCollectLambda(
    val delayMs: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delayMs.hide()
    }
}
