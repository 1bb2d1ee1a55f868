/*
 * Composes the OTP reset screen. It starts collecting the view model's valueFlow, runs a one-off
 * event effect and hooks a resume handler, then builds remembered callbacks that send through
 * onEvent. It passes those callbacks and the current state to SpUnits.OtpScreen.
 */
package app.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import ads.ima.ReferenceDispatcher
import ads2.SpUnits
import app.fragment.helpers.ActivationHolder
import app.fragment.helpers.PhoneTextCallback
import app.input.ValueChangeHandler
import app.lifecycle.LifecycleEffects
import app.otp.reset.OtpResetPasswordState
import app.otp.reset.OtpResetPasswordViewModel
import app.phone.PhoneSubmitCallback

internal class LoginScreenContent(
    private val uiState: OtpResetPasswordViewModel,
    private val onEvent: ReferenceDispatcher,
    private val phoneNumber: String,
    private val testTag: String,
    private val onResend: () -> Unit,
    private val onBack: () -> Unit,
    private val valueState: ActivationHolder,
    private val enabledState: ActivationHolder
) {
    @Composable
    operator fun invoke() {
        // Keyed on valueFlow, so collection restarts only when the flow instance changes, not on
        // each recomposition.
        LaunchedEffect(uiState.valueFlow, CollectingSuspendLambda(repository = uiState, callback = onBack))
        // The Unit key makes this run once each time the screen enters composition.
        LaunchedEffect(Unit, remember(onEvent) { SuspendEventLambda(onEvent) })
        val onEventAction = remember(onEvent) { EventDispatcher(onEvent, 0) }
        // The submit dispatcher (kind 0) is passed to the ON_RESUME lifecycle hook.
        LifecycleEffects.OnLifecycleEvent(Lifecycle.Event.ON_RESUME, null, onEventAction)
        val valueChange = remember(onEvent) { ValueChangeHandler(onEvent, 23) }
        // phoneNumber is a remember key, so this callback and the next are rebuilt when the number
        // changes and never keep an old one.
        val onPhoneChange = remember(onEvent, phoneNumber) { PhoneTextCallback(7, onEvent, phoneNumber) }
        val onPhoneSubmit = remember(onEvent, phoneNumber) { PhoneSubmitCallback(8, onEvent, phoneNumber) }
        val onResendAction = remember(onResend, onEvent) { PhoneTextCallback(8, onResend, onEvent) }
        val onClear = remember(onEvent) { EventDispatcher(onEvent, 1) }
        val onDismiss = remember(onEvent) { EventDispatcher(onEvent, 2) }
        // The casts require valueState to hold an OtpResetPasswordState and enabledState a
        // Boolean; any other value throws ClassCastException.
        SpUnits.OtpScreen((valueState.value as OtpResetPasswordState), (enabledState.value as Boolean), valueChange, onPhoneChange, onPhoneSubmit, testTag, onResendAction, onClear, onDismiss)
    }
}
