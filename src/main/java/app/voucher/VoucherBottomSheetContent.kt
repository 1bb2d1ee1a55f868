/*
 * Lays out the voucher redemption sheet as one scrollable column that holds the title, the code
 * field, the error text, the links and the two buttons. All data comes in through parameters, and
 * every user action goes out through the callbacks, so the caller owns the code text, the loading
 * flags and the countdown. The error code in the view state sets the primary button's label, click
 * action and test tag. During a too-many-attempts lockout, the sheet also reports back to the
 * caller, on every composition, whether the countdown has finished.
 */
package app.voucher

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.buttons.PrimaryButton
import app.ui.buttons.SecondaryButton
import app.theme2.LocalColors as LocalAppColors
import tv.app1001.android.R

/**
 * Declared on ColumnScope so it can be called inside a sheet's column, but it builds its own inner
 * Column for layout.
 */
@Composable
fun ColumnScope.VoucherBottomSheetContent(
    voucherViewState: VoucherViewState,
    canSubscribe: Boolean,
    interactionSource: MutableInteractionSource,
    focusRequester: FocusRequester,
    onVoucherChanged: (String) -> Unit,
    voucherCode: String,
    onSubmit: () -> Unit,
    onCountdownChange: (Boolean) -> Unit,
    remainingSeconds: Int,
    onHelpClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    isLoading: Boolean,
    onCancelClick: () -> Unit,
) {
    // Navigation bar padding keeps the buttons above the system bar, and the vertical scroll lets
    // tall content stay reachable on short screens or when the keyboard is open.
    Column(
        modifier = Modifier
            .navigationBarsPadding()
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.redeemVoucher),
                color = LocalAppColors.current.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The close icon and the cancel button are disabled while the view state is loading,
            // so the sheet can't be dismissed in the middle of a request.
            IconButton(
                onClick = onCancelClick,
                enabled = !voucherViewState.isLoading,
            ) {
                Icon(imageVector = Icons.Default.Close, contentDescription = null)
            }
        }

        Text(
            text = stringResource(R.string.enterYourVoucherCodeDescription),
            modifier = Modifier.fillMaxWidth(),
            color = LocalAppColors.current.textPrimary,
            fontSize = 16.sp,
        )

        // Arguments are positional, so their order must match VoucherTextField's parameter list,
        // and one slot receives a no-op lambda.
        VoucherTextField(
            voucherViewState,
            canSubscribe,
            Modifier.fillMaxWidth(),
            interactionSource,
            focusRequester,
            {},
            onVoucherChanged,
            voucherCode,
            onSubmit,
        )

        VoucherErrorMessage(voucherViewState)

        // A null or unknown error code falls to the else branch and shows the normal redeem label.
        val errorCode = voucherViewState.errorCode
        val buttonText = when (errorCode) {
            "TOO_MANY_ATTEMPTS" -> {
                // Reports whether the blocking countdown has run out
                onCountdownChange(formatRemainingTime(remainingSeconds).isEmpty())
                // With subscribing allowed, the label stays on redeem even during the lockout;
                // otherwise it shows the prompt followed by the formatted time left.
                if (canSubscribe) {
                    stringResource(R.string.redeemAndSubscribe)
                } else {
                    stringResource(R.string.tryAgainIn) + " " + formatRemainingTime(remainingSeconds)
                }
            }
            "USER_BLOCKED" -> stringResource(R.string.contactSupport)
            "INVALID_VOUCHER_CODE" -> stringResource(R.string.redeemAndSubscribe)
            else -> stringResource(R.string.redeemAndSubscribe)
        }

        // The links sit between the error message and the buttons, so they stay visible above the
        // actions.
        VoucherLinks(onHelpClick, onTermsClick, onPrivacyPolicyClick)

        // The spinner follows the isLoading parameter, while the close and cancel buttons follow
        // voucherViewState.isLoading, so the two flags are kept separately.
        PrimaryButton(
            text = buttonText,
            onClick = {
                if (voucherViewState.errorCode == "USER_BLOCKED") onHelpClick() else onSubmit()
            },
            modifier = Modifier.fillMaxWidth(),
            // A blocked user can always reach support; otherwise a complete 16-character code is required
            enabled = voucherCode.length == 16 && canSubscribe || errorCode == "USER_BLOCKED",
            isLoading = isLoading,
            testTag = if (errorCode == "USER_BLOCKED") "voucher_screen_contact_us" else "voucher_screen_redeem_voucher",
        )

        // Cancel uses the same callback as the close icon, so both dismiss paths behave the same.
        SecondaryButton(
            text = stringResource(R.string.cancel),
            onClick = onCancelClick,
            testTag = "voucher_screen_cancel_button",
            modifier = Modifier.fillMaxWidth(),
            enabled = !voucherViewState.isLoading,
        )
    }
}
