/*
 * Event that carries the B2B provider category to open from subscriptions.
 */
package app.action

import app1001.common.domain.model.subscription.B2bProviderCategory

data class OpenB2bFromSubscriptions(
    val category: B2bProviderCategory
) : FlowEvent
