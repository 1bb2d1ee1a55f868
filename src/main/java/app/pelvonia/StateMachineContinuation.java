/*
 * Continuation for PelvoNiaViewModel.switchEnvironment: resuming stores the result, marks the sign
 * bit of label, and calls switchEnvironment again with null arguments and this continuation.
 */
package app.pelvonia;

import coroutines.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {

    public PelvoNiaViewModel L$0;
    public Object L$1;
    public int label;
    public final PelvoNiaViewModel owner;
    public Object result;

    public StateMachineContinuation(PelvoNiaViewModel pelvoNiaViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = pelvoNiaViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes; the lower bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.owner.switchEnvironment(null, null, null, this);
    }
}
