/*
 * Wraps country entries under a list key; an absent key decodes to an empty list.
 */
package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

@Serializable
data class CountryCodeList(
    val list: List<CountryCode> = emptyList()
)
