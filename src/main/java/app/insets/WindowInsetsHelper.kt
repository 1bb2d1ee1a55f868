/*
 * Reads the activity's current window metrics and wraps their platform insets in a
 * WindowInsetsCompat, passing no view.
 */
package app.insets

import android.app.Activity
import androidx.core.view.WindowInsetsCompat

public object WindowInsetsHelper {
    fun getInsets(activity: Activity): WindowInsetsCompat {
        val windowMetrics = activity.windowManager.currentWindowMetrics
        return WindowInsetsCompat.toWindowInsetsCompat(windowMetrics.windowInsets, null)
    }
}
