/*
 * Exchanges the current Firebase user's ID token for guest reset, auth and refresh tokens when
 * none are stored. It then signs out of Firebase, saves the user credentials and records whether
 * an auth token was received. Any failure marks the user logged out, and the Result holds true
 * only when an exchange happened.
 */
package app.auth

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * Sign in/get guest tokens using a Firebase token
 */
class FirebaseTokenSignIn(private val repository: FavoriteRepository) {
    suspend operator fun invoke(): Result<Boolean> = runCatchingWithLog {
        signIn()
    }.onFailure {
        repository.localUserAuthDataSource.setLoggedIn(false)
    }

    private suspend fun signIn(): Boolean {
        // Runs only when either stored token is empty; with both present, nothing is fetched and
        // false is returned.
        if (repository.localUserAuthDataSource.authToken.isEmpty() || repository.localUserAuthDataSource.refreshToken.isEmpty()) {
            // Get firebase token
            val firebaseToken =
                FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token?.ifEmpty { null }
                    ?: return false
            repository.localUserAuthDataSource.setAuthTokens("", firebaseToken, "")

            // If success, get auth and refresh tokens
            val tokens = repository.getContentApi().fetchGuestTokens()
            repository.localUserAuthDataSource.setAuthTokens(tokens.resetToken, tokens.authToken, tokens.refreshToken)

            // Log out of firebase
            runCatchingWithLog {
                // A sign-out error is caught here, so it does not fail the sign-in that already
                // succeeded.
                FirebaseAuth.getInstance().signOut()
            }

            // Update user credentials
            withContext(Dispatchers.IO) {
                SaveUserCredentials(repository)()
            }

            // Update login status
            repository.localUserAuthDataSource.setLoggedIn(!tokens.authToken.isNullOrEmpty())

            return true
        } else {
            return false
        }
    }
}
