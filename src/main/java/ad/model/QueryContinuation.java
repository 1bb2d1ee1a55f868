/*
 * Holds state for the static AppInitScreenKt.querySupport, so it has no owner field, only a
 * ScheduledAdItem, label and result. On resumption it flags label and re-enters querySupport with
 * itself.
 */
package ad.model;

import ads.ScheduledAdItem;
import app.init.AppInitScreenKt;
import coroutines.Continuation2;
import coroutines.internal.StateMachineContinuation;

public final class QueryContinuation extends StateMachineContinuation {
    public int label;
    public ScheduledAdItem request;
    public Object result;

    public QueryContinuation(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return AppInitScreenKt.querySupport(null, this);
    }
}
