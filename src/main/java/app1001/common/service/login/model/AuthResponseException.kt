/*
 * Turns failed authentication HTTP responses into AuthApiError values, with one mapper per kind of
 * request: password, login, mobile state, password rule, logout, email and QR login. Most mappers
 * switch on the status alone, and any status they don't list becomes AuthUnknownError.UNKNOWN. The
 * login mapper also reads the body when the status is Locked, to work out how many lockout minutes
 * remain. The QR mapper first looks for an error code in the body and uses the status only when no
 * known code is found. The functions share no state and can be called in any order.
 */
package app1001.common.service.login.model

import io.ktor.http.HttpStatusCode
import app.auth.errors.AuthApiError
import app.auth.errors.AuthBadRequest
import app.auth.errors.AuthFlowInternalServerError
import app.auth.errors.AuthFlowUnauthorized
import app.auth.errors.AuthInternalServerError
import app.auth.errors.AuthServerInternalError
import app.auth.errors.AuthUnauthorized
import app.auth.errors.AuthUnknownError
import app.auth.errors.AuthUserLockedOut
import app.auth.errors.AuthUserNotFound
import app.auth.errors.CredentialsBadRequest
import app.auth.errors.CredentialsInternalServerError
import app.auth.errors.CredentialsInvalidPassword
import app.auth.errors.CredentialsUserNotFound
import app.auth.errors.EmailInternalServerError
import app.auth.errors.EmailInvalidFormat
import app.auth.errors.EmailUnauthorized
import app.auth.errors.EmailUserNotFound
import app.auth.errors.MobileInternalServerError
import app.auth.errors.MobileNumberNotProvided
import app.auth.errors.MobileUserNotFound
import app.auth.errors.QrLoginBadRequest
import app.auth.errors.QrLoginInternalServerError
import app.auth.errors.QrLoginSessionAlreadyApproved
import app.auth.errors.QrLoginSessionAlreadyConsumed
import app.auth.errors.QrLoginSessionExpired
import app.auth.errors.QrLoginSessionInvalidState
import app.auth.errors.QrLoginSessionNotFound
import app.auth.errors.QrLoginUnauthorized
import app.auth.session.TokenRefresher as JsonProvider

//Helper-Function for Auth-Methods
internal fun mapAuthPasswordError(status: HttpStatusCode): AuthApiError =
    when (status) {
        // Each status maps to a Credentials* error, so a 401 here reads as a wrong password rather
        // than a general auth failure.
        HttpStatusCode.BadRequest          -> CredentialsBadRequest.BAD_REQUEST
        HttpStatusCode.Unauthorized         -> CredentialsInvalidPassword.INVALID_PASSWORD
        HttpStatusCode.NotFound            -> CredentialsUserNotFound.USER_NOT_FOUND
        HttpStatusCode.InternalServerError-> CredentialsInternalServerError.INTERNAL_SERVER_ERROR
        else                                -> AuthUnknownError.UNKNOWN
    }

/**
 * Only the Locked status reads the body; every other status maps from the status alone.
 */
internal fun mapAuthLoginError(status: HttpStatusCode, responseText: String): AuthApiError =
    when (status) {
        HttpStatusCode.BadRequest           -> AuthBadRequest.BAD_REQUEST
        HttpStatusCode.Unauthorized          -> AuthUnauthorized.UNAUTHORIZED
        HttpStatusCode.NotFound             -> AuthUserNotFound.USER_NOT_FOUND
        HttpStatusCode.InternalServerError -> AuthInternalServerError.INTERNAL_SERVER_ERROR
        HttpStatusCode.Locked            -> {
            // The result is 0 whenever the body fails to decode as UserLockedOutErrorResponse or
            // its timestamp can't be parsed.
            val remainingMinutes = runCatching {
                // lockoutExpiresAt must be text that Instant.parse accepts, which means an
                // ISO-8601 instant.
                val lockoutExpiresAt = JsonProvider.json.decodeFromString(UserLockedOutErrorResponse.serializer(), responseText).lockoutExpiresAt
                try {
                    val expirationTime = java.time.Instant.parse(lockoutExpiresAt)
                    val duration = java.time.Duration.between(java.time.Instant.now(), expirationTime)
                    // toMinutes truncates toward zero, so 90 seconds left gives 1 and 59 seconds
                    // left gives 0.
                    val minutes = duration.toMinutes().toInt()
                    // An expiry already in the past gives a negative duration, which is clamped so
                    // the caller never sees negative minutes.
                    if (minutes < 0) 0 else minutes
                } catch (_: Exception) {
                    0
                }
            }.getOrElse { 0 }
            AuthUserLockedOut(remainingMinutes)
        }
        else                                -> AuthUnknownError.UNKNOWN
    }

internal fun mapAuthStateError(status: HttpStatusCode): AuthApiError =
    when (status) {
        // For this request a 400 is read as a missing mobile number, and all mapped errors are
        // Mobile* values.
        HttpStatusCode.BadRequest              -> MobileNumberNotProvided.NUMBER_NOT_PROVIDED
        HttpStatusCode.NotFound               -> MobileUserNotFound.USER_NOT_FOUND
        HttpStatusCode.InternalServerError        -> MobileInternalServerError.INTERNAL_SERVER_ERROR
        else                                                -> AuthUnknownError.UNKNOWN
    }

internal fun mapAuthPasswordRegexError(status: HttpStatusCode): AuthApiError =
    when (status) {
        // Only a 500 is mapped here; a 400 or 404 becomes UNKNOWN.
        HttpStatusCode.InternalServerError -> AuthServerInternalError.INTERNAL_SERVER_ERROR
        else -> AuthUnknownError.UNKNOWN
    }

internal fun mapAuthLogoutError(status: HttpStatusCode): AuthApiError =
    when (status) {
        // Logout failures map to AuthFlow* errors, not to the Auth* errors used by login.
        HttpStatusCode.Unauthorized          -> AuthFlowUnauthorized.UNAUTHORIZED
        HttpStatusCode.InternalServerError -> AuthFlowInternalServerError.INTERNAL_SERVER_ERROR
        else                                -> AuthUnknownError.UNKNOWN
    }

internal fun mapAuthEmailError(status: HttpStatusCode): AuthApiError =
    when (status) {
        // A 400 is reported as an invalid email format rather than a generic bad request.
        HttpStatusCode.BadRequest          -> EmailInvalidFormat.INVALID_EMAIL_FORMAT
        HttpStatusCode.Unauthorized         -> EmailUnauthorized.UNAUTHORIZED
        HttpStatusCode.NotFound            -> EmailUserNotFound.USER_NOT_FOUND
        HttpStatusCode.InternalServerError-> EmailInternalServerError.INTERNAL_SERVER_ERROR
        else                                -> AuthUnknownError.UNKNOWN
    }

internal fun mapAuthQrLoginError(status: HttpStatusCode, responseText: String): AuthApiError {
    // If the body doesn't decode or has no error field, no code below can match, so the result
    // comes from the status switch.
    val error = runCatching {
        JsonProvider.json.decodeFromString(QrLoginErrorResponse.serializer(), responseText)
    }.getOrNull()?.error.orEmpty()

    // A code in the body wins over the status. For example, a 404 whose body says
    // QR_SESSION_EXPIRED maps to EXPIRED, not NOT_FOUND.
    return when {
        error == "QR_SESSION_NOT_FOUND" -> QrLoginSessionNotFound.NOT_FOUND
        error == "QR_SESSION_EXPIRED" -> QrLoginSessionExpired.EXPIRED
        error == "QR_SESSION_ALREADY_APPROVED" -> QrLoginSessionAlreadyApproved.ALREADY_APPROVED
        error == "QR_SESSION_ALREADY_CONSUMED" -> QrLoginSessionAlreadyConsumed.ALREADY_CONSUMED
        error == "QR_SESSION_INVALID_STATE" -> QrLoginSessionInvalidState.INVALID_STATE
        error == "UNAUTHORIZED" -> QrLoginUnauthorized.UNAUTHORIZED
        error == "INTERNAL_SERVER_ERROR" -> QrLoginInternalServerError.INTERNAL_SERVER_ERROR
        else -> when (status) {
            // 410 Gone counts as an expired session, and 409 Conflict below counts as an invalid
            // session state.
            HttpStatusCode.Gone -> QrLoginSessionExpired.EXPIRED
            HttpStatusCode.NotFound -> QrLoginSessionNotFound.NOT_FOUND
            HttpStatusCode.Conflict -> QrLoginSessionInvalidState.INVALID_STATE
            HttpStatusCode.Unauthorized -> QrLoginUnauthorized.UNAUTHORIZED
            HttpStatusCode.BadRequest -> QrLoginBadRequest.BAD_REQUEST
            HttpStatusCode.InternalServerError -> QrLoginInternalServerError.INTERNAL_SERVER_ERROR
            else -> AuthUnknownError.UNKNOWN
        }
    }
}
