/*
 * A single-field serializable model that holds a close button's label text.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class CloseButton(
    val label: String
)
