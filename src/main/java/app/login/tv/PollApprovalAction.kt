/*
 * Polls the QR login session until it reaches a final status, updating uiState and analytics along
 * the way. Each round reads the current state, stops if sessionId is blank, and asks the
 * repository for the session status. Pending rounds, and approved rounds without tokens or a local
 * login, wait one poll interval and loop. Approved or consumed sessions with tokens or a local
 * login wait 800 ms and emit LoginCompleted. Expired and unknown statuses, and session-level
 * failures, report the error and call startPolling with a refreshed session. Other failures report
 * and show the error, and every failure ends the loop.
 */
package app.login.tv

import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import app.auth.errors.QrLoginSessionAlreadyConsumed
import app.auth.errors.QrLoginSessionExpired
import app.auth.errors.QrLoginSessionInvalidState
import app.auth.errors.QrLoginSessionNotFound
import app.util3.AnalyticsHolder
import app1001.common.domain.model.login.QrLoginStatus
import prefetch.AuthRepositoryImpl
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class PollApprovalAction(
    private val presenter: TvLoginViewModel
) {

    suspend fun execute() {

        // The loop ends only through a return. Each round reads fresh state, so a session replaced
        // elsewhere is picked up on the next round.
        while (true) {

            val current = presenter.observeState().value

            // A blank sessionId means there is no session to poll, for example after
            // RequestSessionAction clears it, so the loop ends quietly.
            if (current.sessionId.isBlank()) return

            // Seconds become milliseconds, so an interval of 3 gives 3000.
            val intervalMillis = current.pollIntervalSeconds * 1000L

            presenter.repository.loginWithQrCode(current.sessionId)
                .onSuccess { response ->

                    when (response.qrStatus) {

                        QrLoginStatus.PENDING -> {

                            presenter.uiState.update {
                                it.copy(
                                    expiresAt = response.expiresAt,
                                    authError = null,
                                    isGeneratingSession = false
                                )
                            }

                            // delay with a Long waits that many milliseconds, and then the loop
                            // asks again.
                            delay(intervalMillis)

                        }

                        QrLoginStatus.APPROVED -> {

                            // hasLaunched lets the scan event fire once per session, even though
                            // APPROVED may be seen on several rounds. RequestSessionAction resets
                            // it to false for each new session.
                            if (!presenter.hasLaunched) {

                                presenter.hasLaunched = true

                                // Variant 0 records the scan event.
                                AnalyticsHolder.get()
                                    .track(scanTrackingLambda(current, 0))
                            }

                            // The repository is cast to AuthRepositoryImpl to read the local login
                            // flag. Completion needs either tokens in the response or an existing
                            // local login.
                            if (!response.hasTokens &&
                                !(presenter.repository as AuthRepositoryImpl).localUserAuthDataSource.isLoggedIn
                            ) {

                                presenter.uiState.update {
                                    it.copy(
                                        expiresAt = response.expiresAt,
                                        authError = null,
                                        isGeneratingSession = false,
                                        isAwaitingCompletion = true
                                    )
                                }

                                // Wait for the tokens, then poll again
                                delay(intervalMillis.milliseconds)
                            } else {

                                // Variant 1 records the completed-login event.
                                AnalyticsHolder.get()
                                    .track(scanTrackingLambda(current, 1))

                                presenter.uiState.update {
                                    it.copy(
                                        expiresAt = response.expiresAt,
                                        authError = null,
                                        isGeneratingSession = false,
                                        isAwaitingCompletion = true
                                    )
                                }

                                // Waits 800 ms with isAwaitingCompletion set, then emits
                                // LoginCompleted and ends the loop.
                                delay(800L)

                                presenter.sendValue(LoginCompleted)

                                return
                            }
                        }

                        // Consumed with no tokens and no local login cannot finish, so report it
                        // and request a new session.
                        QrLoginStatus.CONSUMED -> {

                            if (!response.hasTokens &&
                                !(presenter.repository as AuthRepositoryImpl).localUserAuthDataSource.isLoggedIn
                            ) {

                                TvLoginViewModel.reportLoginError(
                                    presenter,
                                    QrLoginSessionAlreadyConsumed.ALREADY_CONSUMED
                                )

                                // Hands over to startPolling with refreshSession = true and
                                // returns, so this loop stops polling the consumed session.
                                presenter.startPolling(refreshSession = true)

                                return
                            }

                            // A consumed session with tokens or a local login is handled like a
                            // completed approval. Variant 2 logs the same completed-login event as
                            // variant 1.
                            AnalyticsHolder.get()
                                .track(scanTrackingLambda(current, 2))

                            // Unlike the APPROVED branch, this update leaves expiresAt unchanged.
                            presenter.uiState.update {
                                it.copy(
                                    authError = null,
                                    isGeneratingSession = false,
                                    isAwaitingCompletion = true
                                )
                            }

                            delay(800L.milliseconds)

                            presenter.sendValue(LoginCompleted)

                            return
                        }

                        // Expired and unknown statuses both report an error and restart with a
                        // refreshed session.
                        QrLoginStatus.EXPIRED -> {

                            TvLoginViewModel.reportLoginError(
                                presenter,
                                QrLoginSessionExpired.EXPIRED
                            )

                            presenter.startPolling(refreshSession = true)

                            return
                        }

                        QrLoginStatus.UNKNOWN -> {

                            TvLoginViewModel.reportLoginError(
                                presenter,
                                QrLoginSessionInvalidState.INVALID_STATE
                            )

                            presenter.startPolling(refreshSession = true)

                            return
                        }


                    }

                }
                .onFailure { throwable ->

                    val error =
                        throwable as? AuthApiError ?: AuthUnknownError.UNKNOWN

                    // Session-level failures (expired, not found, consumed, invalid state) restart
                    // with a new session. Any other failure, including a non-AuthApiError mapped
                    // to UNKNOWN, only shows the error and leaves polling stopped.
                    when (error) {

                        QrLoginSessionExpired.EXPIRED,
                        QrLoginSessionNotFound.NOT_FOUND,
                        QrLoginSessionAlreadyConsumed.ALREADY_CONSUMED,
                        QrLoginSessionInvalidState.INVALID_STATE -> {

                            TvLoginViewModel.reportLoginError(presenter, error)

                            presenter.startPolling(refreshSession = true)
                        }

                        else -> {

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

                    // Every failure ends this loop, and any restart is left to startPolling.
                    return
                }

        }

    }

}
