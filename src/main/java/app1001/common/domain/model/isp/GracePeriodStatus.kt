/*
 * Models three grace-period phases for an isp: before expiration, active grace and expired. Each
 * phase maps to a flag key and a day count. Both properties switch exhaustively over the sealed
 * subclasses, so a new subclass must be handled in each.
 */
package app1001.common.domain.model.isp

sealed class GracePeriodStatus{
    data class BeforeExpiration(val daysLeft:Int, val isp:String): GracePeriodStatus()
    data class ActiveGracePeriod(val daysLeft:Int, val isp: String): GracePeriodStatus()
    data class ExpiredGracePeriod(val isp: String): GracePeriodStatus()

    val flagKey: String
        get() {
            when (this) {
                is ExpiredGracePeriod -> {
                    return KEY_EXPIRED_GRACE_PERIOD
                }

                is ActiveGracePeriod -> {
                    return KEY_ACTIVE_GRACE_PERIOD
                }

                is BeforeExpiration -> {
                    return KEY_BEFORE_EXPIRATION
                }
            }
        }

    /**
     * Expired always reports 0 days, so callers get a plain Int for every phase; for example
     * ActiveGracePeriod(3, isp) gives 3.
     */
    val remainingDaysLeft:Int
        get() {
            when(this){
                is BeforeExpiration -> {
                    return daysLeft
                }

                is ActiveGracePeriod -> {
                    return daysLeft
                }

                is ExpiredGracePeriod -> {
                    return 0
                }
            }
        }

    companion object {
        private const val KEY_EXPIRED_GRACE_PERIOD = "expired_grace_period"
        private const val KEY_ACTIVE_GRACE_PERIOD = "active_grace_period"
        private const val KEY_BEFORE_EXPIRATION = "before_expiration"
        /**
         * Gathers the three values flagKey can return into one list.
         */
        val allKeys = listOf(KEY_EXPIRED_GRACE_PERIOD, KEY_ACTIVE_GRACE_PERIOD, KEY_BEFORE_EXPIRATION)
    }

}
