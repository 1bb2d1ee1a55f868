package app.search.result

import kotlinx.serialization.Serializable

/**
 * Every field but requiredConsentCode has a default, so a payload missing it fails to decode while
 * any other field may be absent.
 */
@Serializable
data class Result(
    val contentId: String = "",
    val assetTypeInternal: String? = null,
    val contentType: String = "",
    val rank: Long = 0,
    val genres: List<String> = listOf(),
    val imagebanner: String? = "",
    val imagelandscape: String? = "",
    val imageportrait: String? = "",
    val name: String? = null,
    val title: String = "",
    val assetTypeExternal: String? = null,
    val contenttypeexternal: String = "",
    val requiredPackage: Int? = null,
    val is_premium: Boolean = false,
    val packageCode: Int? = 0,
    val isFamilySafe: Boolean = false,
    val requiredConsentCode: String?
)
