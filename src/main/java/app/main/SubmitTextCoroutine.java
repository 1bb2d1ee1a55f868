/*
 * Coroutine body that hands a captured token to the QR login flow. With a null token it returns at
 * once. Otherwise it stores the token as pending through the dispatcher, then either navigates to
 * the section route and starts approval, or opens QR sign-in with the token. Last, it calls the
 * completion callback. create copies all seven captured values into a new instance, and invoke
 * runs its body directly.
 */
package app.main;

import app.action.StorePendingQrApprovalToken;
import app.api.TopLevelNavigationItem;

import callback.CompletionCallback;

import kotlin.jvm.functions.Function2;

import app.login.tv.StartApproval;
import app.login.tv.TvLoginViewModel;

import app.navigation3.AppNavigator;

import app.player3.PlayerEventDispatcher;

public final class SubmitTextCoroutine extends nd.i_2 implements Function2 {
    public final PlayerEventDispatcher $onAction;
    public final CompletionCallback $onComplete;
    public final AppNavigator $onNavigate;
    public final boolean $onResult;
    public final TvLoginViewModel $onSubmit;
    public final TopLevelNavigationItem $section;
    public final String $text;

    public SubmitTextCoroutine(String str, PlayerEventDispatcher onAction, boolean onResult, AppNavigator onNavigate, TopLevelNavigationItem section, TvLoginViewModel onSubmit, CompletionCallback onComplete, ld.e_2 continuation) {
        super(2, continuation);
        this.$text = str;
        this.$onAction = onAction;
        this.$onResult = onResult;
        this.$onNavigate = onNavigate;
        this.$section = section;
        this.$onSubmit = onSubmit;
        this.$onComplete = onComplete;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new SubmitTextCoroutine(this.$text, this.$onAction, this.$onResult, this.$onNavigate, this.$section, this.$onSubmit, this.$onComplete, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SubmitTextCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        String str = this.$text;
        // A null token skips every call below, including onComplete, so the callback runs only
        // when a token was handled.
        if (str == null) {
            return hd.C_2.a;
        }
        this.$onAction.invoke(new StorePendingQrApprovalToken(str));
        // onResult picks the branch. True navigates with the bottom bar option and starts approval
        // here. False only navigates to QR sign-in, passing an empty string and two false flags.
        if (this.$onResult) {
            this.$onNavigate.navigateWithPopUpTo(this.$section.route, NavigationOptionsKt.bottomBarOption);
            this.$onSubmit.onAction(new StartApproval(str));
        } else {
            this.$onNavigate.navigateToQrSignIn("", str, false, false);
        }
        this.$onComplete.invoke();
        return hd.C_2.a;
    }
}
