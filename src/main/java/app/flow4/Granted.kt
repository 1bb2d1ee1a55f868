package app.flow4

import analytics.dtos.FeatureConfigContainer
import licensing.LicenseResult

/**
 * A LicenseResult carrying a license key and an optional feature configuration.
 */
data class Granted(
    val licenseKey: String,
    val featureConfigContainer: FeatureConfigContainer?,
) : LicenseResult()
