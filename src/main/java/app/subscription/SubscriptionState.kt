package app.subscription

/** The landing screen's flags: a live event is on, someone is signed in, active rewards are offered. */
data class SubscriptionState(val isEvent: Boolean, val isUserAuthenticated: Boolean, val isActiveRewardEnabled: Boolean)
