/*
 * Coroutine body that sets the connected holder to true when the cast UI state reports a CONNECTED
 * connection. create copies both captured holders into a new instance, and invoke runs that
 * instance's body directly.
 */
package app.main;

import app.api.TopLevelNavigationItem;

import cast.CastUiState;
import cast.ConnectionState;

import kotlin.jvm.functions.Function2;

public final class ConnectedStateCoroutine extends nd.i_2 implements Function2 {
    public final W.W_2 $connected;
    public final W.W_2 $uiState;

    public ConnectedStateCoroutine(W.W_2 uiState, W.W_2 connected, ld.e_2 continuation) {
        super(2, continuation);
        this.$uiState = uiState;
        this.$connected = connected;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new ConnectedStateCoroutine(this.$uiState, this.$connected, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConnectedStateCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
        // Only CONNECTED sets the flag, and nothing here sets it back to false, so a later change
        // of connection leaves it true.
        if (((CastUiState) this.$uiState.getValue()).connection == ConnectionState.CONNECTED) {
            this.$connected.setValue(Boolean.TRUE);
        }
        return hd.C_2.a;
    }
}
