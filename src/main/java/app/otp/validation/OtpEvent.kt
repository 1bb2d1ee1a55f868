package app.otp.validation

/**
 * Events the phone OTP screen sends to [OtpViewModel].
 */
interface OtpEvent

/**
 * Sent once the entered code was verified; the screen moves on.
 */
data object OtpVerified
