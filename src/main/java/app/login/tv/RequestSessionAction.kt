/*
 * Reuses the current QR login session or creates a new one, and keeps one polling job running for
 * it. A usable session with no forced refresh only restarts polling when no job is active.
 * Otherwise the session in uiState is cleared and a new one is requested. On success it is stored,
 * logged and polled; on failure the error is reported and shown.
 */
package app.login.tv

import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import app.util3.AnalyticsHolder
import app1001.common.domain.model.login.QrLoginSessionResponse
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RequestSessionAction(
    private val presenter: TvLoginViewModel,
    private val forceRefresh: Boolean
) {

    suspend fun execute() {

        val current = presenter.observeState().value

        // A session is reused only without forceRefresh, with a non-blank sessionId and qrUrl, and
        // while a QrLoginSessionResponse built from the state is not expired.
        if (!forceRefresh &&
            !current.sessionId.isBlank() &&
            current.qrUrl.isNotBlank() &&
            !QrLoginSessionResponse(
                sessionId = current.sessionId,
                qrUrl = current.qrUrl,
                expiresAt = current.expiresAt,
                pollIntervalSeconds = current.pollIntervalSeconds
            ).isExpired()
        ) {

            // The check isActive != true covers both a null job and a finished or cancelled one.
            if (presenter.qrJob?.isActive != true) {

                presenter.qrJob?.cancel()

                presenter.qrJob = presenter.viewModelScope.launch {
                    PollApprovalAction(presenter).execute()
                }

            }

            return
        }

        presenter.qrJob?.cancel()
        // hasLaunched is reset so that the scan event can fire again for the new session.
        presenter.hasLaunched = false

        presenter.uiState.update {
            it.copy(
                sessionId = "",
                qrUrl = "",
                expiresAt = "",
                authError = null,
                isGeneratingSession = true,
                isAwaitingCompletion = false
            )
        }

        presenter.repository.createQrLoginSession()
            .onSuccess { response ->

                val safePoll = response.pollIntervalSeconds.coerceAtLeast(1)

                // The poll interval is coerced to at least 1, so a 0 or negative value from the
                // server becomes 1 second instead of polling without delay.
                presenter.uiState.update {

                    it.copy(
                        sessionId = response.sessionId,
                        qrUrl = response.qrUrl,
                        expiresAt = response.expiresAt,
                        pollIntervalSeconds = safePoll,
                        authError = null,
                        isGeneratingSession = false,
                        isAwaitingCompletion = false
                    )

                }

                AnalyticsHolder.get()
                    .track(sessionTrackingLambda(presenter, 0))

                // The old job is cancelled before the launch, so only one polling job is tracked
                // in qrJob.
                presenter.qrJob?.cancel()

                presenter.qrJob = presenter.viewModelScope.launch {
                    PollApprovalAction(presenter).execute()
                }

            }
            .onFailure { throwable ->

                val error =
                    throwable as? AuthApiError ?: AuthUnknownError.UNKNOWN

                TvLoginViewModel.reportLoginError(presenter, error)

                presenter.uiState.update {
                    it.copy(
                        authError = error,
                        isGeneratingSession = false,
                        isAwaitingCompletion = false
                    )
                }

            }

    }

}
