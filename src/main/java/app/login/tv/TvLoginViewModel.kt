/*
 * Drives a TV QR login screen. A single state flow holds the flow id, scan token and approval
 * flags, and onAction turns screen actions into state changes and background jobs. Session polling
 * runs in pollJob through RequestSessionAction, and approval of a scanned token runs in sessionJob
 * through ApproveLoginAction. Each start cancels the previous job of its kind, and onCleared
 * cancels all three jobs. When a user who is not logged in scans a token, shouldPromptLogin is set
 * and no approval starts. The companion maps login errors to an analytics reason.
 */
package app.login.tv

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.AccountRepository
import app.auth.errors.AuthApiError
import app.auth.errors.QrLoginBadRequest
import app.auth.errors.QrLoginInternalServerError
import app.auth.errors.QrLoginSessionExpired
import app.auth.errors.QrLoginSessionNotFound
import app.screens.BaseViewModel
import app.util3.AnalyticsHolder
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TvLoginViewModel(
    val repository: AccountRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * The flow id is taken from saved state when present and not blank, so a restored screen keeps
     * its id; otherwise a fresh random UUID is used and written to saved state.
     */
    val uiState = MutableStateFlow(
        QrLoginState(
            savedStateHandle.get<String>(FLOW_ID_KEY)
                ?.takeIf { it.isNotBlank() }
                ?: UUID.randomUUID().toString().also { savedStateHandle[FLOW_ID_KEY] = it },
            "",
            "",
            "",
            3,
            null,
            false,
            false,
            "",
            false,
            false,
            false,
        )
    )

    /**
     * Read after the state above has saved the flow id, so it holds on a first launch as well as on
     * a restored screen.
     */
    private val hasFlowId: Boolean = savedStateHandle.contains(FLOW_ID_KEY)
    private var pollJob: Job? = null
    var qrJob: Job? = null
    private var sessionJob: Job? = null
    var hasLaunched = false

    override fun observeState() = uiState

    /**
     * Polling starts at once, reusing the current session, as the flow id is saved by now.
     */
    init {
        if (hasFlowId) {
            startPolling(refreshSession = false)
        }
    }

    override fun onCleared() {
        pollJob?.cancel()
        qrJob?.cancel()
        sessionJob?.cancel()
    }

    /**
     * refreshSession is handed to RequestSessionAction: Refresh passes true, while init passes
     * false. The previous poll is cancelled before the new one launches, so repeated refreshes do
     * not stack.
     */
    fun startPolling(refreshSession: Boolean) {
        if (!hasFlowId) return
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            RequestSessionAction(this@TvLoginViewModel, refreshSession).execute()
        }
    }

    fun onAction(action: LoginAction) {
        when (action) {
            Refresh -> startPolling(refreshSession = true)
            StopQrPolling -> {
                // Only the QR job is stopped here; pollJob and sessionJob keep running.
                qrJob?.cancel()
                AnalyticsHolder.get().track(sessionTrackingLambda(this, 1))
            }

            is StartApproval -> {
                // A blank token clears every approval field and returns without starting anything.
                val scanToken = action.scanToken.takeIf { it.isNotBlank() } ?: run {
                    uiState.update { state ->
                        state.copy(
                            authError = null,
                            scanToken = "",
                            isApprovalLoading = false,
                            isApprovalSuccess = false,
                            shouldPromptLogin = false,
                        )
                    }
                    return
                }

                val currentState = observeState().value
                val isLoggedIn = repository.authState.value.isLoggedIn
                // A repeated token only restarts approval while nothing is pending for it.
                val shouldStartApproval =
                    currentState.scanToken != scanToken ||
                        !currentState.isApprovalLoading &&
                        !currentState.isApprovalSuccess &&
                        (!currentState.shouldPromptLogin || isLoggedIn)

                // For example, the same token with isApprovalLoading true gives false and nothing
                // happens. The same token with shouldPromptLogin true, once the user is logged in,
                // gives true, so approval restarts.
                if (shouldStartApproval) {
                    uiState.update { state ->
                        state.copy(
                            authError = null,
                            scanToken = scanToken,
                            isApprovalLoading = false,
                            isApprovalSuccess = false,
                            shouldPromptLogin = false,
                        )
                    }
                    // A logged-in user gets approval at once in sessionJob, replacing any earlier
                    // approval. Otherwise the token is kept and shouldPromptLogin is set, so the
                    // same token can be retried after login.
                    if (isLoggedIn) {
                        sessionJob?.cancel()
                        sessionJob = viewModelScope.launch {
                            ApproveLoginAction(this@TvLoginViewModel, scanToken).execute()
                        }
                    } else {
                        uiState.update { state -> state.copy(shouldPromptLogin = true) }
                    }
                }
            }

            // ClearError only drops the login prompt, and Reset only clears authError. The scan
            // token is kept in both cases.
            ClearError -> uiState.update { it.copy(shouldPromptLogin = false) }

            ClearScanToken -> uiState.update { state ->
                state.copy(
                    authError = null,
                    scanToken = "",
                    isApprovalLoading = false,
                    isApprovalSuccess = false,
                    shouldPromptLogin = false,
                )
            }

            Reset -> uiState.update { state ->
                state.copy(authError = null)
            }
        }
    }

    companion object {
        private const val FLOW_ID_KEY = "tv_flow_id"

    /**
     * Maps the known QR error constants to a reason: the not-found and bad-request errors share
     * device_mismatch, and any unmatched error becomes network_error. It then tracks
     * tv_qr_code_complete with that reason and the error message, sent as empty text when the
     * message is null.
     */
    fun reportLoginError(viewModel: TvLoginViewModel, error: AuthApiError) {
        val reason = when (error) {
            QrLoginSessionExpired.EXPIRED -> "expired_qr"

            QrLoginSessionNotFound.NOT_FOUND,
            QrLoginBadRequest.BAD_REQUEST -> "device_mismatch"

            QrLoginInternalServerError.INTERNAL_SERVER_ERROR -> "backend_error"

            else -> "network_error"
        }
        AnalyticsHolder.get().track {
            it.name = "tv_qr_code_complete"
            it.putProperty("reason", reason)
            it.putProperty("error_detail", error.message.orEmpty())
        }
    }
    }
}
