/*
 * Supplies one of six zero-argument callbacks for a Mobile1001Activity, chosen by the fixed kind.
 * Kinds 0–2 build a CastDelegate, set the activity's referrer flag, or clear its pending intent
 * flow. Kinds 3 and 4 return the activity's view-model factory or store, and any other kind
 * returns the creation extras.
 */
package app.cast.playback

import app.cast.CastDelegate
import kotlin.jvm.internal.Lambda
import mobile.app.Mobile1001Activity
import player.PlayerAnalytics
import player.PlayerDefaults
import app.util3.AnalyticsHolder

/** Callbacks used by [Mobile1001Activity], selected by [kind]. */
class ActivityFunction(
    @JvmField val activity: Mobile1001Activity,
    @JvmField val kind: Int
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            // Each call builds a new PlayerAnalytics and CastDelegate; nothing is cached between
            // calls.
            0 -> {
                val analyticsClient = AnalyticsHolder.get()
                val playerAnalytics = PlayerAnalytics(analyticsClient, PlayerDefaults.DEFAULT)
                CastDelegate(activity, null, playerAnalytics)
            }
            1 -> {
                activity.referrerHandled = true
                Unit
            }
            2 -> {
                activity.pendingIntentFlow.value = null
                Unit
            }
            3 -> activity.defaultViewModelProviderFactory
            4 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
