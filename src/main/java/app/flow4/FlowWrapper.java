/*
 * Flow that forwards collection to an s0_2 upstream, wrapping the downstream collector in a
 * SelectingCollector. The number passed to that collector is chosen by kind: 0 gives 16, 1 gives
 * 21 and any other kind gives 25.
 */
package app.flow4;

import Ue.s0_2;

import app.cms.ui.SelectingCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowWrapper implements Flow {
    public final int kind;
    public final s0_2 upstream;

    public FlowWrapper(s0_2 upstream, int i) {
        this.kind = i;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object objCollect = this.upstream.collect(new SelectingCollector(flowCollector, 16), continuation);
                // A suspended upstream result is returned unchanged so the caller suspends too;
                // any completed result is reported as Unit.
                return objCollect == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect : Unit.INSTANCE;
            case 1:
                Object objCollect2 = this.upstream.collect(new SelectingCollector(flowCollector, 21), continuation);
                return objCollect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect2 : Unit.INSTANCE;
            default:
                Object objCollect3 = this.upstream.collect(new SelectingCollector(flowCollector, 25), continuation);
                return objCollect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? objCollect3 : Unit.INSTANCE;
        }
    }
}
