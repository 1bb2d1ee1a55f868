/*
 * Sends the device info and the stored device token to the content API, returning a Result.
 */
package app.auth

import app1001.common.domain.model.device.DeviceInfo

class ReportDeviceInfoCoroutine(
    private val repository: FavoriteRepository,
    private val deviceInfo: DeviceInfo,
    ) {

    suspend operator fun invoke():Result<Unit> =runCatchingWithLog{
        // A failed or null token lookup is sent as an empty string instead of stopping the update.
        val deviceToken=repository.getDeviceToken().getOrNull().orEmpty()
        repository.getContentApi().updateDeviceInfo(deviceInfo, deviceToken, "2.35.4")
    }


}
