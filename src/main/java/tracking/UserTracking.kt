package tracking

import app.util3.AnalyticsHolder

/** Switches every analytics tracker to a user id ("anonymous" while nobody is signed in). */
object UserTracking {
    fun dispatchUserId(userId: String) {
        AnalyticsHolder.get().trackers.forEach { it.setUserId(userId) }
    }
}
