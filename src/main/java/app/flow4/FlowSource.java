/*
 * Contract for anything that opens and returns a StateFlow.
 */
package app.flow4;

import kotlinx.coroutines.flow.StateFlow;

public interface FlowSource {
    StateFlow open();
}
