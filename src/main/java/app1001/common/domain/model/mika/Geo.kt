/*
 * Serializable geo-restriction settings; the exclude_countries JSON key maps to excludeCountries,
 * and missing fields default to empty or false.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Geo(
    val countries: List<String> = emptyList(),
    @SerialName("exclude_countries") val excludeCountries: Boolean = false,
    val restricted: Boolean = false,
) {

    /**
     * True only when restricted is set, the list holds lowercase "iq" (the match is
     * case-sensitive) and excludeCountries is false; for example, restricted with ["iq"] and no
     * exclusion gives true.
     */
    val isInsideIraq get(): Boolean =
        restricted && IRAQ_COUNTRY_CODE in countries && !excludeCountries

    companion object {
        private const val IRAQ_COUNTRY_CODE = "iq"
    }
}
