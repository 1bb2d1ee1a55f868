/*
 * Suspend action that only calls verifyOtp on the view model's OTP manager. Its scope argument is
 * unused.
 */
package app.action

import kotlinx.coroutines.CoroutineScope

class ConsentSyncer(private val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.otpManager.verifyOtp()
    }
}
