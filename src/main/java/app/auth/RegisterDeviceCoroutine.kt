/*
 * Registers the device with the content API from the info snapshot, the given token and the stored
 * device token, returning the response's device id in a Result.
 */
package app.auth

import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.device.DeviceRegistrationRequest

class RegisterDeviceCoroutine(
    private val repository: FavoriteRepository,
     private val infoSnapshot: DeviceInfo,
    private val token:String
) {

    suspend operator fun invoke(): Result<String?> = runCatchingWithLog {
        val resolvedToken = token
        // getOrNull turns a failed lookup into null, so registration still goes ahead.
        val deviceToken = repository.getDeviceToken().getOrNull()
        val request = DeviceRegistrationRequest(
            infoSnapshot.id,
            "Android",
            infoSnapshot.brand,
            infoSnapshot.manufacturer,
            infoSnapshot.model,
            resolvedToken,
            deviceToken
        )
        val response = repository.getContentApi().registerDevice(request)
        response.deviceId
    }
}
