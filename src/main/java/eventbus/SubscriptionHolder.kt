/*
 * Pairs the internal and external subscription lists kept per event class.
 */
package eventbus

data class SubscriptionHolder(
    val internal: List<Subscription>,
    val external: List<Subscription>
)
