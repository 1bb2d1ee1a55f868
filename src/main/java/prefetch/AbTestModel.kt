package prefetch

import com.statsig.androidsdk.Statsig
import com.statsig.androidsdk.StatsigUser

/** The user the A/B tests (Statsig) evaluate; switched to the signed-in user after a login. */
object AbTestModel {
    fun updateForUserId(userId: String) {
        // Before Statsig has started there is no user to switch; it starts with the tracker's.
        if (Statsig.isInitialized()) Statsig.updateUserAsync(StatsigUser(userId), null)
    }
}
