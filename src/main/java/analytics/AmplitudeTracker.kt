/*
 * Sends analytics to Amplitude: start builds the client with session autocapture and a session
 * replay plugin, and later calls forward events, user ids and user properties to it. start must
 * run first, because every other forwarding call reads the lateinit client.
 */
package analytics

import android.content.Context
import com.amplitude.android.Amplitude
import com.amplitude.android.AutocaptureOption
import com.amplitude.android.Configuration
import com.amplitude.android.plugins.SessionReplayPlugin
import com.amplitude.core.events.Identify
import app.analytics4.TrackerEvent
import tracking.LogLevel
import tracking.Phase

class AmplitudeTracker(private val context: Context) : Phase {

    private lateinit var amplitude: Amplitude

    override fun start() {
        val settings = Configuration(apiKey = "AMPLITUDE_API_KEY",
            context = context,
            autocapture = setOf(AutocaptureOption.SESSIONS))
        amplitude = Amplitude(settings)
        amplitude.add(SessionReplayPlugin())
        amplitude.isBuilt
    }

    override fun setLogLevel(level: LogLevel) {
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun trackEvent(event: TrackerEvent) {
        // The copy lets screen_name be added without changing the event's own map; with no
        // properties, null is passed and no screen name is added.
        val properties = event.properties?.toMutableMap()
        // copy the screen title into screen_name for screen views
        if (event.name == "screen.view" && properties != null) {
            // A screen view with no screenTitle still gets screen_name, set to an empty string.
            val title = event.properties?.get("screenTitle") as String? ?: ""
            properties["screen_name"] = title
        }
        amplitude.track(event.name, properties)
    }

    override fun trackError(event: TrackerEvent) {
    }

    override fun setUserId(userId: String) {
        // Trimmed and matched without case, so " Anonymous " becomes "anonymous", is found in the
        // set, and null is sent instead.
        val clean = userId.trim().takeIf { it.isNotEmpty() && it.lowercase() !in IGNORED_USER_IDS }
        amplitude.setUserId(clean)
    }

    override fun setUserProperty(key: String, value: String) {
        val identify = Identify().set(key, value)
        amplitude.identify(identify)
    }

    private companion object {
        // placeholder user ids that are not sent to Amplitude as ids
        val IGNORED_USER_IDS = setOf(
            "anonymous", "nil", "none", "null", "n/a", "na", "undefined", "unknown",
            "0", "-1", "00000000-0000-0000-0000-000000000000", "{}", "lmy47d",
        )
    }
}
