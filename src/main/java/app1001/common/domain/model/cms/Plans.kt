/*
 * Serializable plan list where options is required and title may be absent.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class Plans(
    val options: List<Option>,
    val title: String? = null
)
