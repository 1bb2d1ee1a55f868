package app.cast.playback

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import mobile.app.Mobile1001Activity

/**
 * Injects the activity's fields from its activity component as soon as the activity has a
 * context, before its onCreate runs; only the first call injects.
 */
class ActivityContextListener(private val activity: Mobile1001Activity) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (!activity.injected) {
            activity.injected = true
            (activity.generatedComponent() as FactoryHolder).injectMobile1001Activity(activity)
        }
    }
}
