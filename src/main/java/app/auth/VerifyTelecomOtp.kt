package app.auth

suspend fun FavoriteRepository.verifyTelecomOtp(
    countryCode: String,
    otpCode: String
): Result<app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse> {
    return runCatchingWithLog {
        contentApi().verifyTelecomOtp(
            countryCode = countryCode,
            otpCode = otpCode,
            confirmTransit = false
        )
    }
}
