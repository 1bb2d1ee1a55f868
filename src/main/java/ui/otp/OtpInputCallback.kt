/*
 * Handles each OTP input change by forwarding the value. When the input reports done, it hides the
 * keyboard if a controller exists and clears focus. onInputChanged then runs on every call, and
 * both id branches behave identically.
 */
package ui.otp

import androidx.compose.ui.focus.FocusManager
import kotlin.jvm.internal.Lambda
import androidx.compose.ui.platform.SoftwareKeyboardController

class OtpInputCallback(
    @JvmField val onValueChange: (String) -> Unit,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val focusManager: FocusManager,
    @JvmField val onInputChanged: () -> Unit,
    @JvmField val id: Int
) : Lambda<Unit>(2), Function2<String, Boolean, Unit> {
    override fun invoke(value: String, done: Boolean) {
        when (id) {
            0 -> {
                onValueChange.invoke(value)
                if (done) {
                    // The keyboard controller may be absent, in which case only focus is cleared.
                    val controller = keyboardController
                    if (controller != null) {
                        controller.hide()
                    }
                    focusManager.clearFocus()
                }
                onInputChanged.invoke()
            }
            else -> {
                onValueChange.invoke(value)
                if (done) {
                    val controller = keyboardController
                    if (controller != null) {
                        controller.hide()
                    }
                    focusManager.clearFocus()
                }
                onInputChanged.invoke()
            }
        }
    }
}
