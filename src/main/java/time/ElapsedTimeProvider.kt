package time

import android.os.SystemClock

/**
 * Monotonic time since boot in milliseconds, unaffected by changes to the wall clock; used to
 * measure how long the app has been in the background.
 */
class ElapsedTimeProvider {
    fun getTime(): Long = SystemClock.elapsedRealtime()
}
