/*
 * Collector body run for each Unit signal. It hands two new loaders to
 * ManageSubscriptionViewModel.launch: an ActiveSubscriptionLoader and then a
 * SubscriptionLatestLoader. create ignores the Unit value. invoke runs a fresh copy through
 * invokeSuspend, which returns Unit as soon as both loaders have been passed to launch.
 */
package app.subscription.details;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class TelecomsLaunchCollector extends SuspendLambda implements Function2 {

    public final ManageSubscriptionViewModel viewModel;

    public TelecomsLaunchCollector(ManageSubscriptionViewModel manageSubscriptionViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = manageSubscriptionViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new TelecomsLaunchCollector(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        TelecomsLaunchCollector telecomsLaunchCollector = (TelecomsLaunchCollector) create((Unit) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        telecomsLaunchCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        ManageSubscriptionViewModel manageSubscriptionViewModel = this.viewModel;
        // Each loader gets the view model and a null continuation. The active-subscription loader
        // is always handed over before the latest-subscription loader.
        manageSubscriptionViewModel.launch(new ActiveSubscriptionLoader(manageSubscriptionViewModel, null));
        ManageSubscriptionViewModel manageSubscriptionViewModel2 = this.viewModel;
        manageSubscriptionViewModel2.launch(new SubscriptionLatestLoader(manageSubscriptionViewModel2, null));
        return Unit.INSTANCE;
    }
}
