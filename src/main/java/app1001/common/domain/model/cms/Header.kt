/*
 * Holds optional header text; every field defaults to null.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any key is missing.
 */
@Serializable
data class Header(
    val title: String? = null,
    val subtitle: String? = null,
    val description: String? = null,
)
