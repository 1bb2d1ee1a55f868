package app.action

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the account gateway's credential check.
 */
class ReloadCoroutine(
    private val viewModel: MainViewModel
) {
    /**
     * The scope is not used; the check runs in the caller's coroutine.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.accountGateway.verifyCredentials(viewModel.accountSettings)
    }
}
