package app.account

import app1001.common.domain.model.AuthState
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.device.DeviceRegistrationResponse
import app1001.common.domain.model.isp.ISPResponse
import app1001.common.domain.model.login.PasswordRegexResponse
import app1001.common.domain.model.login.PasswordRegexRule
import app1001.common.domain.model.login.QrLoginPollResponse
import app1001.common.domain.model.login.QrLoginSessionResponse
import app1001.common.domain.model.login.SendSMSResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The signed-in account: sign-in in all its forms, session, device, safe mode and testing environment. */
interface AccountRepository {
    val userCredentials: MutableStateFlow<UserCredentials>

    /** The time of the last change to the stored session data. */
    val localDataUpdates: StateFlow<Long?>

    /** Signed in (with the user) or anonymous, following each change of the stored session. */
    val authState: StateFlow<AuthState>

    suspend fun loginWithPassword(username: String, password: String, flag: Boolean): Result<Boolean>

    suspend fun checkAccountExists(email: String): Result<Boolean>

    suspend fun verifyEmail(email: String): Result<SendSMSResponse>

    suspend fun clearUserData(): Result<Unit>

    suspend fun refreshSession(): Result<Boolean>

    suspend fun handleSessionError(): Result<Unit>

    suspend fun getAppVersionInfo(deviceInfo: DeviceInfo): Result<Unit>

    suspend fun requestLoginCode(email: String): Result<SendSMSResponse>

    suspend fun verifyLoginCode(code: String, deviceToken: String): Result<Boolean>

    suspend fun fetchDeviceInfo(): Result<DeviceRegistrationResponse>

    suspend fun fetchPasswordRules(): Result<PasswordRegexResponse>

    /** Each rule with whether the password being typed meets it (false at first). */
    suspend fun fetchPasswordRegex(): Result<List<Pair<PasswordRegexRule, Boolean>>>

    suspend fun fetchAccountStatus(): Result<ISPResponse>

    suspend fun isLoggedInAndSync(): Boolean

    suspend fun loginWithFirebase(): Result<Boolean>

    suspend fun loginWithPasswordRemote(token: String, recaptchaToken: String?): Result<Boolean>

    suspend fun loginWithToken(accessToken: String): Result<Boolean>

    suspend fun logoutAndNotify(): Result<Unit>

    suspend fun loginWithMagicLink(accessToken: String): Result<Boolean>

    suspend fun recordAuthEvent(authMethod: String, isSuccess: Boolean)

    suspend fun loginWithQrCode(consumeNonce: String): Result<QrLoginPollResponse>

    /** Starts a QR login of this device: the session whose QR code a signed-in phone scans. */
    suspend fun createQrLoginSession(): Result<QrLoginSessionResponse>

    /** Approves, as the signed-in user, the device login whose QR code was scanned. */
    suspend fun approveQrLogin(scanToken: String): Result<Unit>

    suspend fun registerDevice(deviceInfo: DeviceInfo?)

    suspend fun setSafeMode(isSafeModeDevice: Boolean): Result<Unit>

    suspend fun fetchSafeModeValue(deviceToken: String): Result<Boolean>

    suspend fun setGracePeriodAlert(accountId: String, shouldShow: Boolean)

    suspend fun setTestingEnv(env: String?, userId: String?, accessToken: String?): Result<Unit>

    suspend fun resetTestingState(): Result<Unit>
}
