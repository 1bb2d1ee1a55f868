/*
 * Seven argument-free events, each a singleton object, so the view model can match them with a
 * `when` over the sealed interface that the compiler checks for every case; no event carries data.
 */
package app.subscription.details

/** What the subscription package details screen tells its view model (SubscriptionViewModel.onEvent). */
sealed interface SubscriptionPackageDetailsEvents {
    object OnContentErrorDismissed : SubscriptionPackageDetailsEvents
    object SubscriptionCancellationReceived : SubscriptionPackageDetailsEvents
    object OnVideoHeaderEvent : SubscriptionPackageDetailsEvents
    object OnDecreaseSubscriptionCancelation : SubscriptionPackageDetailsEvents
    object OnKeepSubscriptionCancellation : SubscriptionPackageDetailsEvents
    object OnSettingsPageForResult : SubscriptionPackageDetailsEvents
    object OnCancelStateHandled : SubscriptionPackageDetailsEvents
}
