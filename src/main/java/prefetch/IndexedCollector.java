/*
 * Adapts one MutableStateFlow into a Flow. Its collect wraps the downstream collector in a wrapper
 * chosen by caseIndex and collects the state flow through that wrapper. Indexes 0 to 4 pick a
 * SwitchingCollector and 5 to 10 a SelectingCollector, each with its own fixed code. Any other
 * index, negative ones included, falls to a SelectingCollector with 27.
 */
package prefetch;

import Ue.Flow;
import Ue.FlowCollector;
import Ue.MutableStateFlow;
import Ue.StateFlowImpl;
import ld.Continuation;
import app.cms.ui.SelectingCollector;
import app.coroutines.flow.SwitchingCollector;
import app.player.ui.CoroutineSingletons;

public final class IndexedCollector implements Flow {
    /**
     * Fixed at construction, so one instance always uses the same wrapper.
     */
    public final int caseIndex;
    /**
     * Must be a StateFlowImpl at collect time, or the cast there throws ClassCastException.
     */
    public final MutableStateFlow source;

    public IndexedCollector(MutableStateFlow source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }

    // Collecting a state flow never completes normally, so the call always reports suspension.
    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        // Example: caseIndex 7 builds SelectingCollector(collector, 19), while caseIndex 2 builds
        // SwitchingCollector(collector, 19), so the same code appears in both wrapper types.
        switch (this.caseIndex) {
            case 0:
                ((StateFlowImpl) this.source).collect(new SwitchingCollector(collector, 14), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 1:
                ((StateFlowImpl) this.source).collect(new SwitchingCollector(collector, 16), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 2:
                ((StateFlowImpl) this.source).collect(new SwitchingCollector(collector, 19), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 3:
                ((StateFlowImpl) this.source).collect(new SwitchingCollector(collector, 23), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 4:
                ((StateFlowImpl) this.source).collect(new SwitchingCollector(collector, 28), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 5:
                ((StateFlowImpl) this.source).collect(new SelectingCollector(collector, 6), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 6:
                ((StateFlowImpl) this.source).collect(new SelectingCollector(collector, 7), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 7:
                ((StateFlowImpl) this.source).collect(new SelectingCollector(collector, 19), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 8:
                ((StateFlowImpl) this.source).collect(new SelectingCollector(collector, 22), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 9:
                ((StateFlowImpl) this.source).collect(new SelectingCollector(collector, 23), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            case 10:
                ((StateFlowImpl) this.source).collect(new SelectingCollector(collector, 24), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
            // Reached for 11 and above and for negative indexes, all of which share code 27.
            default:
                ((StateFlowImpl) this.source).collect(new SelectingCollector(collector, 27), continuation);
                return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
