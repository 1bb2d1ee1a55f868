/*
 * Connects the app to Statsig, initializing it asynchronously with an empty user id and logging
 * events only once it is ready. A user id set before initialization is held in pendingUserId,
 * which StatsigInitListener applies when the SDK finishes.
 */
package analytics

import android.app.Application
import android.content.Context
import com.statsig.androidsdk.Statsig
import com.statsig.androidsdk.StatsigOptions
import com.statsig.androidsdk.StatsigUser
import com.statsig.androidsdk.Tier
import app.analytics4.TrackerEvent
import tracking.LogLevel
import tracking.Phase

class StatsigTracker(private val context: Context) : Phase {

    /**
     * Volatile so the init callback reads the latest id written by setUserId.
     */
    @Volatile
    var pendingUserId: String? = null
    private val initListener = StatsigInitListener(this)

    override fun start() {
        val app = context.applicationContext as? Application
        val apiKey = STATSIG_CLIENT_KEY
        // Without an Application context or a non-blank key, Statsig is never initialized and
        // later events are dropped.
        if (app == null || apiKey.isBlank()) return
        val options = StatsigOptions()
        options.setTier(Tier.PRODUCTION)
        Statsig.initializeAsync(app, apiKey, StatsigUser(""), initListener, options)
    }

    override fun isEnabled(): Boolean {
        return STATSIG_CLIENT_KEY.isNotBlank()
    }

    override fun setLogLevel(level: LogLevel) {
    }

    override fun setUserId(userId: String) {
        // The id is stored before the second check; if init finished in between, the id is applied
        // directly here, and the listener may apply it as well.
        if (!Statsig.isInitialized()) {
            pendingUserId = userId
            // Init may have completed after the first check, without seeing the stored id.
            if (!Statsig.isInitialized()) return
        }
        Statsig.updateUserAsync(StatsigUser(userId), null)
    }

    override fun setUserProperty(key: String, value: String) {
    }

    override fun trackEvent(event: TrackerEvent) {
        // Events arriving before initialization completes are dropped, not queued.
        if (!Statsig.isInitialized()) return
        Statsig.logEvent(event.name, event.properties ?: emptyMap<String, String>())
    }

    override fun trackError(event: TrackerEvent) {
    }

    private companion object {
        const val STATSIG_CLIENT_KEY = "client-STATSIG_CLIENT_KEY"
    }
}
