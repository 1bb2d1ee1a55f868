/*
 * Models a subscription package read from JSON with kotlinx.serialization. It also builds sample
 * packages for previews. Every property has a default, so a JSON object missing any key still
 * decodes. Several JSON keys are remapped to clearer property names through SerialName.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionPackage(
    @SerialName("id")
    val id                           : Int               = 0,
    val name                         : String            = "",
    val packageDescription           : String?           = null,
    val backgourndImage              : String            = "",
    val items                        : List<PackageItem> = emptyList(),
    @SerialName("b2bVisiblity")
    val visibleScreens               : List<String>      = emptyList(),
    @SerialName("b2bHeader")
    val headerKey                    : String?           = null,
    @SerialName("perksHeader")
    val perksHeaderKey               : String?           = null,
    @SerialName("perks")
    val perkKeys                     : List<String>      = emptyList(),
    @SerialName("mostPopular")
    val isMostPopular                : Boolean           = false,
) {
    companion object {
        fun previewMikaSubscriptionPackage(i: Int, name: String, description: String): SubscriptionPackage {
            // Only tiers 1, 2, 3 and 7 have item keys. Tier 3 joins tier 1's keys with laligaDesc
            // and strazplaySportDesc, and tier 7 also adds todDesc.
            val itemsPerTierKey = listOf(
                1 to listOf("1001Desc", "osnDesc", "starzplayDesc", "wideDesc", "rotanaDesc", "alsharqiyaDesc"),
                2 to listOf("1001Desc", "todDesc", "laligaDesc", "strazplaySportDesc"),
                3 to listOf("1001Desc", "osnDesc", "starzplayDesc", "wideDesc", "rotanaDesc", "alsharqiyaDesc", "laligaDesc", "strazplaySportDesc"),
                7 to listOf("1001Desc", "todDesc", "laligaDesc", "osnDesc", "strazplaySportDesc", "starzplayDesc", "wideDesc", "rotanaDesc", "alsharqiyaDesc")
            ).toMap()

            // Any other tier yields a package with no items. For example, i = 4 gives an empty
            // list.
            val keys = itemsPerTierKey[i] ?: emptyList()
            // Each item gets its 1-based position as the first argument, so tier 2's todDesc
            // receives 2. Both image URLs embed the raw name or key.
            return SubscriptionPackage(
                id = i,
                name = name,
                packageDescription = description,
                backgourndImage = "https://via.placeholder.com/300x150?text=$name",
                items = keys.mapIndexed { index, key ->
                    PackageItem(index + 1, key, "https://via.placeholder.com/48?text=$key")
                }
            )
        }
    }
}
