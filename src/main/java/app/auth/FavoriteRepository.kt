/*
 * Wraps the app's account, login, rating, favorites, subscription, ISP and configuration calls
 * behind suspend functions that return Result. Three API clients are built on first use from the
 * testing environment in the session store, with a default gateway when its base URL is empty, and
 * then cached in fields for the life of this instance. Most calls switch to the IO dispatcher and
 * hand a request lambda to a matching per-operation block. Multi-step flows such as login, session
 * refresh, logout and device registration are run by action objects that are given this
 * repository. Those objects reach its clients and the shared session store through it.
 */
package app.auth

import api.request.ApiClient
import api.request.FavoritesApi
import api.request.RatingApi
import api.request.RatingService
import app.continuation.PushTokenProvider
import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.local.AccountDataSource
import app.local.MiddlewareDataSource
import app.local.UserSessionStore
import app.network.RequestExecutor
import app.vmap.VmapParser
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.rating.RatingStatus
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import app1001.common.domain.model.subscription.SubscriptionResponse
import app1001.common.domain.model.subscription.ActivateVoucherResponse
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.login.QrLoginSessionResponse
import app1001.common.domain.model.safeMode.SafeModeResponse
import app1001.common.domain.model.StreamUrlResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.tasks.await
import com.google.firebase.auth.FirebaseAuth
import app1001.common.domain.model.login.PasswordRegexResponse
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import login.FavoriteToDomainMapper
import login.SendSmsResponseMapper
import login.ThumbnailMapper

/**
 * Members marked internal can be read by any code in the same module, including the action objects
 * given this instance. The private members are used only inside this class.
 */
class FavoriteRepository(
    internal val ioDispatcher: CoroutineDispatcher,
    internal val userToDomainMapper: SendSmsResponseMapper,
    internal val assetToDomainMapper: ThumbnailMapper,
    private val favoriteToDomainMapper: FavoriteToDomainMapper,
    internal val remoteConfig: AppStartupRepository,
    internal val firebaseManager: PushTokenProvider,
    private val appConfig: AppPreferences,
    internal val localUserAuthDataSource: UserSessionStore,
    private val localStore: VmapParser,
    internal val deviceInfo: DeviceInfo,
) : AccountDataSource, MiddlewareDataSource {

    /**
     * Null until getContentApi first builds a client. After that it is reused for every content
     * call.
     */
    private var contentApi: ApiClient? = null
    /**
     * Held as RatingApi even though getAuthApi hands it out as RatingService.
     */
    private var authApi: RatingApi? = null
    /**
     * Set only by getFavoritesApi, which checks isInitialized before reading it.
     */
    private lateinit var _favoritesApi: FavoritesApi

    // Built on first use; the locale is read once from the preferences flow.
    internal suspend fun getFavoritesApi(): FavoritesApi {
        // After the first call the cached client is returned, so the locale read on that first
        // call is kept for as long as this instance lives.
        if (::_favoritesApi.isInitialized) return _favoritesApi
        val env = localUserAuthDataSource.testingEnv
        val baseUrl = env.mwBaseUrl.ifEmpty { "https://api-gateway.example/" }
        // Suspends until the preferences flow emits, then uses only that single value.
        val locale = appConfig.localeFlow.first()
        _favoritesApi = FavoritesApi(baseUrl, localUserAuthDataSource, locale)
        return _favoritesApi
    }
    /**
     * Uses the same base URL rule as the other clients. Because the client is cached, a later
     * change to the testing environment does not change the host it talks to.
     */
    fun getAuthApi(): RatingService {
        return authApi ?: run {
            val env = localUserAuthDataSource.testingEnv
            val baseUrl = env.mwBaseUrl.ifEmpty { "https://api-gateway.example/" }
            RatingApi(baseUrl, localUserAuthDataSource)
                .also { authApi = it }
        }
    }

    fun getContentApi(): ApiClient {
        return  contentApi ?: run {
            val env = localUserAuthDataSource.testingEnv
            val baseUrl = env.mwBaseUrl.ifEmpty { "https://api-gateway.example/" }
            // An empty device id is sent as no id at all
            val did = deviceInfo.id.takeIf { it.isNotEmpty() }
            // Unlike the favorites client, this one receives the locale flow itself rather than
            // one value read from it.
            ApiClient(baseUrl, EmptyStringSupplier.EMPTY_THIRD, appConfig.localeFlow, localUserAuthDataSource, did).also { contentApi = it }
        }
    }

    /**
     * The lambda takes two arguments that getSessionStateBlock supplies, and passes the second one
     * on as the device argument.
     */
    suspend fun getSessionState(): Result<SessionStateResponse> = withContext(ioDispatcher) {
        getSessionStateBlock(request = { api, did -> api.getSessionState(did) })
    }

    suspend fun refreshToken(oldJti: String): Result<TokenRefreshResponse> = withContext(ioDispatcher) {
        // The old jti is captured by the lambda. The block supplies the client and the second
        // argument.
        refreshTokenBlock(request = { api, did -> api.refreshToken(did, oldJti) })
    }

    /**
     * This call does not switch to the IO dispatcher. A null result from the executor is turned
     * into false.
     */
    suspend fun checkSafeMode(): Result<Boolean> {
        return runCatchingWithLog {
            RequestExecutor.execute(request = { SafeModeCheck(this@FavoriteRepository)() }) ?: false
        }
    }

    suspend fun lookupPair(email: String,phone: String):Result<UserResponse> = withContext(ioDispatcher) {
        // The API takes phone first and email second, the reverse of this method's parameter
        // order.
        lookupPairBlock(request = { getAuthApi().lookupPair(phone,email) })
    }
    suspend fun loadFirstStep(): Result<Boolean> = withContext(ioDispatcher) {
        // This call and the two that follow are three separate calls: precompute, then status,
        // then profile.
        loadFirstStepBlock(request = { getAuthApi().precompute() })
    }

    suspend fun loadSecondStep(): Result<Boolean> = withContext(ioDispatcher) {
        loadSecondStepBlock(request = { getAuthApi().status() })
    }

    suspend fun loadThirdStep(): Result<UserResponse> = withContext(ioDispatcher) {
        // Calls the same profile endpoint as loadLastStep, but through a different block.
        loadThirdStepBlock(request = { getAuthApi().profile() })
    }

    suspend fun loadPair(email: String,phone: String): Result<UserResponse> = withContext(ioDispatcher) {
        // The request is built with phone first and email second.
        loadPairBlock(request = { getAuthApi().loginPair(LoginPairRequest(phone, email)) })
    }

    suspend fun loadLastStep(): Result<UserResponse> = withContext(ioDispatcher) {
        loadLastStepBlock(request = { getAuthApi().profile() })
    }


    suspend fun fetchByKey(phone: String): Result<SendSmsResponse> = withContext(ioDispatcher) {
        fetchByKeyBlock(request = { getAuthApi().sendSms(SendSmsRequest(phone = phone)) })
    }

    suspend fun fetchByCode(): Result<UserResponse> = withContext(ioDispatcher) {
        // No arguments are sent, so the code being checked is not passed in here.
        fetchByCodeBlock(request = { getAuthApi().verifyOtp() })
    }

    suspend fun fetchProfile(firebaseToken: String?): Result<UserProfile> = withContext(ioDispatcher) {
        // A null firebaseToken is replaced by a token fetched from the push provider. The value is
        // then sent with a Bearer prefix, so "abc" is sent as "Bearer abc".
        fetchProfileBlock(request = {
            val fcmToken = firebaseToken ?: firebaseManager.fetchToken()
            getContentApi().getUserProfile(
                fcm = "Bearer $fcmToken"
            )
        })
    }

    override suspend fun registerDevice(request: DeviceInfo?): Result<Unit> = withContext(ioDispatcher) {
        // A null request falls back to this repository's own device info. getOrThrow turns a
        // failed Result from the registration coroutine into an exception inside the block.
        registerDeviceBlock(request = {
            RegisterDeviceCoroutine(this@FavoriteRepository, request ?: deviceInfo, APP_VERSION)().getOrThrow()
        })
    }

    /**
     * Runs on the caller's dispatcher. The push token is fetched fresh on each call, and a null
     * result from the executor becomes false.
     */
    suspend fun sendCatching(id:String): Result<Boolean> {
        return runCatchingWithLog {
            RequestExecutor.execute(request = { getAuthApi().loginByFirebase(id,firebaseManager.fetchToken()) }) ?: false
        }
    }

    suspend fun registerDeviceWithToken(request: DeviceInfo, jwtToken: String): Result<Unit> = withContext(ioDispatcher) {
        // The JWT is sent as "Bearer <jwtToken>", overriding whatever authorization the content
        // client would otherwise use.
        registerDeviceWithTokenBlock(request = {getContentApi().registerDevice(request, "Bearer $jwtToken")
        })
    }

    suspend fun postPayload(payload: String): Result<SlugContentResponseDto> = withContext(ioDispatcher) {
        postPayloadBlock(request = {
            getAuthApi().getVideoVmap(payload)
        })
    }

    override suspend fun fetchFavorites(): Result<List<FavoriteVideo>> = withContext(ioDispatcher) {
        // The first call here may suspend while getFavoritesApi reads the locale.
        fetchFavoritesBlock(request = { getFavoritesApi()
            .getFavorites() })
    }

    suspend fun sendSms(phone: String): Result<Unit> = withContext(ioDispatcher) {
        sendSmsBlock(request = { getAuthApi().loginByPhone(PhoneLoginRequest(phone)) })
    }

    suspend fun updateRating(assetId: String, status: RatingStatus, rating: Int): Result<Unit> =
        withContext(ioDispatcher) {
            // The status is mapped to an integer before any network call: Rated gives 1 and
            // Dismissed gives 2. RemindLater throws IllegalArgumentException inside the request
            // lambda, so no request is sent for it.
            updateRatingBlock(request = {
                val ratingTypeInt = when (status) {
                    RatingStatus.Rated -> 1
                    RatingStatus.Dismissed -> 2
                    RatingStatus.RemindLater -> throw IllegalArgumentException("NONE not supported")
                }
                getAuthApi().postRate(assetId, ratingTypeInt, rating, false, null, null)
            })
        }


    suspend fun fetchRatingId(
        assetId: String,
        ratingTypeDtoId: String,
        stars: String?,
        comment: String?
    ): Result<String?> {
        return withContext(ioDispatcher) {
            // Posts with true as the fourth argument, whereas updateRating passes false. The
            // result is the response id, which may be null.
            fetchRatingIdBlock(request = {
                val response = getAuthApi().postRate(
                    assetId = assetId,
                    ratingTypeDtoId = ratingTypeDtoId,
                    stars = stars,
                    true,
                    comment = comment,
                    cancelRateId = null
                )
                response.id
            })
        }
    }

    suspend fun fetchTelecomOtp(
        phoneNumber: String,
    ): Result<TelecomOtpResponse> = withContext(ioDispatcher) {
        // The phone number is wrapped in TelecomOtpRequest unchanged.
        fetchTelecomOtpBlock(request = {
            getAuthApi().fetchTelecomOtp(
                TelecomOtpRequest(phoneNumber = phoneNumber)
            )
        })
    }

    override suspend fun activateSubscription(request: ActivateSubscriptionRequest)
            : Result<SubscriptionResponse> = withContext(ioDispatcher) {
        // The request object is passed through to the auth API as it is.
        activateSubscriptionBlock(request = { getAuthApi().activateSubscription(request) })
    }

    suspend fun fetchStarzplayToken(clientId: String): Result<IspTokenResponse> =
        withContext(ioDispatcher) {
            fetchStarzplayTokenBlock(request = { getContentApi().fetchStarzplayToken(clientId) })
        }

    suspend fun checkPassword(password: String): Result<PasswordLoginResponse> =
        withContext(ioDispatcher) {
            checkPasswordBlock(request = { getAuthApi().checkPassword(PasswordLoginRequest(password)) })
        }

    suspend fun updateContinueWatching(
        assetId: String,
        packageToken: String,
        status: Boolean
    ): Result<Boolean> = withContext(ioDispatcher) {
        // The three parameters map one-to-one onto the DTO fields.
        updateContinueWatchingBlock(request = {
            getContentApi().updateContinueWatching(
                ContinueWatchingDto(
                    assetId = assetId,
                    packageToken = packageToken,
                    status = status
                )
            )
        })
    }

    override suspend fun fetchByProviderType(providerType: ContentProviderType):  Result<IspRedirectResponse> = withContext(ioDispatcher) {
        fetchByProviderTypeBlock(request = {getAuthApi().fetchByProviderType(providerType)})
    }



    suspend fun fetchConsentUser(accessToken: String, consentId: String): Result<Map<String,String?>> =
        withContext(ioDispatcher) {
            fetchConsentUserBlock(request = {
                getContentApi().fetchConsentedUser(accessToken, consentId)
            })
        }

    override suspend fun activateVoucher(code: String): Result<ActivateVoucherResponse> =withContext(ioDispatcher){
        activateVoucherBlock(request = {
            getContentApi().activateVoucher(code)
        })
    }

    override suspend fun linkIspAccount(token: String, customerId:String?): Result<LinkIspResponse> =
        withContext(ioDispatcher) {
            // The token is prefixed with "ISP ", so "t1" is sent as "ISP t1". The customer id may
            // be null.
            linkIspAccountBlock(request = {
                getAuthApi().linkIspAccount("ISP $token", customerId =customerId)
            })
        }

    override suspend fun approveQrLogin(qrCode: String): Result<Unit> = withContext(ioDispatcher) {
        // The QR code is wrapped in ApproveQrRequest.
        approveQrLoginBlock(request = { getAuthApi().approveQrLogin(ApproveQrRequest(qrCode)) })
    }

    suspend fun checkStatus(qrCode: String): Result<QrStatusResponse> = withContext(ioDispatcher) {
        checkStatusBlock(request = { getAuthApi().checkStatus(qrCode) })
    }

    suspend fun getIspState(customerId:String,brandName:String): Result<IspAssociationResponse> = withContext(ioDispatcher) {
        getIspStateBlock(request = { getContentApi().getIspAssociation(customerId,brandName) })
    }

    /**
     * The nullable token is passed straight to the auth API's checkPassword overload. This is not
     * the PasswordLoginRequest form used by checkPassword above.
     */
    suspend fun checkPasswordState(token: String?): Result<PasswordCheckResponse> =
        withContext(ioDispatcher) {
            checkPasswordStateBlock(request = {
                getAuthApi().checkPassword(token)
            })
        }

    override suspend fun createQrLoginSession(): Result<QrLoginSessionResponse> = withContext(ioDispatcher) {
        // Sends deviceInfo.id as it is, even when it is empty. The magic-link and reset-code calls
        // turn an empty id into null instead.
        createQrLoginSessionBlock(request = { getContentApi().createQrLoginSession(deviceInfo.id) })
    }

    suspend fun fetchBrandingWithRetry(): Result<BrandingInfo> = withContext(ioDispatcher) {
        // Always asks for the content config along with the branding.
        fetchBrandingWithRetryBlock(request = {
            getContentApi().getBranding(withContentConfig = true)
        })
    }




    suspend fun fetchRemoteConfig(coun: String?): Result<RemoteConfigResponse> =
        withContext(ioDispatcher) {
            // A null country value is passed through to the API unchanged.
            fetchRemoteConfigBlock( request = { getContentApi().getRemoteConfig(coun) })
            }

    suspend fun fetchMikaConfig(): Result<RemoteConfigResponse> = withContext(ioDispatcher) {
        fetchMikaConfigBlock(request = {
            getContentApi().getMikaConfig()
        })
    }

    suspend fun fetchLocaleStrings(locale: String, platform: String): Result<Map<String,Any>> = withContext(ioDispatcher) {
        // The API takes platform before locale, the reverse of this method's parameter order.
        fetchLocaleStringsBlock( request = { getContentApi().getLocaleStrings(platform,locale) })
    }

    override suspend fun fetchPasswordRegex(): Result<PasswordRegexResponse> = withContext(ioDispatcher) {
        fetchPasswordRegexBlock(request = { getContentApi().getPasswordRegex() })
    }

    override suspend fun fetchActiveSubscription(): Result<ActiveSubscriptionResponse> = withContext(ioDispatcher) {
        fetchActiveSubscriptionBlock(request = { getContentApi().getActiveSubscription() })
    }

    suspend fun fetchContentToken(assetId: String): Result<String> = withContext(ioDispatcher) {
        // The asset id is sent in the phone field of SendSmsRequest.
        fetchContentTokenBlock( request = {
            getContentApi().getContentToken(SendSmsRequest(phone = assetId))
        })

    }

    suspend fun fetchPlayerState(): Result<BoolResponse> = withContext(ioDispatcher) {
        fetchPlayerStateBlock(request = { getContentApi().review() })
    }

    suspend fun fetchContinueWatching(): Result<List<Favorite>> = withContext(ioDispatcher) {
        // Items flagged isDeleted are dropped and the rest keep their order. For example, [a,
        // b(deleted), c] gives [a, c].
        fetchContinueWatchingBlock(request = {
            with(getContentApi().getContinueWatching()) {
                data.filter { !it.isDeleted }
            }
        })

    }

    suspend fun fetchIspInfo(token: String?): Result<IspResolveResponse> = withContext(ioDispatcher) {
        // A null token is formatted by the string template as "ISP null".
        fetchIspInfoBlock( request = {
            getContentApi().resolveIspInfo(
                authorization = "ISP $token"
            )
        })
    }

    override suspend fun getIspRedirection(token: String?): Result<IspRedirectResponse?> = withContext(ioDispatcher) {
        // Builds its header the same way as fetchIspInfo. The Result may wrap a null response.
        getIspRedirectionBlock(request = {
            getContentApi().getIspRedirection(
                authorization = "ISP $token"
            )
        })
    }

    override suspend fun fetchDeviceInfo(): Result<DeviceProfile> = withContext(ioDispatcher) {
        fetchDeviceInfoBlock(request = { getContentApi().getDevice() })
    }



    suspend fun fetchSafeMode(): Result<SafeModeResponse> = withContext(ioDispatcher) {
        fetchSafeModeBlock(request = { getContentApi().getSafeMode() })
    }

    suspend fun getStreamUrl(symfonySessionToken:String): Result<StreamUrlResponse> = withContext(ioDispatcher) {
        // The session token is sent as "Bearer <token>".
        getStreamUrlBlock( request = { getContentApi().getStreamUrl("Bearer $symfonySessionToken") })
    }

    suspend fun fetchIspCredentials(map: String?): Result<IspCredentialsResponse> = withContext(ioDispatcher) {
        // The map is handed to the block together with a lambda that takes two values from it and
        // passes them to getCredentials.
        fetchIspCredentialsBlock(map = map, request = { eqSig, keyId ->getContentApi().getCredentials(eqSig,keyId) })
    }

    suspend fun fetchMikaAssets(language: String?, slug: String?): Result<List<Asset>> = withContext(ioDispatcher) {
        // The slug becomes the request's slugs and the language becomes its locale. Either one may
        // be null.
        fetchMikaAssetsBlock( request = {
            getContentApi().getMikaAssets(assets =  AssetsRequest(
                slugs = slug,
                locale = language
            ))
        })
    }

    override suspend fun loginWithPassword(username: String, password: String, flag: Boolean) =
        withContext(ioDispatcher) { LoginFlow(this@FavoriteRepository, username, password)() }

    /**
     * Delegates to checkPasswordSet on the IO dispatcher.
     */
    override suspend fun checkAccountExists(email: String) = withContext(ioDispatcher) { checkPasswordSet(email) }

    /**
     * Runs the same SendSmsCode action as requestLoginCode.
     */
    override suspend fun verifyEmail(email: String) = withContext(ioDispatcher) { SendSmsCode(email, this@FavoriteRepository)() }

    /** Exchanges the stored refresh token for a new session. */
    override suspend fun refreshSession() = withContext(ioDispatcher) {
        // The refresh token is read from the session store at the moment of the call.
        LoginAction(localUserAuthDataSource.refreshToken, this@FavoriteRepository)()
    }

    /** Deletes the Firebase user, if one is signed in. */
    override suspend fun deleteUser(): Result<Unit> = runCatchingWithLog {
        // With no signed-in user the safe calls yield null and nothing is deleted. Otherwise await
        // suspends until Firebase finishes, and a failed task throws from await.
        FirebaseAuth.getInstance().currentUser?.delete()?.await()
        Unit
    }

    /**
     * The deviceInfo parameter shadows the property of the same name, so the device passed in by
     * the caller is the one reported.
     */
    override suspend fun getAppVersionInfo(deviceInfo: DeviceInfo, appVersion: String) =
        withContext(ioDispatcher) { ReportDeviceInfoCoroutine(this@FavoriteRepository, deviceInfo)() }

    /**
     * Not moved to the IO dispatcher, so LoadAccount runs on the caller's context.
     */
    override suspend fun fetchAccountStatus() = LoadAccount(this)()

    override suspend fun loginWithFirebase() = withContext(ioDispatcher) { FirebaseTokenSignIn(this@FavoriteRepository)() }

    /** Sets the password with the stored reset token, which logs the user in. */
    override suspend fun loginWithPasswordRemote(recaptchaToken: String?, token: String) = withContext(ioDispatcher) {
        // Builds a PasswordLoginJob with the given token and invokes it on the IO dispatcher.
        with(PasswordLoginJob(this@FavoriteRepository, token)) { invoke() }
    }

    override suspend fun loginWithToken(accessToken: String) =
        withContext(ioDispatcher) { LoginAction(accessToken, this@FavoriteRepository)() }

    /**
     * Runs the same ClearSessionTask as clearSession.
     */
    override suspend fun logout() = withContext(ioDispatcher) { ClearSessionTask(this@FavoriteRepository)() }

    /** Exchanges a magic-link code for tokens; stored like a QR login, then the user's credentials load. */
    override suspend fun loginWithMagicLink(accessToken: String): Result<Boolean> = withContext(ioDispatcher) {
        runCatchingWithLog {
            // An empty device id is sent as null.
            val tokens = getContentApi().loginWithMagicLink(accessToken, deviceInfo.id.ifEmpty { null })
            // Logged in only when a non-empty auth token comes back.
            val loggedIn = !tokens.authToken.isNullOrEmpty()
            // All three tokens are stored even when the login failed. A later read of the store
            // can see a reset or refresh token without an auth token.
            localUserAuthDataSource.setAuthTokens(tokens.resetToken, tokens.authToken, tokens.refreshToken)
            localUserAuthDataSource.setLoggedIn(loggedIn)
            // Credentials are loaded only after a successful login, and the loader's return value
            // is ignored.
            if (loggedIn) UserCredentialsLoader(this@FavoriteRepository)()
            loggedIn
        }
    }

    /**
     * The nonce is handed to QrLoginPollAction along with this repository.
     */
    override suspend fun loginWithQrCode(consumeNonce: String) =
        withContext(ioDispatcher) { QrLoginPollAction(this@FavoriteRepository, consumeNonce)() }

    /**
     * Delegates to checkSafeMode.
     */
    override suspend fun fetchSafeModeValue(deviceToken: String) = checkSafeMode()

    /**
     * Stores three empty strings as the testing environment. Clients already cached keep the base
     * URL they were built with.
     */
    override suspend fun resetTestingState() = localUserAuthDataSource.setTestingEnv("", "", "")

    override suspend fun clearSession() = withContext(ioDispatcher) { ClearSessionTask(this@FavoriteRepository)() }

    override suspend fun requestLoginCode(email: String) =
        withContext(ioDispatcher) { SendSmsCode(email, this@FavoriteRepository)() }

    /** Checks the code; the reset token it answers is stored for setting the password. */
    override suspend fun verifyLoginCode(email: String, code: String): Result<Boolean> = withContext(ioDispatcher) {
        runCatchingWithLog {
            // Sends true as the third argument, and an empty device id is replaced by null.
            val tokens = getContentApi().verifyResetCode(email, code, true, deviceInfo.id.ifEmpty { null })
            localUserAuthDataSource.setAuthTokens(tokens.resetToken, tokens.authToken, tokens.refreshToken)
            // Succeeds when either a reset token or an auth token is non-empty. For example, reset
            // "r" with auth null gives true, and both null gives false. The tokens are stored
            // either way.
            !tokens.resetToken.isNullOrEmpty() || !tokens.authToken.isNullOrEmpty()
        }
    }

    /**
     * Another name for fetchPasswordRegex.
     */
    override suspend fun fetchPasswordRules() = fetchPasswordRegex()

    /**
     * True when UserCredentialsLoader returns a non-null value.
     */
    override suspend fun syncSession() = withContext(ioDispatcher) { UserCredentialsLoader(this@FavoriteRepository)() != null }

    override suspend fun setSafeModeValue(value: String): Result<Unit> =
        withContext(ioDispatcher) { runCatchingWithLog { getContentApi().setSafeMode(value) } }

    /** The device's push token; a failed lookup is a failed Result. */
    override suspend fun requestOtp(msisdn: String, channelType: String?) = fetchTelecomOtp(msisdn)

    /**
     * Delegates to verifyTelecomOtp.
     */
    override suspend fun verifyOtp(mobileNumber: String, otp: String) = verifyTelecomOtp(mobileNumber, otp)

    /**
     * Delegates to fetchSubscriptionLatest.
     */
    override suspend fun fetchSubscriptionStatus() = fetchSubscriptionLatest()

    /** Whether the user should still be asked to rate the content. */
    suspend fun fetchPromptStatus(id: String) = withContext(ioDispatcher) { RatingVisibilityAction(id, this@FavoriteRepository)(this) }

    /**
     * Returns only matchItems from the response to getMikaMatches(1, 25).
     */
    override suspend fun fetchMatches() = withContext(ioDispatcher) { runCatchingWithLog { getContentApi().getMikaMatches(1, 25).matchItems } }

    /** Opens the rating session of a watched show, season and episode (ids may be empty): its rating id. */
    suspend fun createSession(showContentType: String, showId: String, seasonId: String, episodeId: String) =
        withContext(ioDispatcher) { FetchRatingIdLambda(this@FavoriteRepository, showContentType, showId, seasonId, episodeId)(this) }

    /**
     * Runs on the caller's dispatcher and wraps the push provider's token in a Result.
     */
    suspend fun getDeviceToken(): Result<String> = runCatchingWithLog { firebaseManager.fetchToken() }

    /**
     * APP_VERSION is passed to RegisterDeviceCoroutine in registerDevice.
     */
    private companion object {
        /** The app version the device registers with. */
        const val APP_VERSION = "2.35.4"
    }
}
