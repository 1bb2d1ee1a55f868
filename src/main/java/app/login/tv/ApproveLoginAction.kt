/*
 * Approves the QR login flow given by flowId and mirrors the outcome into the view model's
 * uiState. execute first marks the approval as loading and clears earlier results. It then calls
 * the repository once and, by the kind of failure, sets one of success, login prompt or error.
 * Already-approved and already-consumed failures count as success, so approving the same flow
 * twice still ends in the success state.
 */
package app.login.tv

import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import app.auth.errors.QrLoginSessionAlreadyApproved
import app.auth.errors.QrLoginSessionAlreadyConsumed
import app.auth.errors.QrLoginUnauthorized
import kotlinx.coroutines.flow.update

class ApproveLoginAction(
    private val presenter: TvLoginViewModel,
    private val flowId: String
) {

    suspend fun execute() {

        // Flags are reset before the call so that a success or prompt left from an earlier attempt
        // does not linger while this one is in flight.
        presenter.uiState.update {
            it.copy(
                isApprovalLoading = true,
                isApprovalSuccess = false,
                shouldPromptLogin = false,
                authError = null
            )
        }

        presenter.repository.approveQrLogin(flowId)
            .onSuccess {

                presenter.uiState.update {
                    it.copy(
                        isApprovalLoading = false,
                        isApprovalSuccess = true,
                        shouldPromptLogin = false,
                        authError = null
                    )
                }

            }
            .onFailure { throwable ->

                when (throwable) {

                    // A session that is already approved or consumed has reached the goal, so it
                    // is shown as success rather than as an error.
                    QrLoginSessionAlreadyApproved.ALREADY_APPROVED,
                    QrLoginSessionAlreadyConsumed.ALREADY_CONSUMED -> {

                        presenter.uiState.update {
                            it.copy(
                                isApprovalLoading = false,
                                isApprovalSuccess = true,
                                shouldPromptLogin = false,
                                authError = null
                            )
                        }

                    }

                    // Unauthorized shows the login prompt instead of an error and leaves authError
                    // null.
                    QrLoginUnauthorized.UNAUTHORIZED -> {

                        presenter.uiState.update {
                            it.copy(
                                isApprovalLoading = false,
                                isApprovalSuccess = false,
                                shouldPromptLogin = true,
                                authError = null
                            )
                        }

                    }

                    else -> {

                        // Throwables that are not AuthApiError fall back to
                        // AuthUnknownError.UNKNOWN, so authError always holds an AuthApiError.
                        val error =
                            throwable as? AuthApiError ?: AuthUnknownError.UNKNOWN

                        presenter.uiState.update {
                            it.copy(
                                authError = error,
                                isApprovalLoading = false,
                                isApprovalSuccess = false,
                                shouldPromptLogin = false
                            )
                        }

                    }
                }
            }
    }

}
