/*
 * Account and content API calls that FavoriteRepository makes, each wrapped so it returns a
 * Result. The typealiases give model classes the response names the repository uses. Each *Block
 * function takes a request lambda and runs it through runCatchingWithLog, so a thrown failure is
 * logged, reported and returned as Result.failure instead of propagating. The lambdas call the
 * extension functions further down: those on RatingService send requests over its client, and
 * those on ApiClient over its httpClient. Both sides build requests with the endpoint builders of
 * api.request and decode replies with Ktor's body().
 */
package app.auth

import api.request.ApiClient
import api.request.RatingService
import api.request.activateSubscriptionRequest
import api.request.checkStatusRequest
import api.request.continueWatchingRequest
import api.request.guestTokensRequest
import api.request.ispProviderRequest
import api.request.ispRedirectionRequest
import api.request.linkIspPath
import api.request.normalizePhoneNumber
import api.request.otpRequest
import api.request.passwordStateRequest
import api.request.qrLoginApproveRequest
import api.request.smsRequest
import api.request.userCredentialsRequest
import app1001.common.domain.model.StatusResponse
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.continueWatching.ContinueWatchingItem
import app1001.common.domain.model.device.DeviceRegistrationResponse
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.isp.ISPResponse
import app1001.common.domain.model.login.AuthTokensResponse
import app1001.common.domain.model.login.QrLoginApproveResponse
import app1001.common.domain.model.login.SendSMSResponse
import app1001.common.domain.model.mika.BrandingResponse
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.assets.MikaAssetsItem
import app1001.common.domain.model.rating.RatingResponse
import app1001.common.domain.model.rating.RatingStatus
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import app1001.common.domain.model.subscription.ISPActivationResponse
import app1001.common.domain.model.subscription.IspRedirectionResponse
import app1001.common.domain.model.subscription.IspStateResponse
import app1001.common.domain.model.subscription.StarzplayContentTokenResponse
import app1001.common.domain.model.subscription.SubscriptionResponse
import app1001.common.service.login.model.FavoriteItem
import app1001.common.service.login.model.PasswordStateResponse
import app1001.common.service.login.model.TwilioSendSMSResponse
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.isSuccess
import io.ktor.http.HttpHeaders
import io.ktor.client.request.header
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import app1001.common.domain.model.device.DeviceInfo
import api.request.registerDeviceRequest
import api.request.consentUserRequest
import api.request.safeModeRequest
import api.request.ispInfoRequest
import api.request.contentTokenForRequest
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import login.SendSmsResponseMapper

/** The data source that the account actions run against, under the name some of them use. */
typealias AuthRepository = FavoriteRepository

// The response types FavoriteRepository names, joined to the model classes that carry the same
// data.
typealias SessionStateResponse = UserCredentials
typealias TokenRefreshResponse = AuthTokensResponse
typealias UserResponse = UserCredentials
typealias UserProfile = UserCredentials
typealias SendSmsResponse = SendSMSResponse
typealias FavoriteVideo = FavoriteItem
typealias Favorite = ContinueWatchingItem
/**
 * QrStatusResponse and BoolResponse name the same class, so the compiler treats them as one type;
 * the same holds for the two PasswordStateResponse aliases below.
 */
typealias QrStatusResponse = StatusResponse
typealias BoolResponse = StatusResponse
typealias PasswordCheckResponse = PasswordStateResponse
typealias PasswordLoginResponse = PasswordStateResponse
typealias BrandingInfo = BrandingResponse
typealias RemoteConfigResponse = MikaConfigurationResponse
typealias IspResolveResponse = ISPResponse
typealias IspRedirectResponse = IspRedirectionResponse
typealias IspAssociationResponse = IspStateResponse
typealias LinkIspResponse = ISPActivationResponse
typealias IspTokenResponse = StarzplayContentTokenResponse
typealias DeviceProfile = DeviceRegistrationResponse
/**
 * The target is fully qualified because the alias has the same name as the class; an unqualified
 * name would point back at the alias itself.
 */
typealias Subscription = app1001.common.domain.model.subscription.Subscription
/**
 * Aliases of JsonObject carry raw decoded JSON with no schema, so callers read keys by name.
 */
typealias SlugContentResponseDto = JsonObject
typealias IspCredentialsResponse = JsonObject
typealias Asset = MikaAssetsItem

// Request bodies FavoriteRepository builds.
data class LoginPairRequest(val phone: String, val email: String)
data class SendSmsRequest(val phone: String)
data class PhoneLoginRequest(val phone: String)
data class TelecomOtpRequest(val phoneNumber: String)
data class PasswordLoginRequest(val password: String)
/**
 * updateContinueWatching sends assetId under the key "contentId"; the other two fields keep their
 * names.
 */
data class ContinueWatchingDto(val assetId: String, val packageToken: String, val status: Boolean)
data class ApproveQrRequest(val qrCode: String)
/**
 * A null slugs reaches getMikaAssetsByKey as an empty string.
 */
data class AssetsRequest(val slugs: String?, val locale: String?)

/** The answer of the telecom OTP request: whether a code was sent. */
@Serializable
data class TelecomOtpResponse(val success: Boolean = false)

// Each *Block runs its request and turns the outcome into a Result, logging a failure.
internal suspend fun <T> FavoriteRepository.runBlock(request: suspend () -> T): Result<T> =
    runCatchingWithLog { request() }

/**
 * The content client is passed in with the device id, and an empty id becomes null; for example,
 * deviceInfo.id "" gives null and "d42" stays "d42".
 */
internal suspend fun <T> FavoriteRepository.getSessionStateBlock(request: suspend (ApiClient, String?) -> T) =
    runBlock { request(getContentApi(), deviceInfo.id.ifEmpty { null }) }
internal suspend fun <T> FavoriteRepository.refreshTokenBlock(request: suspend (ApiClient, String?) -> T) =
    runBlock { request(getContentApi(), deviceInfo.id.ifEmpty { null }) }

/** [map] holds the signature and the key id as "signature:keyId". */
internal suspend fun <T> FavoriteRepository.fetchIspCredentialsBlock(map: String?, request: suspend (String, String) -> T) =
    runBlock {
        // The split is limited to two parts, so only the first colon separates the pair. For
        // example, "sig:k1:x" gives ("sig", "k1:x"), "sig" gives ("sig", "") and a null map gives
        // ("", ""), because splitting an empty string still yields one element.
        val (eqSig, keyId) = map.orEmpty().split(':', limit = 2).let { it.first() to it.getOrElse(1) { "" } }
        request(eqSig, keyId)
    }

/**
 * These blocks differ only in name: each passes its request straight to runBlock and returns
 * Result<T> holding whatever the request returned.
 */
internal suspend fun <T> FavoriteRepository.lookupPairBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.loadFirstStepBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.loadSecondStepBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.loadThirdStepBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.loadPairBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.loadLastStepBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchByKeyBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchByCodeBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchProfileBlock(request: suspend () -> T) = runBlock(request)
/**
 * The Unit variants drop the request's return value, so a success carries only completion; a
 * failure keeps the thrown exception.
 */
internal suspend fun FavoriteRepository.registerDeviceBlock(request: suspend () -> Any?): Result<Unit> = runBlock { request(); Unit }
internal suspend fun FavoriteRepository.registerDeviceWithTokenBlock(request: suspend () -> Any?): Result<Unit> = runBlock { request(); Unit }
internal suspend fun <T> FavoriteRepository.postPayloadBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchFavoritesBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun FavoriteRepository.sendSmsBlock(request: suspend () -> Any?): Result<Unit> = runBlock { request(); Unit }
internal suspend fun FavoriteRepository.updateRatingBlock(request: suspend () -> Any?): Result<Unit> = runBlock { request(); Unit }
internal suspend fun <T> FavoriteRepository.fetchRatingIdBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchTelecomOtpBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.activateSubscriptionBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchStarzplayTokenBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.checkPasswordBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.updateContinueWatchingBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchByProviderTypeBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchConsentUserBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.activateVoucherBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.linkIspAccountBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun FavoriteRepository.approveQrLoginBlock(request: suspend () -> Any?): Result<Unit> = runBlock { request(); Unit }
internal suspend fun <T> FavoriteRepository.checkStatusBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.getIspStateBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.checkPasswordStateBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.createQrLoginSessionBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchBrandingWithRetryBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchRemoteConfigBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchMikaConfigBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchLocaleStringsBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchPasswordRegexBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchActiveSubscriptionBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchContentTokenBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchPlayerStateBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchContinueWatchingBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchIspInfoBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.getIspRedirectionBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchDeviceInfoBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchSafeModeBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.getStreamUrlBlock(request: suspend () -> T) = runBlock(request)
internal suspend fun <T> FavoriteRepository.fetchMikaAssetsBlock(request: suspend () -> T) = runBlock(request)

// Calls of the account client (getAuthApi), made over its HTTP client with the endpoints of
// api/request.
internal suspend fun RatingService.lookupPair(phone: String, email: String): UserResponse =
    client.get { userCredentialsRequest() }.body()
/**
 * isSuccess is true for a 2xx status, so these return true or false from the status code and never
 * decode the body.
 */
internal suspend fun RatingService.precompute(): Boolean = client.get { userCredentialsRequest() }.status.isSuccess()
internal suspend fun RatingService.status(): Boolean = client.get { userCredentialsRequest() }.status.isSuccess()
internal suspend fun RatingService.profile(): UserResponse = client.get { userCredentialsRequest() }.body()
internal suspend fun RatingService.loginPair(request: LoginPairRequest): UserResponse =
    client.get { userCredentialsRequest() }.body()
/**
 * The reply is decoded as TwilioSendSMSResponse and then turned into the app's SendSMSResponse by
 * SendSmsResponseMapper.
 */
internal suspend fun RatingService.sendSms(request: SendSmsRequest): SendSmsResponse =
    client.post {
        smsRequest()
        // The phone goes under the key "number" after normalizePhoneNumber; fetchTelecomOtp and
        // loginByPhone send their numbers unnormalized under "mobileNumber".
        setBody(buildJsonObject { put("number", request.phone.normalizePhoneNumber()) })
    }.body<TwilioSendSMSResponse>().let { SendSmsResponseMapper().toSendSmsResponse(it) }
internal suspend fun RatingService.verifyOtp(): UserResponse = client.get { userCredentialsRequest() }.body()
/**
 * The request is posted with no body, and only whether its status is 2xx is returned.
 */
internal suspend fun RatingService.loginByFirebase(id: String, pushToken: String): Boolean =
    client.post { guestTokensRequest() }.status.isSuccess()
/**
 * The payload string is sent as the body as it is, and the reply is decoded as a bare JSON object.
 */
internal suspend fun RatingService.getVideoVmap(payload: String): SlugContentResponseDto =
    client.post { continueWatchingRequest(); setBody(payload) }.body()
/**
 * The reply is discarded, so a caller learns of failure only through a thrown exception.
 */
internal suspend fun RatingService.loginByPhone(request: PhoneLoginRequest) {
    client.post { otpRequest(); setBody(buildJsonObject { put("mobileNumber", request.phone) }) }
}
/**
 * The status is chosen from the string form of ratingTypeDtoId, and the star count comes from
 * stars, else from ratingTypeDtoId, else 0. For example, (1, "4") gives Rated with 4, and ("x",
 * null, isFinal = false) gives RemindLater with 0.
 */
internal suspend fun RatingService.postRate(
    assetId: String,
    ratingTypeDtoId: Any,
    stars: Any?,
    isFinal: Boolean,
    comment: String?,
    cancelRateId: String?,
): RatingResponse = setRating(
    assetId,
    // updateRating's type ids: 1 rated, 2 dismissed.
    when (ratingTypeDtoId.toString()) { "1" -> RatingStatus.Rated; "2" -> RatingStatus.Dismissed; else -> if (isFinal) RatingStatus.Rated else RatingStatus.RemindLater },
    stars?.toString()?.toIntOrNull() ?: ratingTypeDtoId.toString().toIntOrNull() ?: 0,
)
/**
 * An empty status yields null, so callers can use ?: to tell a missing id.
 */
internal val RatingResponse.id: String? get() = status.takeIf { it.isNotEmpty() }
/**
 * The reply is decoded into TelecomOtpResponse, whose success defaults to false when the key is
 * missing.
 */
internal suspend fun RatingService.fetchTelecomOtp(request: TelecomOtpRequest): TelecomOtpResponse =
    client.post { otpRequest(); setBody(buildJsonObject { put("mobileNumber", request.phoneNumber) }) }.body()
internal suspend fun RatingService.activateSubscription(request: ActivateSubscriptionRequest): SubscriptionResponse =
    client.post { activateSubscriptionRequest(request) }.body()
/**
 * There are two checkPassword overloads on the same endpoint, chosen by argument type: this one
 * sends {"password": …}.
 */
internal suspend fun RatingService.checkPassword(request: PasswordLoginRequest): PasswordLoginResponse =
    client.post { passwordStateRequest(); setBody(buildJsonObject { put("password", request.password) }) }.body()
internal suspend fun RatingService.checkPassword(mobileNumber: String?): PasswordCheckResponse =
    client.post {
        passwordStateRequest()
        // A null mobileNumber is written as a JSON null, giving {"mobileNumber": null}, rather
        // than leaving the key out.
        setBody(buildJsonObject { put("mobileNumber", mobileNumber?.normalizePhoneNumber()) })
    }.body()
internal suspend fun RatingService.fetchByProviderType(providerType: ContentProviderType): IspRedirectResponse =
    client.post { ispProviderRequest(providerType) }.body()
/**
 * customerId null becomes "", and a leading "ISP " is removed from authorization: "ISP abc" gives
 * "abc", and a value without the prefix is passed unchanged.
 */
internal suspend fun RatingService.linkIspAccount(authorization: String, customerId: String?): LinkIspResponse =
    client.post { linkIspPath(customerId.orEmpty(), authorization.removePrefix("ISP ")) }.body()
internal suspend fun RatingService.approveQrLogin(request: ApproveQrRequest): QrLoginApproveResponse =
    client.post { qrLoginApproveRequest(request.qrCode) }.body()
internal suspend fun RatingService.checkStatus(qrCode: String): QrStatusResponse =
    client.post { checkStatusRequest(qrCode) }.body()

// Calls of the content client (getContentApi) in the forms FavoriteRepository uses.
internal suspend fun ApiClient.getSessionState(deviceId: String?): SessionStateResponse = getUserCredentials()
/**
 * The arguments are passed in the opposite order, oldJti first, and a null deviceId is sent as "".
 */
internal suspend fun ApiClient.refreshToken(deviceId: String?, oldJti: String): TokenRefreshResponse =
    refreshAuthTokens(oldJti, deviceId.orEmpty())
internal suspend fun ApiClient.getUserProfile(fcm: String): UserProfile = getUserCredentials()
internal suspend fun ApiClient.registerDevice(request: DeviceInfo, authorization: String): DeviceRegistrationResponse =
    httpClient.post {
        registerDeviceRequest()
        // The Authorization value is sent exactly as passed; no scheme prefix is added here,
        // unlike fetchConsentedUser.
        header(HttpHeaders.Authorization, authorization)
        setBody(buildJsonObject {
            put("deviceId", request.id)
            // deviceType is the constant "Android", while the other fields come from DeviceInfo.
            put("deviceType", "Android")
            put("brand", request.brand)
            put("manufacturer", request.manufacturer)
            put("model", request.model)
        })
    }.body()
internal suspend fun ApiClient.fetchStarzplayToken(clientId: String): IspTokenResponse = fetchContentToken(clientId)
internal suspend fun ApiClient.updateContinueWatching(request: ContinueWatchingDto): Boolean =
    httpClient.post {
        continueWatchingRequest()
        setBody(buildJsonObject {
            // The repository's assetId travels as "contentId".
            put("contentId", request.assetId)
            put("packageToken", request.packageToken)
            put("status", request.status)
        })
    }.status.isSuccess()
/**
 * Each top-level value of the reply is flattened to a string. A primitive gives its content, so
 * numbers and booleans become text and JSON null gives null, while a nested object or array gives
 * null. For example, {"a":"x","b":1,"c":{}} gives a="x", b="1", c=null.
 */
internal suspend fun ApiClient.fetchConsentedUser(accessToken: String, consentId: String): Map<String, String?> =
    httpClient.get {
        consentUserRequest(consentId)
        // Unlike registerDevice and resolveIspInfo, this call adds the "Bearer " prefix itself.
        header(HttpHeaders.Authorization, "Bearer $accessToken")
    }.body<JsonObject>().mapValues { (_, value) -> (value as? JsonPrimitive)?.contentOrNull }
/**
 * customerId and brandName are passed to getIspState in reverse order.
 */
internal suspend fun ApiClient.getIspAssociation(customerId: String, brandName: String): IspAssociationResponse =
    getIspState(brandName, customerId)
/**
 * The branding asked for is always the "android" one.
 */
internal suspend fun ApiClient.getBranding(withContentConfig: Boolean): BrandingInfo = getBranding("android")
/**
 * getRemoteConfig and getMikaConfig both return the same getMikaConfiguration reply.
 */
internal suspend fun ApiClient.getRemoteConfig(country: String?): RemoteConfigResponse = getMikaConfiguration()
internal suspend fun ApiClient.getMikaConfig(): RemoteConfigResponse = getMikaConfiguration()
internal suspend fun ApiClient.getLocaleStrings(platform: String, locale: String): Map<String, Any> = getLocaleStrings()
/**
 * Only the token field of the content-token reply is kept, and a null token becomes "".
 */
internal suspend fun ApiClient.getContentToken(request: SendSmsRequest): String = fetchContentToken(request.phone).token.orEmpty()
/**
 * This sends a GET to the safe-mode endpoint and decodes the reply as StatusResponse.
 */
internal suspend fun ApiClient.review(): BoolResponse = httpClient.get { safeModeRequest() }.body()
/**
 * The Authorization header is sent as given, with any "ISP " prefix kept; getIspRedirection strips
 * that prefix instead.
 */
internal suspend fun ApiClient.resolveIspInfo(authorization: String): IspResolveResponse =
    httpClient.get {
        ispInfoRequest()
        header(HttpHeaders.Authorization, authorization)
    }.body()
/**
 * A null authorization becomes "" and a leading "ISP " is removed before the call.
 */
internal suspend fun ApiClient.getIspRedirection(authorization: String?): IspRedirectResponse? =
    getIspRedirection(authorization.orEmpty().removePrefix("ISP "))
/**
 * This reads the device with a GET on the same endpoint that registerDevice posts to.
 */
internal suspend fun ApiClient.getDevice(): DeviceProfile = httpClient.get { registerDeviceRequest() }.body()
/**
 * eqSig and keyId match the pair that fetchIspCredentialsBlock splits out of "signature:keyId".
 */
internal suspend fun ApiClient.getCredentials(eqSig: String, keyId: String): IspCredentialsResponse =
    httpClient.post { contentTokenForRequest(eqSig, keyId) }.body()
/**
 * Only the list in mikaAssetsItem is returned, and the rest of the reply is dropped.
 */
internal suspend fun ApiClient.getMikaAssets(assets: AssetsRequest): List<Asset> =
    getMikaAssetsByKey(assets.slugs.orEmpty()).mikaAssetsItem
