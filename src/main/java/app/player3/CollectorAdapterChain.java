/*
 * A Flow that passes any upstream Flow through a StateUpdateCollector tied to a PlayerViewModel,
 * with kind picking the collector variant. collect hands on the downstream collector and the
 * caller's continuation unchanged. It returns Unit unless the upstream suspended.
 */
package app.player3;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import app.player4.PlayerViewModel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class CollectorAdapterChain implements Flow {
    /**
     * 0 to 3 select collector variants 1, 2, 5 and 6, and any other value, negatives included,
     * selects variant 7.
     */
    public final int kind;
    public final PlayerViewModel scope;
    /**
     * This is any Flow rather than a StateFlow, so it can finish, which is why each branch checks
     * the result.
     */
    public final Flow upstream;

    public CollectorAdapterChain(Flow flow, PlayerViewModel playerViewModel, int kind) {
        this.kind = kind;
        this.upstream = flow;
        this.scope = playerViewModel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0: {
                Object result = this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 1), continuation);
                // If the upstream suspended, the marker is passed back so the caller suspends too.
                // Any finished result is replaced by Unit, so an upstream returning Unit or any
                // other object gives Unit here.
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            case 1: {
                Object result = this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 2), continuation);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            case 2: {
                Object result = this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 5), continuation);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            case 3: {
                Object result = this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 6), continuation);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
            default: {
                Object result = this.upstream.collect(new StateUpdateCollector(flowCollector, this.scope, 7), continuation);
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : result;
            }
        }
    }
}
