/*
 * Implements the account repository by passing login, QR, session, safe-mode and device calls to
 * the remote account and middleware data sources, and by keeping the local session store in step
 * with them. The authentication state comes from the store's update flow. Each update re-reads the
 * stored credentials, copies them into userCredentials and switches the UserTracking and Braze
 * identity before emitting LoggedIn or Anonymous. The Firebase, remote-password, token, magic-link
 * and QR logins report success through recordAuthEvent. The logout and session-error paths end in
 * clearUserData.
 */
package prefetch

import android.content.Context
import app.account.AccountRepository
import analytics.LocalAnalyticsDataSourceHelper
import app.auth.runCatchingWithLog
import app.coroutines.flow.AppPreferences
import app.content.pipeline.SubscriptionActionRouter
import app.local.AccountDataSource
import app.local.MiddlewareDataSource
import app.local.UserSessionStore
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app.util3.AnalyticsHolder
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.login.QrLoginStatus
import app1001.common.domain.model.safeMode.SafeModeValues
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import app.analytics4.TRACK_LOGIN
import app.analytics4.TRACK_LOGOUT
import app.analytics4.trackLoginTypeEvent
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.account.User
import com.braze.Braze
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.update
import tracking.UserTracking
import timber.log.Timber

class AuthRepositoryImpl(
    private val accountDataSource: AccountDataSource,
    val localUserAuthDataSource: UserSessionStore,
    private val localDataSource: LocalDataSourceImpl,
    private val middlewareDataSource: MiddlewareDataSource,
    private val dispatcherHolder: AppPreferences,
    private val loginPreferences: SubscriptionActionRouter,
    private val localAnalyticsDataSourceHelper: LocalAnalyticsDataSourceHelper,
    private val context: Context,
) : AccountRepository {

    /**
     * Seeded once from the store at construction; inside this class it is updated again only by
     * the authState transform, so it reflects new logins only as that flow runs.
     */
    override val userCredentials = MutableStateFlow(localUserAuthDataSource.userCredentials)
    override val localDataUpdates = localUserAuthDataSource.localDataUpdateFLow.toStateFlow()

    /**
     * Source form of the collector in app/flow/dispatch/CollectorDispatcher (mode 4): on each change
     * of the stored session the credentials state is updated first, then tracking and messaging
     * switch to the user, or to the anonymous identity when nobody is logged in.
     */
    override val authState: StateFlow<AuthState> = localDataUpdates.transform {
        // Credentials are read from the store rather than from the emitted update, so the flow's
        // element serves only as a trigger to re-read.
        val credentials = localUserAuthDataSource.userCredentials
        userCredentials.update { credentials }
        emit(
            if (localUserAuthDataSource.isLoggedIn) {
                UserTracking.dispatchUserId(credentials.userId)
                Braze.getInstance(context).changeUser(credentials.userId)
                // A user with no stored emails gets an empty string as the email.
                AuthState.LoggedIn(User(credentials.userId, credentials.emails.firstOrNull() ?: "", credentials.mobileNumber))
            } else {
                Braze.getInstance(context).changeUser(null)
                UserTracking.dispatchUserId("anonymous")
                AuthState.Anonymous
            }
        )
    }.toStateFlow(AuthState.Anonymous)

    override suspend fun loginWithPassword(username: String, password: String, flag: Boolean) =
        accountDataSource.loginWithPassword(username, password, flag)

    override suspend fun checkAccountExists(email: String) = accountDataSource.checkAccountExists(email)

    override suspend fun verifyEmail(email: String) = accountDataSource.verifyEmail(email)

    /**
     * The four stores are wiped in one block, so an exception in an earlier step skips the later
     * ones.
     */
    override suspend fun clearUserData() = runCatchingWithLog {
        localAnalyticsDataSourceHelper.clearUserData()
        localDataSource.deleteUserData()
        localUserAuthDataSource.clearUserData()
        dispatcherHolder.clearAll()
    }

    override suspend fun refreshSession() = accountDataSource.refreshSession()
    /**
     * The middleware session is cleared before the remote delete; getOrThrow turns a failed
     * deletion into an exception, which skips the local wipe and the logout event and hands
     * control to onFailure.
     */
    override suspend fun handleSessionError() = runCatching {
        middlewareDataSource.clearSession()
        accountDataSource.deleteUser().getOrThrow()
        clearUserData()
        AnalyticsHolder.get().track(TRACK_LOGOUT)
    }.onFailure { throwable ->
        // Firebase errors other than the recent-login requirement still clear the local session
        if (throwable is FirebaseException && throwable !is FirebaseAuthRecentLoginRequiredException) {
            // When the failure came after the first clearSession, the middleware session is
            // cleared a second time here; non-Firebase failures and the recent-login case keep
            // local data and are only logged.
            middlewareDataSource.clearSession()
            clearUserData()
        }
        Timber.d(throwable)
    }

    override suspend fun getAppVersionInfo(deviceInfo: DeviceInfo) = runCatchingWithLog {
        // The elvis covers both a thrown lookup and a null versionName, so either case sends
        // "unknown".
        val appVersion = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        } ?: "unknown"

        // getOrThrow rethrows a remote failure inside the wrapper, so the caller receives a failed
        // result rather than a nested one.
        accountDataSource.getAppVersionInfo(deviceInfo, appVersion).getOrThrow()
    }

    override suspend fun requestLoginCode(email: String) = middlewareDataSource.requestLoginCode(email)

    override suspend fun verifyLoginCode(
        code: String,
        deviceToken: String,
    ) = middlewareDataSource.verifyLoginCode(code, deviceToken)

    override suspend fun fetchDeviceInfo() = middlewareDataSource.fetchDeviceInfo()

    override suspend fun fetchPasswordRules() = middlewareDataSource.fetchPasswordRules()

    /**
     * Every returned regex is paired with false, for example two rules give [(r1, false), (r2,
     * false)]; an exception while mapping becomes a failed result.
     */
    override suspend fun fetchPasswordRegex() = accountDataSource.fetchPasswordRegex()
        .mapCatching { response -> response.data.map { regexDto -> regexDto to false } }

    override suspend fun fetchAccountStatus() = accountDataSource.fetchAccountStatus()

    /**
     * No network call is made without a stored login; the answer is then false.
     */
    override suspend fun isLoggedInAndSync() = if (localUserAuthDataSource.isLoggedIn) {
        middlewareDataSource.syncSession()
    } else {
        false
    }

    /**
     * onSuccess passes the returned Boolean, so a successful call carrying false records nothing.
     */
    override suspend fun loginWithFirebase(): Result<Boolean> = accountDataSource.loginWithFirebase()
        .also { result -> result.onSuccess { recordAuthEvent("firebase", it) } }

    override suspend fun loginWithPasswordRemote(
        token: String,
        recaptchaToken: String?,
    ): Result<Boolean> = accountDataSource.loginWithPasswordRemote(recaptchaToken, token)
        .also { result -> result.onSuccess { recordAuthEvent("password", it) } }

    override suspend fun loginWithToken(accessToken: String): Result<Boolean> = accountDataSource
        .loginWithToken(accessToken)
        .also { result -> result.onSuccess { recordAuthEvent("password", it) } }

    /**
     * The remote logout is skipped when no one is stored as logged in; the local data is cleared
     * on the success path and again on any failure.
     */
    override suspend fun logoutAndNotify() = runCatching {
        if (localUserAuthDataSource.isLoggedIn) accountDataSource.logout()
        clearUserData()
        AnalyticsHolder.get().track(TRACK_LOGOUT)
    }.onFailure {
        clearUserData()
        Timber.d(it)
    }

    override suspend fun loginWithMagicLink(accessToken: String): Result<Boolean> = accountDataSource
        .loginWithMagicLink(accessToken)
        .also { result -> result.onSuccess { recordAuthEvent("magic_link", it) } }

    /**
     * The A/B test model reads the user id from the store, so the login call must have saved the
     * new credentials before this runs.
     */
    override suspend fun recordAuthEvent(authMethod: String, isSuccess: Boolean) {
        if (isSuccess) {
            AbTestModel.updateForUserId(localUserAuthDataSource.userCredentials.userId)
            AnalyticsHolder.get().track(TRACK_LOGIN)
            AnalyticsHolder.get()
                .track(trackLoginTypeEvent(authMethod))

            loginPreferences.activateVoucher()
        }
    }

    /**
     * Only a CONSUMED status that carries tokens counts as a login; every other poll result passes
     * through without an event.
     */
    override suspend fun loginWithQrCode(consumeNonce: String) = accountDataSource.loginWithQrCode(consumeNonce)
        .also { pollResult ->
            pollResult.onSuccess { response ->
                if (response.qrStatus == QrLoginStatus.CONSUMED && response.hasTokens) {
                    recordAuthEvent("qr", true)
                }
            }
        }

    override suspend fun createQrLoginSession() = accountDataSource.createQrLoginSession()

    override suspend fun approveQrLogin(scanToken: String) = accountDataSource.approveQrLogin(scanToken)

    override suspend fun registerDevice(deviceInfo: DeviceInfo?) {
        accountDataSource.registerDevice(deviceInfo)
    }

    /**
     * The Boolean is mapped to a SafeModeValues entry, and that entry's name is the string stored
     * in the middleware.
     */
    override suspend fun setSafeMode(isSafeModeDevice: Boolean) = SafeModeValues
        .valueFor(isSafeModeDevice)
        .name
        .let { middlewareDataSource.setSafeModeValue(it) }

    override suspend fun fetchSafeModeValue(deviceToken: String) = accountDataSource
        .fetchSafeModeValue(deviceToken)

    override suspend fun setGracePeriodAlert(accountId: String, shouldShow: Boolean) = localUserAuthDataSource
        .setShouldShowGracePeriodAlert(accountId, shouldShow)

    /**
     * Null arguments are stored as empty strings, and any exception from the store is returned as
     * a failed result.
     */
    override suspend fun setTestingEnv(env: String?, userId: String?, accessToken: String?) = runCatching {
        localUserAuthDataSource.setTestingEnv(env.orEmpty(), userId.orEmpty(), accessToken.orEmpty())
    }

    override suspend fun resetTestingState(): Result<Unit> = runCatchingWithLog {
        accountDataSource.resetTestingState()
    }
}
