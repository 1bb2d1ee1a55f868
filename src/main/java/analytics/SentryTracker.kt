/*
 * Reports errors to Sentry: start initializes the SDK, trackError captures an exception with a
 * per-event tag and extra through ScopeCallbackAdapter, and user ids, user properties and log
 * levels go onto the Sentry scope. Plain events are ignored.
 */
package analytics

import android.content.Context
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.User
import app.analytics4.TrackerEvent
import tracking.LogLevel
import tracking.Phase

class SentryTracker(private val context: Context) : Phase {

    override fun start() {
        SentryAndroid.init(context) { it: SentryAndroidOptions ->
            it.dsn = "https://public-key@sentry.example/1"
            // A rate of 0.0 samples no performance traces.
            it.tracesSampleRate = 0.0
            it.isEnableAutoActivityLifecycleTracing = false
            // Keeps at most 10 breadcrumbs attached to each event.
            it.maxBreadcrumbs = 10
            // Disable automatic session tracking
            it.isEnableAutoSessionTracking = false
            // Enable app hang tracking
            it.isAnrEnabled = true
        }
    }

    override fun setLogLevel(level: LogLevel) {
        val logLevel = when (level) {
            LogLevel.LEVEL_VERBOSE -> SentryLevel.DEBUG
            LogLevel.LEVEL_DEBUG -> SentryLevel.INFO
            LogLevel.LEVEL_INFO -> SentryLevel.WARNING
            LogLevel.LEVEL_WARNING -> SentryLevel.ERROR
            LogLevel.LEVEL_ERROR -> SentryLevel.FATAL
            LogLevel.LEVEL_ALERT -> SentryLevel.INFO
        }
        // The mapped level is set on the global scope, so it applies to events captured after this
        // call.
        Sentry.configureScope { scope -> scope.level = logLevel }
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun trackEvent(event: TrackerEvent) {
        // ignore: see trackError
    }

    override fun trackError(event: TrackerEvent) {
        // An event with no exception still produces an issue, using a new Exception whose message
        // is the event name.
        val error = event.exception ?: Exception(event.name)
        // also capture error tag name / value
        Sentry.captureException(error, ScopeCallbackAdapter(event))
    }

    override fun setUserId(userId: String) {
        // An empty id clears the scope's user instead of sending a user whose id is empty.
        if (userId.isEmpty()) {
            Sentry.configureScope { it.user = null }
            return
        }
        val user = User()
        user.id = userId
        Sentry.setUser(user)
    }

    override fun setUserProperty(key: String, value: String) {
        Sentry.configureScope { scope ->
            // just treat as a tag
            scope.setTag(key, value)
        }
    }
}
