/*
 * Suspend action that sends an OTP with the current auth state value on the view model's scope.
 * The passed scope is not used.
 */
package app.action

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

class AuthStateSyncer(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.otpManager.sendOtp(viewModel.viewModelScope, viewModel.authRepository.authState.value)
    }
}
