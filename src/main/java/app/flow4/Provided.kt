package app.flow4

/**
 * A MarkerSupertype carrying a license key, which getProvidedLicenseKey returns.
 */
data class Provided(
    val licenseKey: String,
) : MarkerSupertype
