/*
 * A Flow that hands collection on to an upstream OperatorFlow, wrapping the downstream collector
 * in a SwitchingCollector tagged with an index from 0 to 9. The index comes from variant: values 0
 * through 8 map to themselves, and any other value, negatives included, maps to 9. collect passes
 * the suspension marker back when the upstream suspends and otherwise returns Unit, so the caller
 * sees completion only after the upstream has finished delivering through the wrapper.
 */
package app.coroutines.flow;

import app.subscription.OperatorFlow;

import coroutines.Continuation;
import flow.Flow;
import flow.FlowCollector;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;

public final class IndexedFlowCollector implements Flow {
    /**
     * Chooses the SwitchingCollector index; it is not validated, so out-of-range values land on
     * index 9. Example: variant 12 and variant -1 both collect with index 9.
     */
    public final int variant;
    /**
     * Collected once per collect call; a new wrapper is built for every call, so separate
     * collections never share a wrapper instance.
     */
    public final OperatorFlow upstream;

    public IndexedFlowCollector(OperatorFlow operatorFlow, int variant) {
        this.variant = variant;
        this.upstream = operatorFlow;
    }

    // Each variant wraps the downstream collector in a SwitchingCollector of the same index.
    @Override
    public final Object collect(FlowCollector<? super Object> flowCollector, Continuation<? super Unit> continuation) {
        switch (this.variant) {
            case 0:
                SwitchingCollector switchingCollector = new SwitchingCollector(flowCollector, 0);
                Object objCollect = this.upstream.collect(switchingCollector, continuation);
                // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends as well; any
                // other upstream result is replaced by Unit, because collect reports only
                // completion.
                return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
            case 1:
                SwitchingCollector switchingCollector2 = new SwitchingCollector(flowCollector, 1);
                Object objCollect2 = this.upstream.collect(switchingCollector2, continuation);
                return objCollect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect2 : Unit.INSTANCE;
            case 2:
                SwitchingCollector switchingCollector3 = new SwitchingCollector(flowCollector, 2);
                Object objCollect3 = this.upstream.collect(switchingCollector3, continuation);
                return objCollect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect3 : Unit.INSTANCE;
            case 3:
                SwitchingCollector switchingCollector4 = new SwitchingCollector(flowCollector, 3);
                Object objCollect4 = this.upstream.collect(switchingCollector4, continuation);
                return objCollect4 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect4 : Unit.INSTANCE;
            case 4:
                SwitchingCollector switchingCollector5 = new SwitchingCollector(flowCollector, 4);
                Object objCollect5 = this.upstream.collect(switchingCollector5, continuation);
                return objCollect5 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect5 : Unit.INSTANCE;
            case 5:
                SwitchingCollector switchingCollector6 = new SwitchingCollector(flowCollector, 5);
                Object objCollect6 = this.upstream.collect(switchingCollector6, continuation);
                return objCollect6 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect6 : Unit.INSTANCE;
            case 6:
                SwitchingCollector switchingCollector7 = new SwitchingCollector(flowCollector, 6);
                Object objCollect7 = this.upstream.collect(switchingCollector7, continuation);
                return objCollect7 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect7 : Unit.INSTANCE;
            case 7:
                SwitchingCollector switchingCollector8 = new SwitchingCollector(flowCollector, 7);
                Object objCollect8 = this.upstream.collect(switchingCollector8, continuation);
                return objCollect8 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect8 : Unit.INSTANCE;
            case 8:
                SwitchingCollector switchingCollector9 = new SwitchingCollector(flowCollector, 8);
                Object objCollect9 = this.upstream.collect(switchingCollector9, continuation);
                return objCollect9 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect9 : Unit.INSTANCE;
            // Covers every variant outside 0 to 8, which makes index 9 the only index that more
            // than one variant value can reach.
            default:
                SwitchingCollector switchingCollector10 = new SwitchingCollector(flowCollector, 9);
                Object objCollect10 = this.upstream.collect(switchingCollector10, continuation);
                return objCollect10 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect10 : Unit.INSTANCE;
        }
    }
}
