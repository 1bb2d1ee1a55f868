/*
 * Resume state for AuthRepositoryImpl.loginWithQrCode; each resume runs the method again with this
 * continuation and hands back the suspension marker or the outcome inside a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class LoginWithQrCodeResumer extends ContinuationImpl {
    public Object state;
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public LoginWithQrCodeResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The OR adds only the sign bit, so the other bits are kept.
        this.label |= 0x80000000;
        Object outcome = outer.loginWithQrCode(null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
