/*
 * Suspended state of a ViewStateCollector.emit path that keeps more locals: a downstream
 * FlowCollector, a ViewStateCollector, a pendingResult slot, the resumed value and the label.
 */
package app.action;

import Ue.FlowCollector;
import hd.l;
import ld.Continuation;
import nd.ContinuationImpl;

public final class SelectEmitContinuation extends ContinuationImpl {
    public final ViewStateCollector collector;

    public FlowCollector nextCollector;

    public ViewStateCollector selectedCollector;

    public l pendingResult;

    public Object value;

    public int label;

    public SelectEmitContinuation(final ViewStateCollector collector,
                                  final Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    /**
     * Records the result and resumes the suspended call.
     */
    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // Only the sign bit is added, so the step number in the low bits of label survives.
        this.label |= Integer.MIN_VALUE;
        // emit is re-entered with null as its item. The fields above are what this object carries
        // into the call.
        return this.collector.emit(null, this);
    }
}
