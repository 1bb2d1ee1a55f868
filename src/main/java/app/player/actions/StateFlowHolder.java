/*
 * Wraps a Kotlin MutableStateFlow created with the given initial value. getFlow exposes the flow
 * for reading and writing, and getValue reads its current value.
 */
package app.player.actions;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StateFlowHolder<T> {
    public final MutableStateFlow<T> stateFlow;

    public StateFlowHolder(T initialValue) {
        this.stateFlow = StateFlowKt.MutableStateFlow(initialValue);
    }

    public MutableStateFlow<T> getFlow() {
        return stateFlow;
    }

    public T getValue() {
        return stateFlow.getValue();
    }
}
