/*
 * Wraps one call to the owner's credential-based provider lookup for a given subscription as a
 * suspending task.
 */
package app.isp.activation

import app.controls.B2bProviderViewModel
import app1001.common.domain.model.mika.Subscription

internal class SubscriptionRetrieveCoroutine(private val owner: B2bProviderViewModel, private val subscription: Subscription) {
    suspend fun run(): Any? = owner.detectProviderFromCredentials(subscription)
}
