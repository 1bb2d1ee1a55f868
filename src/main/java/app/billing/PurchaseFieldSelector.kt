package app.billing

import com.android.billingclient.api.ProductDetails

// Maps a subscription offer to its offer token
internal val offerTokenSelector: (ProductDetails.SubscriptionOfferDetails) -> String = { it.offerToken }
