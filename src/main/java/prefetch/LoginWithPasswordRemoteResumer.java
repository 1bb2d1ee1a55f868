/*
 * Keeps AuthRepositoryImpl.loginWithPasswordRemote resumable: resuming stores the value, flags
 * label and calls the method again with this object, wrapping a finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class LoginWithPasswordRemoteResumer extends ContinuationImpl {
    /**
     * Not set in this class; the re-entered method receives this object and can use it.
     */
    public Object state;
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public LoginWithPasswordRemoteResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        Object outcome = this.outer.loginWithPasswordRemote(null, null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
