/*
 * Resume state for AuthRepositoryImpl.resetTestingState; invokeSuspend re-enters it with this
 * object and wraps any outcome other than the suspension marker in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResetTestingStateResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public ResetTestingStateResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // ORing keeps the existing bits, so label 0 becomes 0x80000000, a negative int.
        this.label |= 0x80000000;
        Object outcome = outer.resetTestingState(this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
