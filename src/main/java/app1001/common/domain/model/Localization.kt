/*
 * Holds the layout direction and a string table. `EMPTY` is left-to-right and has no strings.
 */
package app1001.common.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Localization(val layoutDirection: Directionality, val strings: Map<String, String>) {
    companion object {
        val EMPTY = Localization(Directionality.LTR, emptyMap())
    }
}
