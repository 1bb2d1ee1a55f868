package app.flow4

import licensing.LicenseResult

/**
 * A LicenseResult with an optional message and no license key.
 */
data class Denied(val message: String?) : LicenseResult()
