/*
 * Checks the code held in state against a phone number and reports the result. On success it
 * clears loading, sends OtpVerified through the view model, and records analytics and user
 * properties. On failure it logs the exception and flags the error.
 */
package app.otp.validation

import app.util3.AnalyticsHolder
import app.utils.NetworkUtils
import kotlinx.coroutines.flow.update
import timber.log.Timber

class VerifyOtpJob(
    private val viewModel: OtpViewModel,
    private val phoneNumber: String,
) {
    suspend operator fun invoke() {
        // The code is read when the check starts, so it is whatever the last update event stored,
        // possibly empty.
        val code = viewModel.state.value.code
        val result = viewModel.otpVerifier.verifyLoginCode(phoneNumber, code)
        if (result.isSuccess) {
            viewModel.state.update { it.copy(isLoading = false) }
            viewModel.sendValue(OtpVerified)
            AnalyticsHolder.get().track(OtpSuccessTracker)
            NetworkUtils.dispatchUserProperty(
                property = "phone_number",
                value = phoneNumber
            )
            val currentTimeMillis = viewModel.epochTimeProvider.currentTimeMillis()
            // sign_up_date is sent as the provider's millisecond value in decimal text.
            NetworkUtils.dispatchUserProperty(
                property = "sign_up_date",
                value = currentTimeMillis.toString()
            )
        }
        // A failed Result holds an exception, so this branch runs exactly when the success branch
        // did not.
        val exception = result.exceptionOrNull()
        if (exception != null) {
            Timber.d(exception)
            viewModel.state.update { it.copy(isError = true, isLoading = false) }
        }
    }
}
