/*
 * Invoking this suspends in SheetState.hide and runs onComplete only after that call returns. If
 * hide throws, including on coroutine cancellation, onComplete is not called.
 */
package app.ui.compose2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope

/** Suspend load action that calls a completion callback. */
@OptIn(ExperimentalMaterial3Api::class)
internal class SuspendLoadThenInvokeAction(
    private val viewModel: SheetState,
    private val onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.hide()
        onComplete()
    }
}
