/*
 * Turns a live flag and a string value into one of three statuses.
 */
package app1001.common.domain.model

enum class LiveStatus {
    LIVE_ACTIVE, LIVE_DISABLE, NONE;

    companion object {
        /**
         * Only the exact strings "true" or "false" count, and only when `isLive` is set. For
         * example, ("true", false) gives NONE.
         */
        fun valueFor(value: String?, isLive: Boolean): LiveStatus {
            return if (isLive && value == "true") {
                LIVE_ACTIVE
            } else if (isLive && value == "false") {
                LIVE_DISABLE
            } else {
                NONE
            }
        }
    }
}
