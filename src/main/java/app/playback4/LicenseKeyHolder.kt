/*
 * Holds one key string as an immutable value that is compared by its content.
 */
package app.playback4

internal data class LicenseKeyHolder(val key: String)
