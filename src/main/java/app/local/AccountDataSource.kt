/*
 * Declares the account operations of the middleware as suspend calls. Every member except
 * resetTestingState reports its outcome in a Result, so callers handle failure by inspecting the
 * returned value. The interface itself fixes no order between the sign-in, session, device and
 * account calls.
 */
package app.local

import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.isp.ISPResponse
import app1001.common.domain.model.login.PasswordRegexResponse
import app1001.common.domain.model.login.QrLoginPollResponse
import app1001.common.domain.model.login.QrLoginSessionResponse
import app1001.common.domain.model.login.SendSMSResponse

/** The account side of the middleware: sign-in in its forms, session, device and account state. */
interface AccountDataSource {
    /**
     * The flag is passed through unnamed; only an implementation gives it meaning.
     */
    suspend fun loginWithPassword(username: String, password: String, flag: Boolean): Result<Boolean>

    /** Whether an account (with a password) exists for the identifier. */
    suspend fun checkAccountExists(email: String): Result<Boolean>

    /** Sends a verification code to the identifier. */
    suspend fun verifyEmail(email: String): Result<SendSMSResponse>

    suspend fun refreshSession(): Result<Boolean>

    suspend fun deleteUser(): Result<Unit>

    suspend fun getAppVersionInfo(deviceInfo: DeviceInfo, appVersion: String): Result<Unit>

    suspend fun fetchPasswordRegex(): Result<PasswordRegexResponse>

    suspend fun fetchAccountStatus(): Result<ISPResponse>

    suspend fun loginWithFirebase(): Result<Boolean>

    /**
     * recaptchaToken is nullable, so this sign-in may be attempted without one.
     */
    suspend fun loginWithPasswordRemote(recaptchaToken: String?, token: String): Result<Boolean>

    suspend fun loginWithToken(accessToken: String): Result<Boolean>

    suspend fun logout(): Result<Unit>

    suspend fun loginWithMagicLink(accessToken: String): Result<Boolean>

    suspend fun loginWithQrCode(consumeNonce: String): Result<QrLoginPollResponse>

    suspend fun createQrLoginSession(): Result<QrLoginSessionResponse>

    suspend fun approveQrLogin(qrCode: String): Result<Unit>

    /**
     * The device info is nullable here, unlike in getAppVersionInfo, where it is required.
     */
    suspend fun registerDevice(request: DeviceInfo?): Result<Unit>

    suspend fun fetchSafeModeValue(deviceToken: String): Result<Boolean>

    /**
     * This is the only member with no Result, so a caller learns of failure only through a thrown
     * exception.
     */
    suspend fun resetTestingState()
}
