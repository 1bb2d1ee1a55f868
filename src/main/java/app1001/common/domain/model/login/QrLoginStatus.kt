/*
 * Maps raw status text onto a fixed set of login states.
 */
package app1001.common.domain.model.login



enum class QrLoginStatus {
    PENDING,
    APPROVED,
    CONSUMED,
    EXPIRED,
    UNKNOWN;

    companion object {
        fun from(value: String?): QrLoginStatus {
            // Matching ignores case; null or unrecognised text yields UNKNOWN.
            return entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
        }
    }
}
