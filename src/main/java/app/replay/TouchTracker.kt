/*
 * Keeps per-window touch tracking state and the listener registrations for each tracked view.
 */
package app.replay

import android.graphics.Point
import android.view.View
import java.util.ArrayList
import java.util.HashMap
import ub.touchEventInterceptors

internal class TouchTracker {
    var lastTouch: ElementNode? = null

    /**
     * Volatile makes writes to this flag visible to other threads.
     */
    @Volatile
    var paused: Boolean = false
    var downPoint: Point? = null
    var downTime: Long? = null
    var touchMoves: ArrayList<PointerPosition> = ArrayList<PointerPosition>()

    val pendingViews: ArrayList<View> = ArrayList()
    val viewListeners = HashMap<View, TouchWindowHost>()

    /**
     * Removes the view from pending. If it has listeners, it detaches the pre-draw listener, the
     * global-layout listener and the window's touch interceptor before dropping the map entry. An
     * untracked view is only removed from pending.
     */
    fun stopTrackingView(view: View) {
        pendingViews.remove(view)
        val handler: TouchWindowHost? = viewListeners.get(view)
        if (handler != null) {
            view.getViewTreeObserver().removeOnPreDrawListener(handler.lifecycleOwner)
            view.getViewTreeObserver().removeOnGlobalLayoutListener(handler.inputHandler)
            handler.window.touchEventInterceptors.remove(handler.touchListener)
            viewListeners.remove(view)
        }
    }
}
