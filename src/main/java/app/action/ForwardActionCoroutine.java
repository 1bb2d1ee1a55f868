/*
 * Coroutine body that reads the assetId from its action and launches a PagedSearchCoroutine for
 * that asset in the owner's viewModelScope. It does not wait for the launched job. invoke runs a
 * fresh copy once and returns Unit.
 */
package app.action;

import androidx.lifecycle.ViewModelKt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class ForwardActionCoroutine extends SuspendLambda implements Function2 {
    /**
     * Must be an OnAutoPlay at run time; any other FlowEvent makes invokeSuspend throw
     * ClassCastException.
     */
    public final FlowEvent action;
    public final MainViewModel owner;

    public ForwardActionCoroutine(FlowEvent flowEvent, MainViewModel familyModeViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = familyModeViewModel;
        this.action = flowEvent;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MainViewModel familyModeViewModel = this.owner;
        return new ForwardActionCoroutine(this.action, familyModeViewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ForwardActionCoroutine forwardActionCoroutine = (ForwardActionCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        forwardActionCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        String assetId = ((OnAutoPlay) this.action).assetId;
        MainViewModel familyModeViewModel = this.owner;
        // Mask 3 leaves context and start at their defaults; the search runs in viewModelScope, so
        // it is cancelled when the view model is cleared.
        BuildersKt.launch$default(ViewModelKt.getViewModelScope(familyModeViewModel), null, null, new PagedSearchCoroutine(familyModeViewModel, assetId, null), 3, null);
        return Unit.INSTANCE;
    }
}
