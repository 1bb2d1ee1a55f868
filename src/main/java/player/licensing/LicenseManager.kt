/*
 * Holds the shared license status and does the network side of a license check: it posts the
 * encoded request to the licensing URL and offers the fallback grant used when the check gets no
 * usable reply. Status starts Pending and is changed by the check or the fallback. Disposing
 * cancels the job derived from the constructor's scope.
 */
package player.licensing

import app.core.Disposable
import app.mobile.support.createLoggerFromScope
import app.playback4.AdsBindingsFactory
import app.playback4.LicenseKeyHolder
import app.playback4.NamedBase
import app.playback4.NamedCategory
import app.playback4.PlayerEnvironment
import coroutine.util.CoroutineScope
import deficiencies.DeficiencyReporter
import kotlinx.coroutines.cancel
import player.analytics.AnalyticsLicenseData
import player.analytics.LicenseData
import player.serialization.SerializerHolder
import eventbus.EventEmitter
import player.events.LicenseValidatedData
import java.net.URL

internal class LicenseManager(
    coroutineScope: CoroutineScope,
    val eventEmitter: EventEmitter,
    val licenseKeyHolder: LicenseKeyHolder,
    val configService: PlayerEnvironment,
    val deficiencyService: DeficiencyReporter,
    val httpService: AdsBindingsFactory
) : Disposable {

    // Any failure while building or sending the request yields an empty failure result
    internal suspend fun requestLicense(data: LicenseCallData): NamedBase =
        runCatching {
            // A malformed licensing URL throws here, and runCatching catches it.
            val uri = URL(configService.licensingUrl)

            val body = SerializerHolder.json4
                .encodeToString(LicenseCallData.serializer(), data)

            httpService.post(
                url = uri,
                body = body,
                timeout = configService.licenseTimeoutMs,
                headers = mapOf("Origin" to "http://${data.domain}")
            )
        }.getOrElse { NamedCategory() }

    internal fun emitFallbackGranted() {
        status = LicenseStatus.Granted
        eventEmitter.post(
            LicenseValidatedData(
                LicenseData(
                    AnalyticsLicenseData(tracking = null)
                )
            )
        )
    }

    private val scopeJob = createLoggerFromScope(coroutineScope, logger = null)
    var status = LicenseStatus.Pending

    override fun dispose() {
        scopeJob.cancel()
    }

}
