/*
 * Carries AuthRepositoryImpl.logoutAndNotify across suspensions, with two slots for values this
 * class never writes. Resuming calls the method again and wraps a finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class LogoutAndNotifyResumer extends ContinuationImpl {
    public Object first;
    public Object second;
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public LogoutAndNotifyResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Bit 31 is set, so label 2 becomes 0x80000002.
        this.label |= 0x80000000;
        Object outcome = outer.logoutAndNotify(this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
