/*
 * Serializable price entry whose fields all default to null, so any may be absent when decoded.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class PriceUnit(
    val amount: Double? = null,
    val currencySymbol: String? = null,
    val frequency: String? = null
)
