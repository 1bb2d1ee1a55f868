/*
 * Sorts premium content into a TOD restriction, a general restriction or none, and valueFor
 * chooses between the first two with isTod().
 */
package app1001.common.domain.model.isp

import app1001.common.domain.model.subscription.PremiumContentType

sealed class RestrictionType(open val premiumContentType: PremiumContentType) {
    companion object {
        /**
         * Never returns None; for example, content where isTod() is false comes back as a
         * GeneralRestriction wrapping that same type.
         */
        fun valueFor(premiumContentType: PremiumContentType): RestrictionType {
            return if (premiumContentType.isTod()) {
                TODRestriction(premiumContentType)
            } else {
                GeneralRestriction(premiumContentType)
            }
        }
    }

    data class TODRestriction(override val premiumContentType: PremiumContentType) :
        RestrictionType(premiumContentType)
    data class GeneralRestriction(override val premiumContentType: PremiumContentType) :
        RestrictionType(premiumContentType)
    data object None : RestrictionType(PremiumContentType.Free())
}
