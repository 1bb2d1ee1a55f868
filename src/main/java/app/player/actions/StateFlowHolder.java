package app.player.actions;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Wraps a mutable state flow seeded with the given initial value.
 */
public final class StateFlowHolder {
    public final MutableStateFlow stateFlow;

    public StateFlowHolder(Object obj) {
        this.stateFlow = StateFlowKt.MutableStateFlow(obj);
    }
}
