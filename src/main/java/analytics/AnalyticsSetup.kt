package analytics

import android.content.Context
import app.analytics4.DefaultSettings
import app.analytics4.EventDispatcher

/**
 * Builds the app's one EventDispatcher with every tracker; the dispatcher starts the enabled ones
 * at once. Only the first call builds: later calls, and DefaultSettings.DEFAULT's other users,
 * get the same dispatcher.
 */
object AnalyticsSetup {
    @JvmStatic
    fun start(context: Context): EventDispatcher =
        DefaultSettings.DEFAULT.invoke { config ->
            // Sentry first: its tagged capture of an event's exception must precede the dispatcher's
            // reportError of the same exception, which Sentry then drops as a duplicate.
            config.trackers.add(SentryTracker(context))
            // Mode 0 logs through Timber on internal builds, mode 1 sends to Firebase Analytics.
            config.trackers.add(FirebaseTracker(context, 0))
            config.trackers.add(FirebaseTracker(context, 1))
            config.trackers.add(AmplitudeTracker(context))
            config.trackers.add(BrazeTracker(context))
            config.trackers.add(StatsigTracker(context))
        } as EventDispatcher
}
