/*
 * Saves the progress of AuthRepositoryImpl.fetchDeviceInfo; on resume it calls that method again
 * with itself and wraps any non-suspending outcome in a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class FetchDeviceInfoResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public FetchDeviceInfoResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Kept in a field so the re-entered method can read the value passed to resume.
        this.result = $result;
        this.label |= 0x80000000;
        Object outcome = outer.fetchDeviceInfo(this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
