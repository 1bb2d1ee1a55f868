/*
 * A two-argument suspend lambda that writes Boolean.TRUE under ReferrerStore.REFERRER_CONSUMED_KEY
 * by calling d on its argument. create stores the argument in value and invokeSuspend reads it
 * back, so create must run first; invoke does both, in that order.
 */
package app.coroutines.flow;

import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class SetFlagLambda extends SuspendLambda implements Function2 {
    /**
     * Set only by create; it is null on an instance made by the constructor alone, and
     * invokeSuspend calls d on it.
     */
    public Object value;

    public SetFlagLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        SetFlagLambda setFlagLambda = new SetFlagLambda(2, continuation);
        setFlagLambda.value = obj;
        return setFlagLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetFlagLambda) create((T1.b_2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the resume result is rethrown before the flag is written.
        ResultChecks.throwOnFailure(obj);
        ((T1.b_2) this.value).d(ReferrerStore.REFERRER_CONSUMED_KEY, Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
