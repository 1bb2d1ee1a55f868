/*
 * Error handler for a container's content flow, run as a three-argument suspend lambda. Each
 * invoke builds a new instance bound to the given continuation, runs its body at once and returns
 * Unit. The body replaces the container's ModuleViewState in HomeViewModel with a copy made from
 * the current state, and that copy takes in whether the current items list is empty.
 */
package app.cms.ui;

import app1001.common.domain.model.cms.Container;
import context.Continuation2;
import continuations.SuspendLambda;
import core.Unit;
import app.player.ui.CoroutineSingletons;
import results.ResultKt;
import app.search.ModuleViewState;
import stateflow.FlowCollector;
import stateflow.MutableStateFlow;
import stateflow.MutableStateFlow2;

import kotlin.jvm.functions.Function3;

public final class ContainerErrorHandler extends SuspendLambda implements Function3 {

    public final HomeViewModel viewModel;

    public final Container container;

    public ContainerErrorHandler(HomeViewModel homeViewModel, Container container, Continuation2 continuation2) {
        super(3, continuation2);
        this.viewModel = homeViewModel;
        this.container = container;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable throwable = (Throwable) obj2;
        Continuation2 continuation2 = (Continuation2) obj3;
        // A fresh instance is made so that this call runs with the continuation just passed in,
        // not the one this object was built with.
        ContainerErrorHandler containerErrorHandler = new ContainerErrorHandler(this.viewModel, this.container, continuation2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit is returned directly.
        containerErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableStateFlow mutableStateFlow = (MutableStateFlow) this.viewModel.containerStates.get(this.container);
        // When there is no state flow for this container, nothing is changed.
        if (mutableStateFlow != null) {
            MutableStateFlow2 mutableStateFlow2;
            Object value;
            ModuleViewState moduleViewState;
            do {
                mutableStateFlow2 = (MutableStateFlow2) mutableStateFlow;
                value = mutableStateFlow2.getValue();
                moduleViewState = (ModuleViewState) value;
            } while (!mutableStateFlow2.compareAndSet(value, ModuleViewState.copy(moduleViewState, null, false, moduleViewState.items.isEmpty(), 0, false, 0, 487)));
        }
        return Unit.INSTANCE;
    }
}
