/*
 * Typed errors for telecom OTP; its single case signals rate limiting.
 */
package app1001.common.domain.model.telecoms

sealed class TelecomOtpException : Exception() {
    data object RateLimited : TelecomOtpException()
}
