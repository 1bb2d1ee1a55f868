/*
 * Holds one search result item. Most fields have defaults, so partial data still builds an object.
 */
package app.search.result

import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through ResultSerializer. requiredConsentCode has no default, so every
 * constructor call must pass it, even as null.
 */
@Serializable(with = ResultSerializer::class)
data class ContentResult(
    val contentId: String = "",
    val assetTypeInternal: String? = null,
    val contentType: String = "",
    val rank: Long = 0,
    val genres: List<String> = listOf(),
    val imageBanner: String? = "",
    val imageLandscape: String? = "",
    val imagePortrait: String? = "",
    val name: String? = null,
    val title: String = "",
    val assetTypeExternal: String? = null,
    val contentTypeExternal: String = "",
    val requiredPackage: Int? = null,
    val isPremium: Boolean = false,
    val packageCode: Int? = 0,
    val isFamilySafe: Boolean = false,
    val requiredConsentCode: String?
)
