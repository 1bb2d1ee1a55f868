/*
 * Keeps the label and latest result of a suspended AdMapper.await call. On resumption it stores
 * the result, sets the top bit of label and calls await again with itself.
 */
package ad.model;

import app.content.pipeline.AdMapper;
import coroutines.internal.StateMachineContinuation;

public final class AwaitContinuation extends StateMachineContinuation {
    public int label;
    public final AdMapper owner;
    public Object result;

    public AwaitContinuation(AdMapper mapper, StateMachineContinuation continuation) {
        super(continuation);
        this.owner = mapper;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.await(this);
    }
}
