/*
 * Holds AuthRepositoryImpl.recordAuthEvent across suspensions; it passes itself as the second of
 * three arguments and returns the call's value without wrapping it.
 */
package prefetch;

import nd.ContinuationImpl;

public final class RecordAuthEventResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final AuthRepositoryImpl outer;

    public RecordAuthEventResumer(AuthRepositoryImpl outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return outer.recordAuthEvent(null, this, false);
    }
}
