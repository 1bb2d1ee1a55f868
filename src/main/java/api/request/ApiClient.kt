/*
 * Wraps a single Ktor HttpClient, built once in the constructor, and exposes one suspend function
 * per backend call. The calls cover device registration, login and tokens, subscriptions, ISP
 * activation, locale strings and Mika content. Each function configures its request through a
 * helper called inside the get or post builder, adds a JSON body with buildJsonObject where the
 * call needs one, and decodes the response with body into the model type named in the call. The
 * class keeps no mutable state. Locale-dependent calls read localeCodeFlow at call time, so each
 * request uses whatever that flow yields when the request is made.
 */
package api.request

import io.ktor.client.plugins.ClientRequestException as e_2
import app1001.common.domain.model.StatusResponse
import app1001.common.domain.model.StreamUrlResponse
import app1001.common.domain.model.account.AuthTokenManager
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.consent.ConsentUserResponse
import app1001.common.domain.model.continueWatching.ContinueWatchingBody
import app1001.common.domain.model.continueWatching.ContinueWatchingResponse
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.device.DeviceRegistrationRequest
import app1001.common.domain.model.device.DeviceRegistrationResponse
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.isp.ISPResponse
import app1001.common.domain.model.login.AuthTokensResponse
import app1001.common.domain.model.login.PasswordRegexResponse
import app1001.common.domain.model.login.QrLoginApproveResponse
import app1001.common.domain.model.login.QrLoginPollResponse
import app1001.common.domain.model.login.QrLoginSessionResponse
import app1001.common.domain.model.mika.BrandingResponse
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.mika.assets.MikaAssetsResponse
import app1001.common.domain.model.mika.assets.MikaMatchesResponse
import app1001.common.domain.model.safeMode.SafeModeResponse
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import app1001.common.domain.model.subscription.ActivateVoucherResponse
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.ISPActivationResponse
import app1001.common.domain.model.subscription.IspRedirectionResponse
import app1001.common.domain.model.subscription.IspStateResponse
import app1001.common.domain.model.subscription.StarzplayContentTokenResponse
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import app1001.common.domain.model.subscription.SubscriptionResponse
import app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse
import app1001.common.service.login.model.PasswordStateResponse
import app1001.common.service.login.model.TwilioSendSMSResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.modules.SerializersModule
import app.auth.session.TokenRefresher
import app.subscription.serialization.SubscriptionListSerializer
import app.subscription.serialization.SubscriptionSerializer
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Only localeCodeFlow is kept as a property; baseUrl, trackerConfig, authTokenManager and
 * clientKey are handed to TokenRefresher.createClient in init and are not stored by this class.
 */
class ApiClient(
    baseUrl: String,
    trackerConfig: () -> String,
    private val localeCodeFlow: Flow<String>,
    authTokenManager: AuthTokenManager,
    clientKey: String?,
) {

    /**
     * Assigned exactly once in init; being internal, other code in the same module can send
     * requests on this client and share its default headers and serializers module.
     */
    internal val httpClient: HttpClient

    init {
        // These default headers go to createClient. The version in User-Agent is a literal here
        // and does not follow the appVersion value that registerDevice or updateDeviceInfo send.
        val headers = mapOf(
                "User-Agent" to "1001/" + "2.35.4",
                "x-os" to "Android"
        )
        // One SubscriptionSerializer instance backs both the single-subscription registration and
        // the list serializer, so a subscription decodes by the same rules whether it arrives
        // alone or inside an ActiveSubscriptionResponse.
        val subscriptionSerializer = SubscriptionSerializer()
        // Registering the two types as contextual serializers in the module given to the client
        // factory makes their decoding go through these serializers rather than generated ones.
        val polymorphicModule = SerializersModule {
            contextual(Subscription::class, subscriptionSerializer)
            contextual(
                    ActiveSubscriptionResponse::class,
                    SubscriptionListSerializer(subscriptionSerializer)
            )
        }
        httpClient = TokenRefresher.createClient(
                baseUrl,
                headers,
                authTokenManager,
                trackerConfig,
                polymorphicModule,
                clientKey
        )
    }


    /**
     * The value is passed to the request helper; no JSON body is set here.
     */
    suspend fun checkStatus(value: String) = httpClient.post { checkStatusRequest(value) }
            .body<StatusResponse>()

    suspend fun getSafeMode() = httpClient.get { safeModeRequest() }.body<SafeModeResponse>()

    suspend fun getConsentUser(version: String) = httpClient.get { consentUserRequest(version) }
            .body<ConsentUserResponse>()

    /**
     * isSignIn is sent as generateMagicLink. The mobile number is sent exactly as given, without
     * the normalizePhoneNumber step that checkPasswordState, verifyResetCode and sendSmsCode
     * apply.
     */
    suspend fun verifyTelecomOtp(
            mobileNumber: String,
            otp: String,
            isSignIn: Boolean
    ) = httpClient.post {
        telecomOtpRequest()
        setBody(buildJsonObject {
            put("mobileNumber", mobileNumber)
            put("otp", otp)
            put("generateMagicLink", isSignIn)
        })
    }.body<TelecomVerifyOtpResponse>()

    suspend fun activateIspForProvider(providerType: ContentProviderType) =
            httpClient.post { ispProviderRequest(providerType) }
                    .body<ISPActivationResponse>()

    suspend fun activateIspWithToken(token: String) =
            httpClient.post { ispTokenRequest(token) }.body<ISPActivationResponse>()

    suspend fun activateVoucher(voucherCode: String): ActivateVoucherResponse {
        // ClientRequestException, aliased e_2, is the Ktor exception for 4xx responses and carries
        // the response. Decoding that same response as ActivateVoucherResponse lets the caller
        // read a rejection from the returned object instead of catching. Server errors, network
        // failures and a rejection body that cannot be decoded still throw to the caller.
        return try {
            httpClient.post {
                voucherRequest()
                setBody(buildJsonObject {
                    put("voucherCode", voucherCode)
                })
            }.body()
        } catch (e: e_2) {
            // The rejected response still carries a voucher payload
            e.response.body()
        }
    }

    /**
     * The fields are copied one by one from the request into the JSON body, so a new field added
     * to DeviceRegistrationRequest is not sent until it is also put here.
     */
    suspend fun registerDevice(request: DeviceRegistrationRequest) =
            httpClient.post {
                registerDeviceRequest()
                setBody(buildJsonObject {
                    put("deviceId", request.deviceId)
                    put("deviceType", request.deviceType)
                    put("brand", request.brand)
                    put("manufacturer", request.manufacturer)
                    put("model", request.model)
                    put("appVersion", request.appVersion)
                    // A null token leaves the key out of the body entirely rather than sending
                    // JSON null.
                    request.pushNotificationToken?.let { put("pushNotificationToken", it) }
                })
            }.body<DeviceRegistrationResponse>()

    suspend fun activateSubscription(request: ActivateSubscriptionRequest) =
            httpClient.post { activateSubscriptionRequest(request) }.body<SubscriptionResponse>()

    suspend fun checkPasswordState(mobileNumber: String) = httpClient.post {
        passwordStateRequest()
        setBody(buildJsonObject {
            put("mobileNumber", mobileNumber.normalizePhoneNumber())
        })
    }.body<PasswordStateResponse>()

    /**
     * Only contentId and progressInSeconds are serialized from the argument, and the response is
     * decoded back into the same ContinueWatchingBody type.
     */
    suspend fun updateContinueWatching(body: ContinueWatchingBody) =
            httpClient.post {
                continueWatchingRequest()
                setBody(buildJsonObject {
                    put("contentId", body.contentId)
                    put("progressInSeconds", body.progressInSeconds)
                })
            }.body<ContinueWatchingBody>()

    suspend fun fetchContentToken(contentId: String) =
            httpClient.post { contentTokenRequest(contentId) }.body<StarzplayContentTokenResponse>()

    /**
     * Both strings are passed to the helper by position, so swapping the arguments changes the
     * request.
     */
    suspend fun fetchContentTokenFor(first: String, second: String) =
            httpClient.post { contentTokenForRequest(first, second) }.body<StarzplayContentTokenResponse>()

    suspend fun approveQrLogin(qrCodeOrToken: String) =
            httpClient.post { qrLoginApproveRequest(qrCodeOrToken) }.body<QrLoginApproveResponse>()

    suspend fun createQrLoginSession(clientId: String) =
            httpClient.post { qrLoginSessionRequest(clientId) }.body<QrLoginSessionResponse>()

    suspend fun pollQrLogin(sessionToken: String, clientId: String) =
            httpClient.post { qrLoginPollRequest(sessionToken, clientId) }.body<QrLoginPollResponse>()

    /**
     * Reading the body as Unit returns nothing to the caller; the number is sent unnormalized
     * under mobileNumber.
     */
    suspend fun requestOtp(number: String) {
        httpClient.post {
            otpRequest()
            setBody(buildJsonObject { put("mobileNumber", number) })
        }.body<Unit>()
    }

    suspend fun verifyResetCode(
            mobileNumber: String,
            otp: String,
            isSignIn: Boolean,
            deviceId: String?
    ) = httpClient.post {
        verifyResetCodeRequest()
        setBody(buildJsonObject {
            put("mobileNumber", mobileNumber.normalizePhoneNumber())
            put("code", otp)
            // The same kind of flag that verifyTelecomOtp sends as generateMagicLink is sent here
            // as generateResetToken.
            put("generateResetToken", isSignIn)
            // When deviceId is null the key is omitted from the body.
            deviceId?.let { put("deviceId", it) }
        })
    }.body<AuthTokensResponse>()

    suspend fun sendSmsCode(phoneNumber: String) =
            httpClient.post {
                smsRequest()
                // This call uses the key number, while the other phone-number calls use
                // mobileNumber.
                setBody(buildJsonObject { put("number", phoneNumber.normalizePhoneNumber()) })
            }.body<TwilioSendSMSResponse>()

    suspend fun resetPassword(password: String, resetToken: String) =
            httpClient.post {
                resetPasswordRequest()
                setBody(buildJsonObject {
                    put("password", password)
                    put("resetToken", resetToken)
                })
            }.body<PasswordStateResponse>()

    /**
     * Unlike registerDevice, deviceType is fixed to Android here, and pushNotificationToken is
     * always sent because its parameter is not nullable. Reading the body as Unit means a
     * successful call returns nothing.
     */
    suspend fun updateDeviceInfo(
            deviceInfo: DeviceInfo,
            pushNotification: String,
            appVersion: String
    ) {
        httpClient.post {
            deviceInfoRequest()
            setBody(buildJsonObject {
                put("deviceId", deviceInfo.id)
                put("deviceType", "Android")
                put("brand", deviceInfo.brand)
                put("manufacturer", deviceInfo.manufacturer)
                put("model", deviceInfo.model)
                put("pushNotificationToken", pushNotification)
                put("appVersion", appVersion)
            })
        }.body<Unit>()
    }

    suspend fun getIspState(isp: String, ispImsi: String?) =
            httpClient.post { ispStateRequest(isp, ispImsi) }.body<IspStateResponse>()

    suspend fun getSubscriptionLatest() =
            httpClient.get { subscriptionLatestRequest() }.body<SubscriptionLatestResponse>()

    suspend fun getIspRedirection(isp: String) =
            httpClient.get { ispRedirectionRequest(isp) }.body<IspRedirectionResponse>()

    /**
     * Both ids are passed straight to linkIspPath, and the response decodes into the same
     * ISPActivationResponse as the other ISP activation calls.
     */
    suspend fun linkIspAccount(ispId: String, accountId: String) =
            httpClient.post { linkIspPath(accountId, ispId) }.body<ISPActivationResponse>()

    suspend fun getContinueWatching() =
            httpClient.get { continueWatchingListRequest() }
                    .body<ContinueWatchingResponse>()

    suspend fun getPasswordRegex() =
            httpClient.get { passwordRegexRequest() }.body<PasswordRegexResponse>()

    suspend fun getMikaConfiguration() =
            httpClient.get { mikaConfigurationRequest() }.body<MikaConfigurationResponse>()

    /**
     * The password, number and optional deviceId go to the request helper rather than into a body
     * built here. The decoded tokens are returned without being stored in this function.
     */
    suspend fun fetchAuthTokensByPassword(
            password: String,
            mobileNumber: String,
            deviceId: String?
    ): AuthTokensResponse {
        val authTokensResponse = httpClient.post {
            passwordLoginRequest(password, mobileNumber, deviceId)
        }.body<AuthTokensResponse>()
        return authTokensResponse
    }

    /**
     * Needs no credentials from the caller; the decoded tokens are returned as they are and are
     * not stored here.
     */
    suspend fun fetchGuestTokens(): AuthTokensResponse {
        val authTokensResponse = httpClient.post { guestTokensRequest() }
                .body<AuthTokensResponse>()
        return authTokensResponse
    }

    /**
     * The new tokens are only returned, not stored here, so the caller must save them before the
     * old refresh token is used again.
     */
    suspend fun refreshAuthTokens(
            refreshToken: String,
            deviceId: String?
    ): AuthTokensResponse {
        val authTokensResponse = httpClient.post {
            refreshAuthTokensRequest(refreshToken, deviceId)
        }.body<AuthTokensResponse>()
        return authTokensResponse
    }

    /**
     * The response body is read as Unit and discarded; any local token cleanup is left to the
     * caller.
     */
    suspend fun logout() {
        httpClient.post { logoutRequest() }.body<Unit>()
    }

    suspend fun loginWithMagicLink(magicLinkCode: String, deviceId: String?) =
            httpClient.post { magicLinkLoginRequest(magicLinkCode, deviceId) }.body<AuthTokensResponse>()

    /**
     * Shares the safeModeRequest helper with getSafeMode, but sends it with post and a body
     * holding the single key value.
     */
    suspend fun setSafeMode(value: String) {
        httpClient.post {
            safeModeRequest()
            setBody(buildJsonObject { put("value", value) })
        }.body<Unit>()
    }

    /**
     * Decoding goes through the contextual SubscriptionListSerializer registered in init.
     */
    suspend fun getActiveSubscription() =
            httpClient.get { activeSubscriptionRequest() }
                    .body<ActiveSubscriptionResponse>()

    suspend fun getUserCredentials() =
            httpClient.get { userCredentialsRequest() }.body<UserCredentials>()

    suspend fun getStreamUrl(assetId: String) =
            httpClient.get { streamUrlRequest(assetId) }.body<StreamUrlResponse>()

    suspend fun getIspInfo(): ISPResponse =
            httpClient.get { ispInfoRequest() }.body<ISPResponse>()

    suspend fun getLocaleStrings(): Map<String, String> {
        // first suspends until the flow emits, and throws NoSuchElementException if the flow
        // completes without emitting. The same holds for every Mika call below that reads the
        // locale.
        val localeCode = localeCodeFlow.first()
        val mappings = httpClient.get { localeStringsRequest(localeCode) }.body<JsonObject>()
        // Every value must be a JSON primitive. A string keeps its content, a number becomes its
        // text, JSON null becomes an empty string, and a nested object or array makes
        // jsonPrimitive throw. For example, {"ok":"OK","n":5,"x":null} gives ok to OK, n to 5 and
        // x to an empty string.
        return mappings.jsonObject.mapValues { it.value.jsonPrimitive.contentOrNull ?: "" }
    }

    /**
     * The result stays an untyped JsonObject, so callers read and check the fields they need
     * themselves.
     */
    suspend fun getRemoteConfig(name: String, contentType: String) =
            httpClient.get { remoteConfigRequest(name, contentType) }.body<JsonObject>()

    suspend fun getBranding(resource: String) =
            httpClient.get { brandingRequest(resource) }.body<BrandingResponse>()

    suspend fun getMikaMatches(page: Int, limit: Int): MikaMatchesResponse {
        // Today's date comes from the device clock in the default time zone, formatted as a
        // four-digit year, two-digit month and two-digit day joined by hyphens. Two devices in
        // different zones can therefore ask for different days near midnight.
        val date = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        val languageCode = localeCodeFlow.first()
        return httpClient.get {
            mikaMatchesRequest(date, page, limit, languageCode)
        }.body()
    }

    suspend fun getMikaAssetsByKey(key: String): MikaAssetsResponse {
        val languageCode = localeCodeFlow.first()
        return httpClient.get { mikaAssetsByKeyRequest(key, languageCode) }.body()
    }

    /**
     * The whole id list and the language go to the helper, which decides how the ids are encoded;
     * an empty list is not rejected here.
     */
    suspend fun getMikaAssetsByIds(assetIds: List<String>): MikaAssetsResponse {
        val languageCode = localeCodeFlow.first()
        return httpClient.get { mikaAssetsByIdsRequest(assetIds, languageCode) }.body()
    }

    /**
     * page and limit are not bounds-checked here, so zero or negative values are passed to the
     * helper unchanged.
     */
    suspend fun getMikaAssetsPaged(
            sourceIdKey: String,
            assetType: String,
            showOnline: Boolean,
            page: Int,
            limit: Int
    ): MikaAssetsResponse {
        val languageCode = localeCodeFlow.first()
        return httpClient.get {
            mikaAssetsPagedRequest(
                    sourceIdKey,
                    assetType,
                    showOnline,
                    page,
                    limit,
                    languageCode
            )
        }.body()
    }

    /**
     * Both lists are passed as given; no filtering or deduplication happens before the helper
     * builds the query.
     */
    suspend fun getMikaAssetsFiltered(
            sourceIds: List<String>,
            excludedFields: List<String>,
            showOnline: Boolean,
            page: Int,
            limit: Int
    ): MikaAssetsResponse {
        val languageCode = localeCodeFlow.first()
        return httpClient.get {
            mikaAssetsFilteredRequest(
                    sourceIds,
                    excludedFields,
                    showOnline,
                    page,
                    limit,
                    languageCode
            )
        }.body()
    }

    suspend fun getMikaAssetsForId(id: String): MikaAssetsResponse {
        val languageCode = localeCodeFlow.first()
        return httpClient.get { mikaAssetsForIdRequest(id, languageCode) }.body()
    }

    /**
     * The query is neither trimmed nor checked for emptiness before it is handed to the helper.
     */
    suspend fun getMikaAssetsSearch(
            query: String,
            page: Int,
            limit: Int,
            showOnline: Boolean
    ): MikaAssetsResponse {
        val languageCode = localeCodeFlow.first()
        return httpClient.get {
            mikaAssetsSearchRequest(query, page, limit, showOnline, languageCode)
        }.body()
    }

    /**
     * familySafe is handed to the helper second, ahead of page and limit, which differs from this
     * function's parameter order.
     */
    suspend fun getMikaPlaylistAssets(playlistId: String, page: Int, limit: Int, familySafe: Boolean): MikaAssetsResponse {
        val languageCode = localeCodeFlow.first()
        return httpClient.get { mikaPlaylistAssetsRequest(playlistId, familySafe, page, limit, languageCode) }.body()
    }
}
