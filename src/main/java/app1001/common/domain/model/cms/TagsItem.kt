/*
 * Holds a tag's nullable icon id and nullable title.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class TagsItem(
    val iconId: String?,
    val title: String?
)
