/*
 * Collects the flow into O0_2(stateScope, 2) in the caller's own context, suspending until the
 * flow completes. The withContext branch hands off to collectFlowContinuation, which passes 3
 * rather than 2.
 */
package app.lifecycle4

import W.O0_2
import W.e0_2
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

internal suspend fun collectOnLifecycleContinuation( flow: Flow<Any?>, stateScope: e0_2): Any {
    val context: CoroutineContext = EmptyCoroutineContext
    // Collect in place unless a different context was requested
    if (context == EmptyCoroutineContext) {
        flow.collect(O0_2(stateScope,2))
    } else {
        withContext(context) { collectFlowContinuation(flow, stateScope) }
    }
    return Unit
}
