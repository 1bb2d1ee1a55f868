/*
 * Subscription details event that carries an Android Context; its toString shows the context
 * inside the class name.
 */
package app.subscription.details

import android.content.Context

data class OnNavigateToPlayStoreSubscriptions(
    val context: Context,
) : SubscriptionPackageDetailsEvents {

    override fun toString(): String {
        return "OnNavigateToPlayStoreSubscriptions(context=$context)"
    }
}
