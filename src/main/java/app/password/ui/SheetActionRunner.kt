/*
 * Maps a fixed [kind] to one of several hide-then-dismiss routes that share one scope, SheetState
 * and onDismiss. Some branches launch a coroutine here and attach a CompletionCallback. Others
 * hand the three values to helper objects. Still others launch bodies that receive onDismiss and
 * call it themselves. The secondary constructor fixes kind 17, and any kind outside 0 to 17 goes
 * to SheetControl.
 */
package app.password.ui

import T.X_2
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import app.password.images.ImageLoader
import app.ui.compose2.B2bProvidersKt
import app.ui.compose2.DeferredInvokeLambda
import app.ui.compose2.DelayedInvokeLambda
import app.ui.compose2.ScheduledInvokeLambda
import app.password.providers.SheetHideCoroutine
import app.ui.compose2.SuspendLoadThenInvokeAction
import app.password.sheetactions.SheetActions
import app.password.sheetcontrol.SheetControl
import app.password.sheetutils.SheetUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Zero-arg sheet action; [kind] selects which dismissal path runs.
class SheetActionRunner(
    private val scope: CoroutineScope,
    private val viewModel: SheetState,
    private val onDismiss: () -> Unit,
    private val kind: Int
) : () -> Unit {

    // Kind 17: hide only if the sheet state accepts the Hidden value.
    constructor(scope: CoroutineScope, viewModel: SheetState, onDismiss: () -> Unit) :
        this(scope, viewModel, onDismiss, 17)

    /**
     * Each call starts a new launch or hand-off, so repeated calls can overlap.
     */
    override fun invoke() {
        when (kind) {
            // StateLoadCoroutine calls hide(). The attached callback then dismisses only if the
            // sheet ended up not visible, including after cancellation.
            0 -> scope.launch(block = StateLoadCoroutine(viewModel))
                .invokeOnCompletion(CompletionCallback(viewModel, onDismiss, 0))
            // Kinds within one group share a path and behave identically.
            1, 2, 3, 4 -> B2bProvidersKt.hideSheetThen(scope, viewModel, onDismiss)
            // No completion handler is attached here; calling onDismiss is left to the launched
            // body.
            5, 6 -> scope.launch(block = SuspendLoadThenInvokeAction(viewModel, onDismiss))
            7, 8 -> SheetActions.hideThenDismiss(scope, viewModel, onDismiss)
            // The number given to CompletionCallback (0, 3, 6) differs from this kind. Its invoke
            // never reads that number, so every such branch dismisses under the same visibility
            // check.
            9 -> scope.launch(block = SheetHideCoroutine(viewModel))
                .invokeOnCompletion(CompletionCallback(viewModel, onDismiss, 3))
            10, 11 -> SheetUtils.hideThenDismiss(scope, viewModel, onDismiss)
            12 -> scope.launch(block = DelayedInvokeLambda(viewModel, onDismiss))
            13 -> scope.launch(block = DeferredInvokeLambda(viewModel, onDismiss))
            14 -> scope.launch(block = ScheduledInvokeLambda(viewModel, onDismiss))
            15, 16 -> ImageLoader.hideThenDismiss(scope, viewModel, onDismiss)
            17 -> {
                // If this check fails, nothing is launched and onDismiss is not called.
                if (viewModel.b.d(SheetValue.Hidden)) {
                    scope.launch(block = X_2(viewModel, null))
                        .invokeOnCompletion(CompletionCallback(viewModel, onDismiss, 6))
                }
            }
            else -> SheetControl.hideThenDismiss(scope, viewModel, onDismiss)
        }
        return
    }
}
