/*
 * Serializable pair of optional entry ids, each null when absent from the decoded data.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class LandingPage(
    val anonymousEntryId: String? = null,
    val entryId: String? = null,
)
