/*
 * Runs one license check for the manager: after a wait it sends the app's package name and license
 * key, then maps the reply to a Granted or Denied status plus a matching event. A failed request
 * or an unreadable reply both fall back to a grant.
 */
package player.licensing

import app.playback4.NamedCategory
import app.playback4.NamedLabel
import player.analytics.AnalyticsLicenseData
import player.analytics.LicenseData
import player.errors.ErrorCategory
import player.events.LicenseValidatedData
import player.serialization.SerializerHolder
import player.util.toMillis

internal class LicenseCheckCoroutine(
    private val manager: LicenseManager
) {

    suspend fun run() {
        val packageName = manager.configService.context.applicationContext.packageName
        val licenseKey = manager.licenseKeyHolder.key

        val call = LicenseCallData(domain = packageName, key = licenseKey, version = "3.127.0")
        // Waits the smaller of the two configured delays, so 5000 and 2000 ms gives a 2000 ms
        // wait.
        val delay = minOf(manager.configService.playerConfig.retryConfig.delay,
            toMillis(manager.configService.licenseRetryDelay))
        kotlinx.coroutines.delay(delay)
        when (val response = manager.requestLicense(call)) {
            is NamedLabel -> handleFallbackLicense(response.name)
            is NamedCategory -> manager.emitFallbackGranted()
        }
    }

    private fun handleFallbackLicense(jsonResponse: String?) {
        // Null or undecodable JSON leaves data null, which makes the elvis at the end grant the
        // fallback.
        val data = jsonResponse?.let {
            runCatching {
                SerializerHolder.json4.decodeFromString(LicenseCallResponse.serializer(), it)
            }.getOrNull()
        }

        data?.also {
            // The match is exact and case sensitive; any other status, null included, denies and
            // reports the server message.
            if ("granted" == it.status) {
                manager.status = LicenseStatus.Granted
                manager.eventEmitter.post(
                    LicenseValidatedData(
                        LicenseData(
                            AnalyticsLicenseData(
                                tracking = it.analyticsKey
                            )
                        )
                    )
                )
            } else {
                manager.status = LicenseStatus.Denied
                manager.deficiencyService.eventEmitter.post(
                    manager.deficiencyService.deficiencyFactory
                        .create(ErrorCategory.LicenseAuthenticationFailed, it.message)
                )
            }
        } ?: manager.emitFallbackGranted()
    }

}
