/*
 * Coroutine body that acts when the telecoms activation state asks for the OTP rate limit error.
 * It shows an error popup with the rate limit string, then sends OtpRateLimitAction to the
 * dispatcher. create copies the dispatcher and both holders into a new instance, and invoke runs
 * its body straight away.
 */
package app.main;

import action.OtpRateLimitAction;
import app.api.TopLevelNavigationItem;

import app1001.common.domain.model.telecoms.TelecomsActivationState;

import kotlin.jvm.functions.Function2;

import app.player3.PlayerEventDispatcher;

import tv.app1001.android.R;

import app.ui.compose2.FeedbackType;
import app.ui.compose2.PopupMessage;

public final class TelecomsOtpRateLimitCollector extends nd.i_2 implements Function2 {
    public final PlayerEventDispatcher $onEvent;
    public final W.W_2 $showMessage;
    public final W.W_2 $telecomsState;

    public TelecomsOtpRateLimitCollector(PlayerEventDispatcher onEvent, W.W_2 telecomsState, W.W_2 showMessage, ld.e_2 continuation) {
        super(2, continuation);
        this.$onEvent = onEvent;
        this.$telecomsState = telecomsState;
        this.$showMessage = showMessage;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new TelecomsOtpRateLimitCollector(this.$onEvent, this.$telecomsState, this.$showMessage, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((TelecomsOtpRateLimitCollector) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
        if (((TelecomsActivationState) this.$telecomsState.getValue()).getShowOtpRateLimitError()) {
            // The popup is set before the action is sent, and the third PopupMessage argument is
            // null. If getShowOtpRateLimitError is false, neither the popup nor the action
            // happens.
            this.$showMessage.setValue(new PopupMessage(R.string.otpRequestRateLimitError, FeedbackType.Error, null));
            this.$onEvent.invoke(OtpRateLimitAction.INSTANCE);
        }
        return hd.C_2.a;
    }
}
