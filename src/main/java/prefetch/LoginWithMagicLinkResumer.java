/*
 * Resume state for AuthRepositoryImpl.loginWithMagicLink, plus a state slot this class never
 * writes. invokeSuspend re-enters the method with this continuation and returns the suspension
 * marker or a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class LoginWithMagicLinkResumer extends ContinuationImpl {
    public Object state;
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public LoginWithMagicLinkResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        Object outcome = outer.loginWithMagicLink(null, this);
        // Compared by identity, so only the exact marker object counts as a suspension.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
