package app.auth

import kotlinx.coroutines.CoroutineScope

class SaveCredentialsAction(
    private val repository: FavoriteRepository,
) {
    // Stores the fetched credentials locally; yields null when fetching failed.
    suspend operator fun invoke(scope: CoroutineScope) = runCatchingWithLog {
        // If fetching fails, getOrNull drops the error and nothing is stored locally.
        repository.getContentApi().getUserCredentials()
    }.getOrNull()?.let { credentials ->
        repository.localUserAuthDataSource.setUserCredentials(credentials)
    }
}
