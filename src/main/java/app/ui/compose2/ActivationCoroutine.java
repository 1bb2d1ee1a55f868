/*
 * Runs as a two-argument suspend lambda. When its captured flag is set, it starts a
 * ConsentSyncCoroutine for the captured StateHolder in the captured scope, then finishes. Callers
 * reach it through invoke, which builds a fresh copy via create and runs invokeSuspend once. The
 * body never suspends, so the launched job carries on by itself after this returns Unit.
 */
package app.ui.compose2;

import continuation.Continuation2;
import core.Unit;
import coroutines.CoroutineScope;
import coroutines.CoroutineUtils;
import app.player.ui.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import app.ui.util.ResultKt;
import app.slider.StateHolder;
import coroutines.internal.SuspendLambda;

public final class ActivationCoroutine extends SuspendLambda implements Function2 {

    public final boolean shouldLaunch;
    public final CoroutineScope scope;
    public final StateHolder holder;

    public ActivationCoroutine(boolean shouldLaunch, CoroutineScope coroutineScope, StateHolder stateHolder, Continuation2 continuation2) {
        super(2, continuation2);
        this.shouldLaunch = shouldLaunch;
        this.scope = coroutineScope;
        this.holder = stateHolder;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ActivationCoroutine(this.shouldLaunch, this.scope, this.holder, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ActivationCoroutine activationCoroutine =
                (ActivationCoroutine) create((CoroutineScope) obj,
                        (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        activationCoroutine.invokeSuspend(
                unit
        );
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons =
                CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure, before anything is launched.
        ResultKt.throwOnFailure(obj);
        if (this.shouldLaunch) {
            ConsentSyncCoroutine consentSync =
                    new ConsentSyncCoroutine(this.holder, null);
            CoroutineUtils.launch(this.scope, null, null,
                    consentSync, 3);
        }
        return Unit.INSTANCE;
    }
}
