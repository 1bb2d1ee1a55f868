package app.ui.compose2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.action.AuthStateRefresher
import app.action.AuthStateSyncer
import app.action.ConsentSyncer
import app.action.MainViewModel
import app.action.OnTelecomsOtpCodeChanged
import app.theme2.LocalColors
import app1001.common.domain.model.telecoms.TelecomFlowType
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tv.app1001.android.R

/** The main screen's telecom activation sheet over the graph's telecom activation that [viewModel] holds. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TelecomsActivationSheet(viewModel: MainViewModel, state: TelecomsActivationState) {
    val scope = viewModel.viewModelScope
    val manager = viewModel.otpManager
    telecomsActivationSheetContent(
        rememberCoroutineScope(), rememberModalBottomSheetState(true), state,
        { scope.launch(block = AuthStateSyncer(viewModel)) },
        { scope.launch(block = ConsentSyncer(viewModel)) },
        { manager.restartFlow(scope, viewModel.authStateFlow.value) },
        { manager.onClose(scope, viewModel.authStateFlow.value) },
        { scope.launch(block = AuthStateRefresher(viewModel)) },
        { viewModel.handleEvent(OnTelecomsOtpCodeChanged(it)) },
    )()
}

/**
 * Bottom sheet shown while a telecoms activation is in progress; it cannot be dismissed
 * by the back button, and swiping it away or tapping outside closes the flow.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun telecomsActivationSheetContent(
    scope: CoroutineScope,
    sheetState: SheetState,
    state: TelecomsActivationState,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onTertiaryAction: () -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onAction: (String) -> Unit
): @Composable () -> Unit = {
    ModalBottomSheet(
        onDismissRequest = onClose,
        sheetState = sheetState,
        shape = RoundedCornerShape(24.dp),
        containerColor = LocalColors.current.alternativeBackground,
        properties = ModalBottomSheetProperties(shouldDismissOnBackPress = false)
    ) {
        // Back-press dismissal is turned off; a swipe or outside tap closes the flow, otherwise the
        // sheet closes only through the actions passed to the body.
        TelecomsActivationSheetBody(
            scope,
            sheetState,
            state,
            onPrimaryAction,
            onSecondaryAction,
            onTertiaryAction,
            onClose,
            onRetry,
            onAction
        )
    }
}

/**
 * The sheet's steps: the offer sends a code (primary); verification takes the code (onAction), verifies it (secondary) or asks for
 * a new one once the countdown ends (onRetry); success ends the flow (tertiary). The close icon hides the sheet, then closes the flow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TelecomsActivationSheetBody(
    scope: CoroutineScope,
    sheetState: SheetState,
    state: TelecomsActivationState,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onTertiaryAction: () -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    onAction: (String) -> Unit
) {
    val wide = Modifier.fillMaxWidth()
    Column(wide.padding(16.dp), Arrangement.spacedBy(16.dp)) {
        IconButton({ scope.launch { sheetState.hide() }.invokeOnCompletion { onClose() } }, Modifier.align(Alignment.End)) {
            Icon(Icons.Default.Close, stringResource(R.string.close))
        }
        when (state.currentStep) {
            TelecomsActivationStep.ELIGIBILITY_OFFER -> Button(onPrimaryAction, wide) {
                Text(stringResource(if (state.flowType == TelecomFlowType.RENEWAL) R.string.renewSubscription else R.string.telecoOfferActivationbutton))
            }
            TelecomsActivationStep.OTP_VERIFICATION -> {
                OutlinedTextField(
                    state.otpCode, { if (it.length <= state.otpLength) onAction(it) }, wide, isError = state.isOtpError,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
                if (state.isOtpError) Text(stringResource(R.string.invalidOtp), color = LocalColors.current.error)
                Button(onSecondaryAction, wide, state.otpCode.length == state.otpLength && !state.isLoading) { TelecomsCtaContent(state, 0)(this) }
                TextButton(onRetry, wide, state.timerValue == 0) { TelecomsCtaContent(state, 1)(this) }
            }
            TelecomsActivationStep.SUCCESS -> Button(onTertiaryAction, wide) { TelecomsCtaContent(state, 2)(this) }
        }
    }
}
