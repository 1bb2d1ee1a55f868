/*
 * Wraps one call to the owner's ISP provider lookup for a given subscription as a suspending task.
 */
package app.isp.activation

import app.controls.B2bProviderViewModel
import app1001.common.domain.model.mika.Subscription

internal class SubscriptionCheckCoroutine(private val owner: B2bProviderViewModel, private val subscription: Subscription) {
    suspend fun run(): Any? = owner.detectIspProvider(subscription)
}
