package app.auth

suspend fun FavoriteRepository.verifyTelecomOtp(
    countryCode: String,
    otpCode: String
): Result<app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse> {
    return runCatchingWithLog {
        getContentApi().verifyTelecomOtp(
            mobileNumber = countryCode,
            otp = otpCode,
            isSignIn = false
        )
    }
}
