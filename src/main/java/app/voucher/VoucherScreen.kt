package app.voucher

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.main.LegalPageHandler
import app.subscription.LegalLinks
import app.subscription.SubscriptionTopBar
import app.subscription.cmsText
import tv.app1001.android.R

/** The voucher graph's start screen ("voucher_destination"). */
fun NavGraphBuilder.voucherScreen(
    onUpPress: () -> Unit,
    onTermsClick: LegalPageHandler,
    onPrivacyClick: LegalPageHandler,
    onSubscribed: () -> Unit,
    onVoucherRedeemed: () -> Unit,
) {
    composable("voucher_destination") { VoucherScreen(onUpPress, onTermsClick, onPrivacyClick, onSubscribed, onVoucherRedeemed) }
}

/**
 * Voucher code entry: redeem sends the code to VoucherViewModel; a rejected code shows its error
 * (with the lock-out countdown), a redeemed paid package offers start exploring (onVoucherRedeemed),
 * a redeemed free one goes on as subscribed.
 */
@Composable
fun VoucherScreen(
    onUpPress: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit,
    onSubscribed: () -> Unit,
    onVoucherRedeemed: () -> Unit,
    viewModel: VoucherViewModel = hiltViewModel(),
) {
    val state by viewModel.observeState().collectAsState()
    LaunchedEffect(viewModel) { viewModel.valueFlow.collect { if (it == ConnectionState) onSubscribed() } }
    Column(Modifier.padding(16.dp)) {
        SubscriptionTopBar(stringResource(R.string.redeemVoucher), onUpPress)
        if (state.isRedeemedSuccess) {
            Text(stringResource(R.string.voucherRedeemed))
            Button(onVoucherRedeemed, Modifier.fillMaxWidth()) { Text(stringResource(R.string.startExploring)) }
            return@Column
        }
        Text(stringResource(R.string.enterYourVoucherCodeDescription))
        OutlinedTextField(
            state.voucherCodeTextFieldValue,
            { viewModel.onEvent(OnVoucherCodeChanged(it)) },
            Modifier.fillMaxWidth(),
            enabled = !state.startCountDown,
            isError = state.isError,
            label = { Text(stringResource(R.string.voucher)) },
        )
        if (state.isError) {
            Text(cmsText(state.errorCode) + if (state.startCountDown) " %02d : %02d".format(state.timerValue / 60, state.timerValue % 60) else "")
        }
        if (state.isLoading) {
            CircularProgressIndicator()
        } else {
            Button(
                { viewModel.onEvent(ActivateVoucher(state.voucherCodeTextFieldValue.text)) },
                Modifier.fillMaxWidth(),
                enabled = state.voucherCodeTextFieldValue.text.isNotEmpty() && !state.startCountDown,
            ) { Text(stringResource(R.string.redeemAndSubscribe)) }
        }
        LegalLinks(onTermsClick, onPrivacyClick)
    }
}
