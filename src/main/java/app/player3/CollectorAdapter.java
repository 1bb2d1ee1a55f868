/*
 * A Flow that exposes a StateFlow through a StateUpdateCollector bound to a PlayerViewModel. kind
 * picks which collector variant wraps the downstream collector, and collect subscribes to the
 * upstream on the caller's continuation.
 */
package app.player3;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlinx.coroutines.flow.StateFlow;

import app.player4.PlayerViewModel;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CollectorAdapter implements Flow {
    /**
     * 0 selects collector variant 0, 1 selects variant 3, and any other value selects variant 4.
     */
    public final int kind;
    public final PlayerViewModel scope;
    public final StateFlow upstream;

    public CollectorAdapter(StateFlow upstream, PlayerViewModel playerViewModel, int kind) {
        this.kind = kind;
        this.upstream = upstream;
        this.scope = playerViewModel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 0), continuation);
                // The suspension marker is returned without looking at the upstream result,
                // because collect on a StateFlow does not complete normally.
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 1:
                this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 3), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            default:
                this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 4), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
