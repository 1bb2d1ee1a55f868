/*
 * Collector body that writes each emitted Boolean into the enabled slot of
 * ManageSubscriptionViewModel's state flow. create captures the Boolean in a fresh instance.
 * invoke runs that instance to completion without suspending. invokeSuspend replaces the current
 * state with a copy that differs only in that one argument.
 */
package app.subscription.details;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EnabledFlowCollector extends SuspendLambda implements Function2 {

    public boolean enabled;

    public final ManageSubscriptionViewModel viewModel;

    public EnabledFlowCollector(ManageSubscriptionViewModel manageSubscriptionViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = manageSubscriptionViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EnabledFlowCollector enabledFlowCollector = new EnabledFlowCollector(this.viewModel, continuation);
        // The value is unboxed here, so a null or non-Boolean emission throws before the body
        // runs.
        enabledFlowCollector.enabled = ((Boolean) obj).booleanValue();
        return enabledFlowCollector;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        EnabledFlowCollector enabledFlowCollector = (EnabledFlowCollector) create(Boolean.valueOf(booleanValue), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        enabledFlowCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        boolean enabled = this.enabled;
        MutableStateFlow stateFlow = this.viewModel.state;
        Object value;
        // Compare-and-set retry loop. If another writer changes the state between getValue and
        // compareAndSet, the set fails and the copy is rebuilt from the newer value, so that
        // concurrent write is not lost. The mask 2096639 is 0x1FFDFF: bits 0 to 20 are set except
        // bit 9, which is the position of enabled among the copy arguments.
        do {
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, ManageSubscriptionViewState.copy((ManageSubscriptionViewState) value, null, null, null, 0, false, false, null, 0, null, enabled, null, null, null, null, null, null, null, null, false, 2096639)));
        return Unit.INSTANCE;
    }
}
