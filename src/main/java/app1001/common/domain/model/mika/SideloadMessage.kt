/*
 * Serializable pair of sideload-message flags; a field missing from the input decodes as false.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class SideloadMessage(
    val active: Boolean = false,
    val dismissible: Boolean = false,
)
