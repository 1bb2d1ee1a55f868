/*
 * Carries AuthRepositoryImpl.fetchPasswordRules across suspensions: resuming saves the value,
 * flags label and calls the method again, boxing a finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class FetchPasswordRulesResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public FetchPasswordRulesResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        Object outcome = outer.fetchPasswordRules(this);
        // A suspension marker is returned as is, so the caller suspends too.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
