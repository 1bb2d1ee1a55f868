package app.flow4

/**
 * Wraps a license key as a DependencyCreator with data-class equality.
 */
data class Authenticated(val licenseKey: String) : DependencyCreator
