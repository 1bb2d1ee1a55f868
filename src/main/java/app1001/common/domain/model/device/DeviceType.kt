/*
 * Enumerates three device kinds, printed in lowercase and parsed back without regard to case.
 */
package app1001.common.domain.model.device

enum class DeviceType {
    Mobile, Tablet, Tv;

    fun isMobile() = this == Mobile
    fun isTV() = this == Tv
    fun isTablet() = this == Tablet

    override fun toString(): String {
        // Yields "tv", "tablet" or "mobile", the keys fromString accepts, so each value survives a
        // round trip.
        return super.toString().lowercase()
    }

    companion object {
        fun fromString(type: String): DeviceType {
            // Any unmatched text falls back to Mobile, so parsing never throws; for example "TV"
            // gives Tv and "watch" gives Mobile.
            return when (type.lowercase()) {
                "tv" -> Tv
                "tablet" -> Tablet
                "mobile" -> Mobile
                else -> Mobile
            }
        }
    }
}
