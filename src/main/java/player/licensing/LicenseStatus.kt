/*
 * License check states; Pending holds until a reply or fallback decides.
 */
package player.licensing

internal enum class LicenseStatus {
    Pending, Granted, Denied
}
