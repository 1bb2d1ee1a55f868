/*
 * Forwards only whitelisted events to Braze as custom events, copying their properties and adding
 * an event_source marker; the lifecycle, error and user calls do nothing here.
 */
package analytics

import android.content.Context
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import timber.log.Timber
import app.analytics4.TrackerEvent
import tracking.LogLevel
import tracking.Phase

/**
 * Analytics phase that forwards a small whitelist of events to Braze.
 */
class BrazeTracker(private val context: Context) : Phase {

    override fun start() {}

    override fun setLogLevel(level: LogLevel) {}

    override fun isEnabled(): Boolean = true

    override fun trackEvent(event: TrackerEvent) {
        val eventName = event.name
        if (eventName !in ALLOWED_EVENTS) return

        // Building the properties and logging both run inside runCatching, so any failure becomes
        // a warning log rather than an exception thrown to the caller.
        val result = runCatching {
            val properties = BrazeProperties()
            event.properties?.forEach { (key, value) ->
                properties.addProperty(key, value)
            }
            // Add a common source marker.
            properties.addProperty("event_source", "braze")
            Braze.getInstance(context).logCustomEvent(eventName, properties)
        }

        result.onFailure { error ->
            Timber.w(error, "BrazeTracker: failed to log $eventName")
        }
    }

    override fun trackError(event: TrackerEvent) {
        // error events are not sent to Braze
    }

    override fun setUserId(userId: String) {
    }

    override fun setUserProperty(key: String, value: String) {}

    private companion object {
        /**
         * Events whose name is not in this set return before any Braze call is made.
         */
        val ALLOWED_EVENTS = setOf(
            "content_clicked",
        )
    }
}
