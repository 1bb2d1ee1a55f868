package app.utils

import app.util3.AnalyticsHolder

// Moved out of the R8-merged app.util3.NetworkUtils; its analytics hub is AnalyticsHolder's.
object NetworkUtils {
    public fun dispatchUserProperty(property: String?, value: String) {
        AnalyticsHolder.get().trackers.forEach {
            it.setUserProperty(property, value)
        }
    }
}
