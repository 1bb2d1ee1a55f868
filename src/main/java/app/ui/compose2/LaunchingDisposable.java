/*
 * Ties a coroutine launch to disposal. Here dispose cancels nothing: it starts a new collector
 * coroutine in the stored scope, chooses the collector type by kind, and hands it the stored
 * StateHolder.
 */
package app.ui.compose2;

import coroutines.CoroutineScope;
import coroutines.CoroutineUtils;
import effects.Disposable;
import app.slider.StateHolder;

public final class LaunchingDisposable implements Disposable {

    /**
     * Set by the creator; only 0 is singled out, so every other value behaves the same.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final StateHolder action;

    public LaunchingDisposable(CoroutineScope scope, StateHolder action, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.action = action;
    }

    @Override
    public final void dispose() {
        // kind 0 launches a StateFlowCollector, any other kind a FlowCollectLambda
        switch (kind) {
            case 0:
                // Both branches pass a null continuation and launch with the same null, null and 3
                // arguments; only the collector type differs.
                StateFlowCollector collector =
                        new StateFlowCollector(action, null);
                CoroutineUtils.launch(
                        scope,
                        null,
                        null,
                        collector,
                        3
                );
                break;
            default:
                FlowCollectLambda flowCollector =
                        new FlowCollectLambda(action, null);
                CoroutineUtils.launch(
                        scope,
                        null,
                        null,
                        flowCollector,
                        3
                );
        }
    }
}
