/*
 * Coroutine body that checks the QR login state and acts only when approval has succeeded: it
 * sends an advance action, sets the completion holder to true and reports approval completion to
 * the login view model. create copies the captured dispatcher, view model and two holders into a
 * new instance, and invoke builds that instance and runs its body at once. The body returns
 * without suspending.
 */
package app.main;

import action.AdvanceAction;
import app.api.TopLevelNavigationItem;

import kotlin.jvm.functions.Function2;

import login.ApprovalCompleteAction;
import app.login.tv.QrLoginState;
import app.login.tv.TvLoginViewModel;

import app.player3.PlayerEventDispatcher;

public final class AutoAdvanceCoroutine extends nd.i_2 implements Function2 {
    public final W.W_2 $isCompleted;
    public final PlayerEventDispatcher $onAck;
    public final TvLoginViewModel $onApprovalComplete;
    public final W.W_2 $state;

    public AutoAdvanceCoroutine(PlayerEventDispatcher onAck, TvLoginViewModel onApprovalComplete, W.W_2 state, W.W_2 isCompleted, ld.e_2 continuation) {
        super(2, continuation);
        this.$onAck = onAck;
        this.$onApprovalComplete = onApprovalComplete;
        this.$state = state;
        this.$isCompleted = isCompleted;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new AutoAdvanceCoroutine(this.$onAck, this.$onApprovalComplete, this.$state, this.$isCompleted, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AutoAdvanceCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
        // When isApprovalSuccess is false nothing happens. Otherwise the three calls run in this
        // order, so the completion flag is set after the advance action and before the view model
        // hears of completion.
        if (((QrLoginState) this.$state.getValue()).isApprovalSuccess) {
            this.$onAck.invoke(AdvanceAction.INSTANCE);
            this.$isCompleted.setValue(Boolean.TRUE);
            this.$onApprovalComplete.onAction(ApprovalCompleteAction.INSTANCE);
        }
        return hd.C_2.a;
    }
}
