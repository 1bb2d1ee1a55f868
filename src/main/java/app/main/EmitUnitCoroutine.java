/*
 * Coroutine body that sends one EmptyAction to the captured dispatcher each time it runs. create
 * wraps the same dispatcher in a new instance, and invoke runs that instance's body straight away.
 */
package app.main;

import action.EmptyAction;

import kotlin.jvm.functions.Function2;

import app.player3.PlayerEventDispatcher;

public final class EmitUnitCoroutine extends nd.i_2 implements Function2 {
    public final PlayerEventDispatcher $onEvent;

    public EmitUnitCoroutine(PlayerEventDispatcher onEvent, ld.e_2 continuation) {
        super(2, continuation);
        this.$onEvent = onEvent;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new EmitUnitCoroutine(this.$onEvent, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((EmitUnitCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        // No state is checked first, so every run dispatches exactly one action.
        this.$onEvent.invoke(EmptyAction.INSTANCE);
        return hd.C_2.a;
    }
}
