/*
 * Serializable pair of page strings with defaults, so either may be missing when decoded; only
 * privacyPage can be reassigned.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class SpecialPagesEntries(
    val termsAndConditionsPage: String = "",
    var privacyPage: String = ""
)
