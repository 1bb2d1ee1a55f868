/*
 * Turns a player DrmConfig into an HTTP license callback and packages it in a P_2. createDrmSource
 * creates a NetworkEngine and a reporter, gets the callback from buildDrmRequest, and passes it to
 * j_2 with the settings listed in its comment. buildDrmRequest picks the license type from the
 * config class and layers a preprocessing data source under a user-agent data source. It then
 * copies the non-null headers onto the callback and attaches the config's prepare-message callback
 * through setLicenseHandler.
 */
package app.player.drm

import C2.I_2
import C2.P_2
import C2.j_2
import C2.r_2
import app.adapter.TaggedCallbackAdapter
import app.constants.HttpDrmCallback
import app.deficiency.DeficiencyReporter
import app.deficiency.DeficiencyType
import app.di2.AdsMeasurement
import com.bitmovin.player.api.network.NetworkEngine
import app.errors.DrmException
import app.networking.DownloadProgressBar
import app.offline.download.ProfileInstallCallback
import app.requests.DrmLicenseType
import app.support2.AppCallbacks
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.PrepareMessageCallback
import com.bitmovin.player.api.drm.WidevineConfig
import datasource.http.PreprocessingDataSourceFactory
import datasource.http.UserAgentDataSourceFactory
import player.PlayerDefaults

/**
 * Each call builds its own NetworkEngine and reporter and passes no metadata delegate, so separate
 * sources share none of these objects.
 */
@Suppress("LongParameterList")
@Throws(DrmException::class)
fun createDrmSource(drmConfig: DrmConfig, userAgent: String, appCallbacks: AppCallbacks): P_2 {
    val engine = NetworkEngine()
    // Passed below as the DeficiencyReporter that receives the header problems found in
    // buildDrmRequest.
    val reporter = com.google.firebase.crashlytics.internal.common.j_2(appCallbacks, 16)
    val drmCallback =
        buildDrmRequest(
            drmConfig = drmConfig,
            userAgent = userAgent,
            metaDataDelegate = null,
            playerConfig = PlayerDefaults.DEFAULT_CONFIG,
            deficiencyReporter = reporter,
            networkEngine = engine
        )

    // uuid, media drm provider, license callback, key request parameters, multi session,
    // clear content track types, play clear samples without keys, load error policy, keepalive in ms
    val callback = j_2(
        drmConfig.uuid, I_2.d, drmCallback, hashMapOf(),
        false, intArrayOf(),
        true, ProfileInstallCallback(22),
        300_000
    )

    return P_2(callback, r_2())
}

@Suppress("LongParameterList")
@Throws(DrmException::class)
fun buildDrmRequest(
    drmConfig: DrmConfig,
    userAgent: String,
    metaDataDelegate: TaggedCallbackAdapter?,
    playerConfig: com.bitmovin.player.api.PlayerConfig,
    deficiencyReporter: DeficiencyReporter,
    networkEngine: NetworkEngine
): HttpDrmCallback {
    // These flags drive the handler choice at the end. The when below has already thrown for any
    // other config type, so exactly one of them is true there.
    val isWidevine = drmConfig is WidevineConfig
    val isNagra = drmConfig is NagraConnectConfig
    val isPlayReady = drmConfig is PlayReadyConfig
    val licenseUrl = drmConfig.licenseUrl
    // ClearKey is rejected with IllegalStateException rather than DrmException, so a caller that
    // catches only DrmException will not catch that case.
    val drmLicenseType: DrmLicenseType = when (drmConfig) {
        is WidevineConfig -> DrmLicenseType.DrmLicenseWidevine
        is PlayReadyConfig -> DrmLicenseType.DrmLicensePlayReady
        is NagraConnectConfig -> DrmLicenseType.DrmLicenseNagraConnect
        is ClearKeyConfig -> throw IllegalStateException("Unexpected networking setup for ClearKey requested.")
        else -> {
            throw DrmException("Unsupported DRM config: $drmConfig", null)
        }
    }
    val preprocessor = PreprocessingDataSourceFactory(
        drmLicenseType = drmLicenseType,
        httpDataSourceFactory = DownloadProgressBar.createDataSourceFactory(networkEngine, false),
        metaDataDelegate = metaDataDelegate
    )

    // The second argument is true only for a PlayReady config that has a license URL.
    val licenseCallback = HttpDrmCallback(
        licenseUrl, isPlayReady && licenseUrl != null,
        UserAgentDataSourceFactory(
            userAgent, drmLicenseType, preprocessor,
            playerConfig = playerConfig,
            deficiencyReporter = deficiencyReporter
        )
    )

    // Headers with a null key or value are dropped and reported
    val originHeaders = drmConfig.httpHeaders ?: emptyMap()
    // Example: headers {a=1, b=null} keep only a=1, so the size check below counts one dropped
    // entry and reports key b.
    val headers = originHeaders.mapNotNull {
        if (it.key == null || it.value == null) {
            return@mapNotNull null
        }
        it.key!! to it.value!!
    }.toMap()

    if (headers.size != originHeaders.size) {
        val count = originHeaders.size - headers.size
        val headerErrorMessage =
            "There are $count" + " DRM HTTP header with `null` key or value. " +
                    "Filtered header key values: " + (originHeaders.keys - headers.keys)
        deficiencyReporter.report(DeficiencyType.General, headerErrorMessage)
    }

    headers.forEach { entry ->
        licenseCallback.setExtraHeader(
            entry.key,
            entry.value
        )
    }

    when {
        // Each cast matches the type test stored in its flag, so it cannot fail here.
        isWidevine -> setLicenseHandler(licenseCallback, (drmConfig as WidevineConfig).prepareMessageCallback)
        isNagra -> setLicenseHandler(
            licenseCallback,
            (drmConfig as NagraConnectConfig).prepareMessageCallback
        )

        isPlayReady -> setLicenseHandler(
            licenseCallback,
            (drmConfig as PlayReadyConfig).prepareMessageCallback
        )
    }
    return licenseCallback
}

/**
 * Installs the prepare-message callback as the license callback's token holder. A null callback
 * leaves the license callback unchanged.
 */
fun setLicenseHandler(licenseCallback: HttpDrmCallback, plc: PrepareMessageCallback?) {
    if (plc != null) {
        licenseCallback.setTokenHolder(AdsMeasurement(plc, 18))
    }
}
