/*
 * Fetches the ISP state for a country code and phone number, returning errors as a failed Result.
 */
package app.auth

suspend fun FavoriteRepository.fetchIspState(
    countryCode: String,
    phoneNumber: String
): Result<app1001.common.domain.model.subscription.IspStateResponse> {
    return runCatchingWithLog {
        getContentApi().getIspState(
            isp = countryCode,
            ispImsi = phoneNumber
        )
    }
}
