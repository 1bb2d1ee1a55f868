/*
 * Resume state for AuthRepositoryImpl.setTestingEnv; each resume re-enters it with this object,
 * passes the suspension marker on as is and wraps a finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class SetTestingEnvResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public SetTestingEnvResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Label 1 becomes 0x80000001 after the OR.
        this.label |= 0x80000000;
        Object outcome = outer.setTestingEnv(null, null, null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
