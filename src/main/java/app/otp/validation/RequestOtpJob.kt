/*
 * Requests a login code by SMS for one phone number and records the outcome in the view model's
 * state. The loading flag is raised before the suspending call and lowered on both outcomes.
 */
package app.otp.validation

import kotlinx.coroutines.flow.update

class RequestOtpJob(
    private val viewModel: OtpViewModel,
    private val phoneNumber: String,
) {
    suspend operator fun invoke() {
        viewModel.state.update { it.copy(isOtpRequestLoading = true) }
        val result = viewModel.smsSender.requestLoginCode(phoneNumber)
        // Only Result.isSuccess picks the branch; the failure's exception is not read here.
        if (result.isSuccess) {
            viewModel.state.update { 
                it.copy(
                    isPhoneValidated = true,
                    isOtpRequestSuccess = true,
                    isOtpRequestLoading = false,
                    isOtpRequestError = false
                ) 
            }
        } else {
            viewModel.state.update {
                it.copy(
                    isPhoneValidated = false,
                    isOtpRequestLoading = false,
                    isOtpRequestError = true
                )
            }
        }
    }
}
