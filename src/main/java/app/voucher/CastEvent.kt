package app.voucher

import androidx.compose.ui.text.input.TextFieldValue

/**
 * What the voucher screen sends to [VoucherViewModel.onEvent].
 */
sealed interface CastEvent

/** Redeem the typed code. */
data class ActivateVoucher(val voucher: String) : CastEvent

/** The code field changed. */
data class OnVoucherCodeChanged(val textFieldValue: TextFieldValue) : CastEvent

/**
 * Sent by the view model when a voucher was redeemed but the refreshed subscription is still the
 * free package.
 */
data object ConnectionState
