/*
 * Coroutine body that acts when the QR login state has shouldPromptLogin set: it clears the prompt
 * on the view model and opens QR sign-in with a token. The token is the captured query, replaced
 * by scanToken when Me.p.z0 reports true for the query. create copies the captured values into a
 * new instance, and invoke runs its body at once.
 */
package app.main;

import W.U0_2;

import app.api.TopLevelNavigationItem;

import kotlin.jvm.functions.Function2;

import login.ClearLoginPromptAction;
import app.login.tv.QrLoginState;
import app.login.tv.TvLoginViewModel;

import app.navigation3.AppNavigator;

public final class ValidateAndSendCoroutine extends nd.i_2 implements Function2 {
    public final String $query;
    public final AppNavigator $sector;
    public final TvLoginViewModel $section;
    public final W.W_2 $state;

    public ValidateAndSendCoroutine(String str, TvLoginViewModel section, AppNavigator sector, W.W_2 state, ld.e_2 continuation) {
        super(2, continuation);
        this.$query = str;
        this.$section = section;
        this.$sector = sector;
        this.$state = state;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new ValidateAndSendCoroutine(this.$query, this.$section, this.$sector, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ValidateAndSendCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
        U0_2 state = this.$state;
        if (((QrLoginState) state.getValue()).shouldPromptLogin) {
            String str = this.$query;
            // For example, a query for which Me.p.z0 is true falls back to the state's scanToken.
            // If that token also makes Me.p.z0 true, neither call below runs and the prompt flag
            // stays set.
            if (Me.p.z0(str)) {
                str = ((QrLoginState) state.getValue()).scanToken;
            }
            if (!Me.p.z0(str)) {
                // The prompt is cleared before navigating. Navigation passes an empty first
                // argument and both flags false.
                this.$section.onAction(ClearLoginPromptAction.INSTANCE);
                this.$sector.navigateToQrSignIn("", str, false, false);
            }
        }
        return hd.C_2.a;
    }
}
