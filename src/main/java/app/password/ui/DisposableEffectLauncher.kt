/*
 * Acts as a function object whose behaviour is fixed by [kind] at construction. For kinds 0 to 4
 * it ignores its argument, launches one sheet coroutine in [scope] and returns a
 * SheetDisposeResult built from the same scope, state and callback with that kind number. For any
 * other kind it launches Y_2 with the argument as a velocity and returns Unit, leaving dismissal
 * to a completion handler.
 */
package app.password.ui

import T.Y_2
import androidx.compose.material3.SheetState
import app.password.providers.SheetEnterCoroutine
import app.password.providers.SheetOpenCoroutine
import app.password.providers.SheetRevealCoroutine
import app.password.providers.SheetStartCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Kinds 0-4 are DisposableEffect bodies: each launches its sheet coroutine and
// returns the matching dispose result. Any other kind receives a velocity and
// settles the sheet, dismissing once it is no longer visible.
class DisposableEffectLauncher(
    private val scope: CoroutineScope,
    private val viewModel: SheetState,
    private val onDismiss: () -> Unit,
    private val kind: Int
) : (Any) -> Any {
    /**
     * The argument is read only in the else branch.
     */
    override fun invoke(argument: Any): Any {
        when (kind) {
            0 -> {
                scope.launch(block = StateUpdateCoroutine(viewModel))
                return SheetDisposeResult(scope, 0, viewModel, onDismiss)
            }
            1 -> {
                scope.launch(block = SheetEnterCoroutine(viewModel))
                return SheetDisposeResult(scope, 1, viewModel, onDismiss)
            }
            2 -> {
                scope.launch(block = SheetOpenCoroutine(viewModel))
                return SheetDisposeResult(scope, 2, viewModel, onDismiss)
            }
            3 -> {
                scope.launch(block = SheetStartCoroutine(viewModel))
                return SheetDisposeResult(scope, 3, viewModel, onDismiss)
            }
            4 -> {
                scope.launch(block = SheetRevealCoroutine(viewModel))
                return SheetDisposeResult(scope, 4, viewModel, onDismiss)
            }
            else -> {
                // A non-Number argument throws ClassCastException here; an Int 2 becomes 2.0f.
                val velocity = (argument as Number).toFloat()
                // The completion handler runs however the job ends, whether finished, cancelled or
                // failed, and calls onDismiss only if the sheet is not visible at that moment.
                scope.launch(block = Y_2(viewModel, velocity, null))
                    .invokeOnCompletion(CompletionCallback(viewModel, onDismiss, 7))
                return Unit
            }
        }
    }
}
