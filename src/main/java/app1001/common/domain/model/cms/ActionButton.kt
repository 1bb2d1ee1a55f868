/*
 * A single-field serializable model that holds a button's label text.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class ActionButton(
    val label: String
)
