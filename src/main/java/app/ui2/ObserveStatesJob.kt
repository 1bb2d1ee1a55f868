/*
 * Turns a snapshot read of the provider into a flow and handles each value with
 * StateChangeHandler. collectLatest cancels a running handler whenever a newer value arrives.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun ObserveStatesJob(provider: StateProvider, scope: MutableState<*>, createdAt: MutableState<*>, userId: MutableState<*>) {
    snapshotFlow(StateSnapshotReader(provider, 5))
        .collectLatest(StateChangeHandler(scope, createdAt, userId, null))
}
