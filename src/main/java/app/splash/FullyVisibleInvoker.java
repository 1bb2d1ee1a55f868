/*
 * Coroutine body that calls onVisible when the state value is exactly 1.0f. Unlike the once
 * triggers it keeps no fired flag, so every run that sees 1.0f calls onVisible again. invoke
 * builds a fresh copy for the given continuation and runs it.
 */
package app.splash;

import kotlin.jvm.functions.Function2;

public final class FullyVisibleInvoker extends nd.i_2 implements Function2 {
    public final vd.a_2 onVisible;
    public final Z5.g_2 state;

    public FullyVisibleInvoker(vd.a_2 onVisible, Z5.g_2 state, ld.e_2 continuation2) {
        super(2, continuation2);
        this.onVisible = onVisible;
        this.state = state;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation2) {
        FullyVisibleInvoker fullyVisibleInvoker;
        fullyVisibleInvoker = new FullyVisibleInvoker(this.onVisible, this.state, continuation2);
        return fullyVisibleInvoker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FullyVisibleInvoker) create((Re.H_2) obj, (ld.e_2) obj2)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g4.a_2.R(obj);
        // This is an exact float comparison, so 0.999f does not trigger. The value must be a
        // Number or the cast throws.
        if (((Number) this.state.getValue()).floatValue() == 1.0f) {
            this.onVisible.invoke();
            return hd.C_2.a;
        }
        return hd.C_2.a;
    }
}
