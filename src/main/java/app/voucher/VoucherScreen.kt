/*
 * Registers the voucher entry screen as a navigation destination and draws it from
 * VoucherViewModel's state. The screen collects the view model's state flow for drawing and its
 * value flow for one-off actions, and sends typed codes back through onEvent. A redeemed state
 * replaces the entry form with a confirmation. Otherwise the form stays disabled while the
 * lock-out countdown runs.
 */
package app.voucher

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.main.ActionFlowCollector
import app.main.LegalPageHandler
import app.subscription.SubscriptionTopBar
import tv.app1001.android.R

/** The voucher graph's start screen ("voucher_destination"). */
fun NavGraphBuilder.voucherScreen(
    onUpPress: () -> Unit,
    onTermsClick: LegalPageHandler,
    onPrivacyClick: LegalPageHandler,
    onSubscribed: () -> Unit,
    onVoucherRedeemed: () -> Unit,
    onHelpClick: () -> Unit = {},
) {
    // Only forwards the callbacks; VoucherScreen gets its view model through its default argument.
    composable("voucher_destination") { VoucherScreen(onUpPress, onTermsClick, onPrivacyClick, onSubscribed, onVoucherRedeemed, onHelpClick) }
}

/**
 * Voucher code entry (the first commit's VoucherBottomSheetContent): redeem sends the code to
 * VoucherViewModel; a rejected code shows its error (with the lock-out countdown), a redeemed paid
 * package offers start exploring (onVoucherRedeemed), a redeemed free one goes on as subscribed.
 */
@Composable
fun VoucherScreen(
    onUpPress: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSubscribed: () -> Unit,
    onVoucherRedeemed: () -> Unit,
    onHelpClick: () -> Unit = {},
    viewModel: VoucherViewModel = hiltViewModel(),
) {
    val state by viewModel.observeState().collectAsState()
    // Keyed on the view model, so the collection starts once and recompositions don't restart it.
    // It is cancelled when the screen leaves composition.
    LaunchedEffect(viewModel) { viewModel.valueFlow.collect(ActionFlowCollector(onSubscribed, 1)) }
    Column(Modifier.padding(16.dp)) {
        // The return@Column below ends the column early, so the entry form is never composed once
        // redemption has succeeded.
        if (state.isRedeemedSuccess) {
            SubscriptionTopBar(stringResource(R.string.redeemVoucher), onUpPress)
            Text(stringResource(R.string.voucherRedeemed))
            Button(onVoucherRedeemed, Modifier.fillMaxWidth()) { Text(stringResource(R.string.startExploring)) }
            return@Column
        }
        // The submit lambda captures this text, so ActivateVoucher carries the code as of the
        // latest recomposition.
        val code = state.voucherCodeTextFieldValue.text
        // The arguments are positional and must follow VoucherBottomSheetContent's parameter
        // order. The field is enabled only while no countdown runs. The remembered interaction
        // source and focus requester survive recompositions.
        VoucherBottomSheetContent(
            state, !state.startCountDown, remember { MutableInteractionSource() }, remember { FocusRequester() },
            { viewModel.onEvent(OnVoucherCodeChanged(TextFieldValue(it))) }, code, { viewModel.onEvent(ActivateVoucher(code)) },
            {}, state.timerValue, onHelpClick, onTermsClick, onPrivacyClick, state.isLoading, onUpPress,
        )
    }
}
