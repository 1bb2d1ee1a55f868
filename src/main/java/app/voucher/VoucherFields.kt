package app.voucher

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import app.subscription.LegalLinks
import app.subscription.cmsText
import app.theme2.LocalColors
import tv.app1001.android.R

// The voucher sheet's own field, error line, links and countdown text (VoucherBottomSheetContent calls them; they stood nowhere).

/** The code field: editable while redeeming is allowed; done on the keyboard submits. */
@Composable
internal fun VoucherTextField(
    state: VoucherViewState,
    enabled: Boolean,
    modifier: Modifier,
    interactionSource: MutableInteractionSource,
    focusRequester: FocusRequester,
    trailingIcon: @Composable () -> Unit,
    onValueChange: (String) -> Unit,
    value: String,
    onSubmit: () -> Unit,
) = OutlinedTextField(
    value, onValueChange, modifier.focusRequester(focusRequester), enabled,
    label = { Text(stringResource(R.string.voucher)) }, trailingIcon = trailingIcon, isError = state.isError,
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done), keyboardActions = KeyboardActions(onDone = { onSubmit() }),
    singleLine = true, interactionSource = interactionSource,
)

/** The rejected code's message, by its error code. */
@Composable
internal fun VoucherErrorMessage(state: VoucherViewState) {
    if (state.isError) Text(cmsText(state.errorCode), color = LocalColors.current.colorError)
}

/** Help centre, terms and privacy links under the field. */
@Composable
internal fun VoucherLinks(onHelpClick: () -> Unit, onTermsClick: () -> Unit, onPrivacyClick: () -> Unit) {
    TextButton(onHelpClick) { Text(stringResource(R.string.helpCenter)) }
    LegalLinks(onTermsClick, onPrivacyClick)
}

/** "mm : ss" of a lock-out countdown; "" once it has run out. */
internal fun formatRemainingTime(seconds: Int) = if (seconds <= 0) "" else "%02d : %02d".format(seconds / 60, seconds % 60)
