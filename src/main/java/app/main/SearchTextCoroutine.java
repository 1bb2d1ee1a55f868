/*
 * Coroutine body that starts QR approval for a token, but only when the captured flag it is true.
 * The token is the captured query, or the login state's scanToken when Me.p.z0 reports true for
 * the query. Approval starts only if Me.p.z0 reports false for the chosen token and no approval is
 * loading or has already succeeded.
 */
package app.main;

import W.U0_2;

import app.api.TopLevelNavigationItem;

import kotlin.jvm.functions.Function2;

import app.login.tv.QrLoginState;
import app.login.tv.StartApproval;
import app.login.tv.TvLoginViewModel;

public final class SearchTextCoroutine extends nd.i_2 implements Function2 {
    public final TvLoginViewModel $handleSearch;
    public final W.W_2 $isActiveMounted;
    public final boolean $it;
    public final String $query;

    public SearchTextCoroutine(boolean it, String str, TvLoginViewModel handleSearch, W.W_2 isActiveMounted, ld.e_2 continuation) {
        super(2, continuation);
        this.$it = it;
        this.$query = str;
        this.$handleSearch = handleSearch;
        this.$isActiveMounted = isActiveMounted;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new SearchTextCoroutine(this.$it, this.$query, this.$handleSearch, this.$isActiveMounted, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SearchTextCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        if (this.$it) {
            String str = this.$query;
            boolean blank = Me.p.z0(str);
            U0_2 state = this.$isActiveMounted;
            // The scanToken fallback is checked again below, since the scanned token can fail the
            // same test.
            if (blank) {
                TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
                str = ((QrLoginState) state.getValue()).scanToken;
            }
            if (!Me.p.z0(str)) {
                TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
                // Skipping while approval is loading or after it has succeeded keeps a rerun from
                // sending a second StartApproval.
                if (!((QrLoginState) state.getValue()).isApprovalLoading && !((QrLoginState) state.getValue()).isApprovalSuccess) {
                    this.$handleSearch.onAction(new StartApproval(str));
                }
            }
        }
        return hd.C_2.a;
    }
}
