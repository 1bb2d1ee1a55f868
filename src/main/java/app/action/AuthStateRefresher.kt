/*
 * Suspend action that has the view model's OTP manager resend the code on the view model's own
 * scope. The scope argument is not used.
 */
package app.action

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

class AuthStateRefresher(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.otpManager.resendOtp(viewModel.viewModelScope)
    }
}
