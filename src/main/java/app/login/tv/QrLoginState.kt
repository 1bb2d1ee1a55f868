/*
 * Holds the TV QR login screen state: session and QR data, poll interval, the last error, and
 * flags for session creation, completion and approval.
 */
package app.login.tv

import app.auth.errors.AuthApiError

data class QrLoginState(
    val flowId: String,
    val sessionId: String,
    val qrUrl: String,
    val expiresAt: String,
    val pollIntervalSeconds: Int,
    val authError: AuthApiError?,
    val isGeneratingSession: Boolean,
    val isAwaitingCompletion: Boolean,
    val scanToken: String,
    val isApprovalLoading: Boolean,
    val isApprovalSuccess: Boolean,
    val shouldPromptLogin: Boolean
)
