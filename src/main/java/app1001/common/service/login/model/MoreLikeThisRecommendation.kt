/*
 * Holds one recommended item's id, name, three image fields and required package, serializable
 * with kotlinx.serialization.
 */
package app1001.common.service.login.model

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input; a missing requiredPackage becomes "0".
 */
@Serializable
data class MoreLikeThisRecommendation(
    val id: String,
    val name: String,
    val imagebanner: String = "",
    val imagelandscape: String = "",
    val imageportrait: String = "",
    val requiredPackage: String = "0"
)
