/*
 * Lays out the voucher screen as a full-size, top-aligned, horizontally centred column that holds
 * one lazy list. The function takes the view state, several shared MutableState holders and the
 * screen callbacks, and forwards nearly all of them to LazyVoucherLambda. Before that, it packs
 * some of them into a VoucherCallbackLambda and a ShareVoucherLambda. It also copies the state's
 * loading flag into isLoadingState, so any reader of that shared holder follows the view state.
 */
package app.voucher

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.TextFieldValue
import app.theme2.LocalColors
import app1001.common.domain.model.subscription.ErrorData

@Composable
fun VoucherScreenContent(
    state: VoucherViewState,
    isLoadingState: MutableState<Boolean>,
    navigation: n0.i_2,
    strings: I0.k1_2,
    onAction: (CastEvent) -> Unit,
    voucherCodeState: MutableState<TextFieldValue>,
    context: Context,
    headerText: String,
    bodyText: String,
    footerText: String,
    errorState: MutableState<ErrorData?>,
    onClose: () -> Unit,
    scrollState: f1.m_2,
    onRetry: () -> Unit,
    theme: A.l,
    fontStyles: n0.o_2,
    onSubmit: () -> Unit,
    onCancel: () -> Unit,
    focusState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The list fills the column and paints the alternative background colour from LocalColors
        // with square corners behind its content.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    color = LocalColors.current.alternativeBackground,
                    shape = RectangleShape
                )
        ) {

            // This runs each time the lazy list content block is rebuilt, so isLoadingState tracks
            // state.isLoading; LazyVoucherLambda then receives both the state and this same
            // holder.
            isLoadingState.value = state.isLoading

            // navigation and voucherCodeState reach LazyVoucherLambda twice, directly and inside
            // this holder, so both paths share the same MutableState instance.
            val voucherCallbackLambda = VoucherCallbackLambda(
                state = state,
                navigation = navigation,
                strings = strings,
                onAction = onAction,
                voucherCodeState = voucherCodeState,
                isExpandedState = false
            )

            // The context and the three text parts reach LazyVoucherLambda only through this
            // holder.
            val shareVoucherLambda = ShareVoucherLambda(
                context = context,
                headerText = headerText,
                bodyText = bodyText,
                footerText = footerText,
                isExpandedState = true
            )

            // The whole voucher screen is rendered as a single lazy item
            item {
                LazyVoucherLambda(
                    errorState = errorState,
                    state = state,
                    onClose = onClose,
                    scrollState = scrollState,
                    onRetry = onRetry,
                    voucherCallbackLambda = voucherCallbackLambda,
                    theme = theme,
                    fontStyles = fontStyles,
                    shareVoucherLambda = shareVoucherLambda,
                    isLoadingState = isLoadingState,
                    navigation = navigation,
                    onSubmit = onSubmit,
                    onCancel = onCancel,
                    voucherCodeState = voucherCodeState,
                    focusState = focusState,
                )
            }
        }
    }
}
