package app.otp.reset

/**
 * Actions the reset-password OTP screen sends to [OtpResetPasswordViewModel].
 */
interface LoginAction

/**
 * Sent once the code for the password reset was validated.
 */
data object OtpValidated
