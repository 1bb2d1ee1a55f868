/*
 * Completes a deferred user switch once Statsig finishes initializing: a user id stored while the
 * SDK was not ready is taken, cleared, then applied.
 */
package analytics

import com.statsig.androidsdk.IStatsigCallback
import com.statsig.androidsdk.Statsig
import com.statsig.androidsdk.StatsigUser

class StatsigInitListener(private val tracker: StatsigTracker) : IStatsigCallback {
    override fun onStatsigInitialize() {
        val userId = tracker.pendingUserId ?: return
        tracker.pendingUserId = null
        Statsig.updateUserAsync(StatsigUser(userId), null)
    }

    override fun onStatsigUpdateUser() {}
}
