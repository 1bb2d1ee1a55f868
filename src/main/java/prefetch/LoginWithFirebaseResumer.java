/*
 * Holds AuthRepositoryImpl.loginWithFirebase across suspensions, with a state slot this class
 * never writes. Resuming calls the method again and wraps a finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class LoginWithFirebaseResumer extends ContinuationImpl {
    public Object state;
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public LoginWithFirebaseResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Label 1 becomes 0x80000001; the low bits survive the OR.
        this.label |= 0x80000000;
        Object outcome = outer.loginWithFirebase(this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
