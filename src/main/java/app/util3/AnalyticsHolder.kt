package app.util3

import app.analytics4.DefaultSettings
import app.analytics4.EventDispatcher
import app.analytics4.NOOP_WITH

/**
 * The app's one analytics dispatcher. The first call builds it through DefaultSettings.DEFAULT;
 * once AnalyticsSetup has built it with the trackers, every caller gets that one.
 */
object AnalyticsHolder {
    @JvmStatic
    fun get(): EventDispatcher = DefaultSettings.DEFAULT.invoke(NOOP_WITH) as EventDispatcher
}
