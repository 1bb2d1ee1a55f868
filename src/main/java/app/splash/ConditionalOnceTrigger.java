/*
 * Coroutine body that runs an action at most once, and only when enabled is true, the condition
 * reads true and the shared fired flag is still false. create passes the same condition and fired
 * holders to every copy, so all copies share one fired flag. invoke builds a fresh copy bound to
 * the given continuation and runs its body right away.
 */
package app.splash;

import kotlin.jvm.functions.Function2;

public final class ConditionalOnceTrigger extends nd.i_2 implements Function2 {
    public final vd.a_2 action;
    public final W.W_2 condition;
    public final boolean enabled;
    public final W.W_2 fired;

    public ConditionalOnceTrigger(boolean z, vd.a_2 action, W.W_2 condition, W.W_2 fired, ld.e_2 continuation2) {
        super(2, continuation2);
        this.enabled = z;
        this.action = action;
        this.condition = condition;
        this.fired = fired;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation2) {
        W.W_2 condition = this.condition;
        W.W_2 fired = this.fired;
        return new ConditionalOnceTrigger(this.enabled, this.action, condition, fired, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ConditionalOnceTrigger) create((Re.H_2) obj, (ld.e_2) obj2)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g4.a_2.R(obj);
        if (((Boolean) this.condition.getValue()).booleanValue() && this.enabled && !((Boolean) this.fired.getValue()).booleanValue()) {
            // The flag is set before the action runs, so a rerun triggered by the action already
            // sees it set. If the action throws, the flag stays true and the action is not
            // retried.
            this.fired.setValue(Boolean.TRUE);
            this.action.invoke();
            return hd.C_2.a;
        }
        return hd.C_2.a;
    }
}
