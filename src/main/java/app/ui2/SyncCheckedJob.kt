/*
 * Emits progress only when the provider's Boolean state differs from the requested state.
 */
package app.ui2

import app.fragment.helpers.MutableStateHolder

suspend fun SyncCheckedJob(state: Boolean, coordinator: StateProvider) {
    if (state != (coordinator.state.value as Boolean)) {
        MutableStateHolder.emitProgress(coordinator, state, coordinator.rotation.value())
    }
}
