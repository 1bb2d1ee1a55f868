/*
 * Keeps AuthRepositoryImpl.fetchSafeModeValue resumable; invokeSuspend stores the resumed value,
 * flags label and re-enters the method, wrapping a finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class FetchSafeModeValueResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public FetchSafeModeValueResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Stored so the re-entered method can read the resumed value from this object.
        this.result = $result;
        this.label |= 0x80000000;
        Object outcome = outer.fetchSafeModeValue(null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
