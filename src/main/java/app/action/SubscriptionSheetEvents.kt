package app.action

/** Written for the first commit's `app/main/SubscriptionAnalyticsAction` (kind 4), which sends it before [OnNavigateBack]: the subscription screen was dismissed. */
data object OnDismissSubscription : FlowEvent

/** Written for the first commit's `app/main/SubscriptionAnalyticsAction` (kind 4): go back from the subscription screen. */
data object OnNavigateBack : FlowEvent

/** Written for the first commit's `app/main/SubscriptionAnalyticsAction` (kind 5): open the store's subscription page. */
data object OnOpenStoreSubscription : FlowEvent
