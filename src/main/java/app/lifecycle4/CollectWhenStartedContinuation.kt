/*
 * Runs collectOnLifecycleContinuation each time the lifecycle reaches STARTED and cancels it when
 * the lifecycle falls below STARTED, returning only once repeatOnLifecycle finishes.
 */
package app.lifecycle4

import W.e0_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal suspend fun collectWhenStartedContinuation( lifecycle: Lifecycle, flow: Flow<Any?>, stateScope: e0_2): Any {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, {collectOnLifecycleContinuation(flow,stateScope)})
    return Unit
}
