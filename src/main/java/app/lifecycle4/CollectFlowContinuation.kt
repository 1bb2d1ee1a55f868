/*
 * Collects every flow value into O0_2(stateScope, 3) and returns Unit once the flow completes.
 */
package app.lifecycle4

import W.O0_2
import W.e0_2
import kotlinx.coroutines.flow.Flow

internal suspend fun collectFlowContinuation( flow: Flow<Any?>, stateScope: e0_2): Any {
    flow.collect(O0_2(stateScope,3))
    return Unit
}
