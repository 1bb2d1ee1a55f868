package app.main;

import app.cms.ui.SelectingCollector;

// Continuation of SelectingCollector.emit; the sign bit of label marks a resumed call.
public final class FlowCollectContinuation extends nd.c_2 {
    /**
     * The sign bit is set on resume; emit clears it and reads the remaining bits as the suspension
     * point.
     */
    public int label;
    public Object result;
    public final SelectingCollector this$0;

    public FlowCollectContinuation(SelectingCollector collector, ld.e_2 continuation) {
        super(continuation);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resume rather than a fresh call to emit.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
