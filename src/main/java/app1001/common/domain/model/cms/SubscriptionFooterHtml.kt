/*
 * Serializable holder of Arabic and English footer HTML strings, both required since neither has a
 * default.
 */
package app1001.common.domain.model.cms

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionFooterHtml(
    val arabic: String,
    val english: String
)
