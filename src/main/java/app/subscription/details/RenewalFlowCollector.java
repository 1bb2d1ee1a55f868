/*
 * Coroutine body that notices when a renewal flow ends and tells the view model. flowTypeState
 * keeps the flow type seen on the previous run, and activationState holds the current
 * TelecomsActivationState. Each run compares the previous type with the current one, fires at most
 * one event, and then stores the current type for the next comparison. invoke runs a fresh copy to
 * completion without suspending.
 */
package app.subscription.details;

import androidx.compose.runtime.MutableState;

import app1001.common.domain.model.telecoms.TelecomFlowType;
import app1001.common.domain.model.telecoms.TelecomsActivationState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RenewalFlowCollector extends SuspendLambda implements Function2 {

    public final SubscriptionViewModel viewModel;

    public final MutableState flowTypeState;

    public final MutableState activationState;

    public RenewalFlowCollector(SubscriptionViewModel subscriptionViewModel, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = subscriptionViewModel;
        this.flowTypeState = mutableState;
        this.activationState = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenewalFlowCollector(this.viewModel, this.flowTypeState, this.activationState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        RenewalFlowCollector renewalFlowCollector = (RenewalFlowCollector) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        renewalFlowCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        MutableState mutableState = this.flowTypeState;
        // Fires ActivationIconColor only on a change from RENEWAL to NONE. For example, previous
        // RENEWAL and current NONE fires the event, while NONE to NONE or RENEWAL to RENEWAL does
        // not.
        if (mutableState.getValue() == TelecomFlowType.RENEWAL && ((TelecomsActivationState) this.activationState.getValue()).getFlowType() == TelecomFlowType.NONE) {
            this.viewModel.onEvent(ActivationIconColor.INSTANCE);
        }
        // This runs after the check on purpose. Storing the current type first would make the
        // comparison see the same value on both sides, and it would never fire.
        mutableState.setValue(((TelecomsActivationState) this.activationState.getValue()).getFlowType());
        return Unit.INSTANCE;
    }
}
