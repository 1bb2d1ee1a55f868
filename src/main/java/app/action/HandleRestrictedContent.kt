/*
 * Event that carries the premium content type to handle as restricted content.
 */
package app.action

import app1001.common.domain.model.subscription.PremiumContentType

data class HandleRestrictedContent(
    val premiumContentType: PremiumContentType
) : FlowEvent
