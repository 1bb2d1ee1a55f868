package app.local

import app1001.common.domain.model.device.DeviceRegistrationResponse
import app1001.common.domain.model.login.PasswordRegexResponse
import app1001.common.domain.model.login.SendSMSResponse
import app1001.common.service.login.model.FavoriteItem

/** The user-data side of the middleware: session, login codes, device, safe mode, favourites. */
interface MiddlewareDataSource {
    /** Ends the session on the server. */
    suspend fun clearSession(): Result<Unit>

    suspend fun requestLoginCode(email: String): Result<SendSMSResponse>

    /** Checks the code sent to the identifier; true once the account may set its password. */
    suspend fun verifyLoginCode(email: String, code: String): Result<Boolean>

    suspend fun fetchDeviceInfo(): Result<DeviceRegistrationResponse>

    suspend fun fetchPasswordRules(): Result<PasswordRegexResponse>

    /** Loads the signed-in user's credentials; false when they could not be loaded. */
    suspend fun syncSession(): Boolean

    suspend fun setSafeModeValue(value: String): Result<Unit>

    suspend fun fetchFavorites(): Result<List<FavoriteItem>>
}
