/*
 * Serializable record of three PriceUnit values; none has a default, so decoding needs all three.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class Price(
    val IQ: PriceUnit,
    val US: PriceUnit,
    val default: PriceUnit,
)
