/*
 * Acts as a DisposableEffect body. On entry it launches one refresh coroutine without waiting for
 * it, then returns a ScopedDisposeResult built from the same scope, holder and kind.
 */
package app.ui.compose2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.state.StateHolder

internal class ScopedDisposableEffect(
    private val kind: Int,
    private val coroutineScope: CoroutineScope,
    private val stateHolder: StateHolder,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // kind 0 picks the consent refresh. Any other value, such as 1, picks the suspend refresh
        // action.
        if (kind == 0) {
            coroutineScope.launch { ConsentRefreshCoroutine(stateHolder) }
        } else {
            coroutineScope.launch { SuspendRefreshAction(stateHolder) }
        }
        return ScopedDisposeResult(coroutineScope, stateHolder, kind)
    }
}
