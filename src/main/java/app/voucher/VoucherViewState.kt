/*
 * Holds an immutable snapshot of the voucher screen, which the view model replaces through copy.
 * It carries the code field, the outcome flags, the lockout countdown, the failure history and the
 * redeemed package code.
 */
package app.voucher

import androidx.compose.ui.text.input.TextFieldValue
import app1001.common.domain.model.subscription.ErrorData

data class VoucherViewState(
    val voucherCodeTextFieldValue: TextFieldValue,
    val isLoading: Boolean,
    val isRedeemedSuccess: Boolean,
    val isError: Boolean,
    val startCountDown: Boolean,
    val timerValue: Int,
    val errorCode: String,
    val errorData: ErrorData?,
    val failedVouchersCode: List<String>,
    val failedVoucherAttempts: Int,
    val packageType: Int?,
    val packageCode: Int
)
