/*
 * Pairs an activity, held only through a weak reference, with an event type.
 */
package app.lifecycle

import android.app.Activity
import java.lang.ref.WeakReference

data class ActivityCallbackEvent(val activity: WeakReference<Activity>, val type: ActivityEventType)
