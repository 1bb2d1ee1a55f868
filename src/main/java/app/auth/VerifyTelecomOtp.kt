/*
 * Verifies a telecom OTP for the mobile number as given, with isSignIn fixed to false; errors come
 * back as a failed Result.
 */
package app.auth

suspend fun FavoriteRepository.verifyTelecomOtp(
    mobileNumber: String,
    otpCode: String
): Result<app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse> {
    return runCatchingWithLog {
        getContentApi().verifyTelecomOtp(
            mobileNumber = mobileNumber,
            otp = otpCode,
            isSignIn = false
        )
    }
}
