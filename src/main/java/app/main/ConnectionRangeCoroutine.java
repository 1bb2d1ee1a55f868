/*
 * Coroutine body that passes the cast progress to the range callback as a current and total pair.
 * It does so only when the UI state has no error and both counts are positive. create copies the
 * captured holder and callback into a new instance, and invoke runs its body at once.
 */
package app.main;

import W.U0_2;

import app.api.TopLevelNavigationItem;

import cast.CastUiState;
import cast.ProgressState;

import kotlin.jvm.functions.Function2;

import startup.RangeSelectionCallback;

public final class ConnectionRangeCoroutine extends nd.i_2 implements Function2 {
    public final RangeSelectionCallback $onRangeSelected;
    public final W.W_2 $uiState;

    public ConnectionRangeCoroutine(W.W_2 uiState, RangeSelectionCallback onRangeSelected, ld.e_2 continuation) {
        super(2, continuation);
        this.$uiState = uiState;
        this.$onRangeSelected = onRangeSelected;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new ConnectionRangeCoroutine(this.$uiState, this.$onRangeSelected, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ConnectionRangeCoroutine) create((Re.H_2) obj, (ld.e_2) continuation)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 suspended = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        TopLevelNavigationItem defaultItem = TopLevelItems.defaultItem;
        U0_2 uiState = this.$uiState;
        // Each condition rereads the holder. For example, current 30 and total 120 with no error
        // yields invoke(30, 120), while current 0 or total 0 calls nothing.
        if (((CastUiState) uiState.getValue()).error == null && ((CastUiState) uiState.getValue()).progress.current > 0L && ((CastUiState) uiState.getValue()).progress.total > 0L) {
            ProgressState progress = ((CastUiState) uiState.getValue()).progress;
            this.$onRangeSelected.invoke(new Long(progress.current), new Long(progress.total));
        }
        return hd.C_2.a;
    }
}
