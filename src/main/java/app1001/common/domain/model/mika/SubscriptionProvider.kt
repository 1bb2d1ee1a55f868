/*
 * Serializable subscription provider whose type string is sorted by case-insensitive matching
 * against fixed names; each field has a default.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionProvider(
    val provider: String = "",
    val type: String = "",
    val image: String = "",
    val link: String = "",
    val howToWatch: List<String> = listOf(),
    val contactInfo: ProviderContactInfo? = null
) {

    /**
     * Matches either of two type names regardless of case, so "Telecom" or "ISP" both return true.
     */
    fun isTelecomOrIsp(): Boolean {
        return type.equals(TYPE_TELECOM, ignoreCase = true) || type.equals(TYPE_ISP, ignoreCase = true)
    }
    /**
     * Same case-insensitive match, against the single voucher name.
     */
    fun isVoucher(): Boolean {
        return type.equals(TYPE_VOUCHER, ignoreCase = true)
    }

    private companion object {
        const val TYPE_TELECOM: String = "telecom"
        const val TYPE_VOUCHER: String = "voucher"
        const val TYPE_ISP: String = "isp"
    }
}
