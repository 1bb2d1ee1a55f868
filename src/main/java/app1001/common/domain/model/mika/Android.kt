/*
 * Android settings; every field has a default, so kotlinx.serialization tolerates missing keys.
 */
package app1001.common.domain.model.mika

import app1001.common.domain.model.cms.SubscriptionOptions
import kotlinx.serialization.Serializable

@Serializable
data class Android(
    val sideloadMessage: SideloadMessage = SideloadMessage(),
    val subscriptionPlansScreen: String = "",
    val subscriptionPlansScreen2: SubscriptionOptions = SubscriptionOptions(),
)
