package app.action

import kotlinx.coroutines.CoroutineScope

/**
 * Refreshes the profile and syncs the account while the user is logged in.
 */
class SessionSyncCoroutine(
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val state = viewModel.authStateFlow.value
        // A logged-out user gets no profile fetch and no account sync.
        if (!state.isLoggedIn) {
            return
        }
        // The profile is fetched before the sync runs.
        viewModel.contentRatingController.ratingRepository.fetchProfile(null)
        viewModel.authRepository.isLoggedInAndSync()
    }
}
