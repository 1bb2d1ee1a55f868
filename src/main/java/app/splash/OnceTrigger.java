/*
 * Coroutine body that runs the callback at most once, when the condition reads true and the shared
 * fired flag is false. create reuses the same condition and fired holders, so every copy checks
 * and sets one flag. invoke builds a fresh copy for the given continuation and runs it
 * immediately.
 */
package app.splash;

import kotlin.jvm.functions.Function2;

public final class OnceTrigger extends nd.i_2 implements Function2 {
    public final vd.a_2 callback;
    public final W.W_2 condition;
    public final W.W_2 fired;

    public OnceTrigger(vd.a_2 callback, W.W_2 condition, W.W_2 fired, ld.e_2 continuation2) {
        super(2, continuation2);
        this.callback = callback;
        this.condition = condition;
        this.fired = fired;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation2) {
        W.W_2 condition = this.condition;
        W.W_2 fired = this.fired;
        return new OnceTrigger(this.callback, condition, fired, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OnceTrigger) create((Re.H_2) obj, (ld.e_2) obj2)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g4.a_2.R(obj);
        if (((Boolean) this.condition.getValue()).booleanValue() && !((Boolean) this.fired.getValue()).booleanValue()) {
            // The flag is set before the callback runs, so a rerun caused by the callback is
            // skipped. A throwing callback still leaves the flag true.
            this.fired.setValue(Boolean.TRUE);
            this.callback.invoke();
            return hd.C_2.a;
        }
        return hd.C_2.a;
    }
}
