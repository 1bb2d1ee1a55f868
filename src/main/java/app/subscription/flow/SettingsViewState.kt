/*
 * Immutable snapshot of the settings screen, where every field has a default so an empty instance
 * can be built and then changed through copy; SubscriptionViewModel keeps one in _state and
 * replaces it with updated copies.
 */
package app.subscription.flow

import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestResponse

/**
 * Null subscription, latestSubscription and errorMessage mean "not loaded" or "no error", while
 * strings default to empty rather than null.
 */
data class SettingsViewState(
    val subscriptionEnDate: String = "",
    val userSubscriptionType: Int = 0,
    val userPhoneNumber: String = "",
    val userEmail: String = "",
    val baseImageUrl: String = "",
    val appVersion: String = "",
    val subscription: Subscription? = null,
    val isps: List<String> = emptyList(),
    val backgroundImage: String = "",
    val latestSubscription: SubscriptionLatestResponse? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val iconUrls: List<String> = emptyList(),
    val iconUrlByKey: Map<String, String> = emptyMap(),
    val isSingleSubscription: Boolean = false,
    val subscriptionQrUrl: String = "",
    val providerLogos: List<String> = emptyList()
)
