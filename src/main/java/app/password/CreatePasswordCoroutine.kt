package app.password

import app.analytics4.AnalyticsEvent
import app.util3.AnalyticsHolder
import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import kotlinx.coroutines.flow.update

suspend fun PasswordViewModel.createPassword(password: String) {
    // An invalid password never reaches the repository; it only reveals the unmet rules.
    if (!_uiState.value.isPasswordValid) {
        _uiState.update { it.copy(showInvalidRules = true) }
        return
    }

    startLoading()

    val result = createRepository.createPassword(password)
    result
        .onSuccess {
            // The analytics event is tracked before navigating, and only on success.
            AnalyticsHolder.get().track(
                AnalyticsEvent(1, 6)
            )
            sendEvent(PlayerStore)
        }
        .onFailure { error ->
            val authError = error as? AuthApiError ?: AuthUnknownError.UNKNOWN
            _uiState.update { it.copy(authError = authError) }
        }
}
