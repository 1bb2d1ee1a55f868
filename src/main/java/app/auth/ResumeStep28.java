/*
 * Re-enters SelectingCollector.emit, with null as its value and this frame last, after storing the
 * resumed value, and returns that call's result without wrapping it.
 */
package app.auth;

import app.cms.ui.SelectingCollector;
import ld.Continuation;
import nd.ContinuationImpl;

public final class ResumeStep28 extends ContinuationImpl {
    public final SelectingCollector collector;
    public Object result;
    public int label;

    public ResumeStep28(SelectingCollector collector, Continuation continuation2) {
        super(continuation2);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
