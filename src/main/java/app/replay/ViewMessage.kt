/*
 * Gives a view log message: type 0 describes a detach, and any other type describes an attach plus
 * whether the view is VISIBLE.
 */
package app.replay

import android.view.View

internal class ViewMessage(private val view: View, private val type: Int) : Function0<String> {
    override fun invoke(): String {
        if (type != 0) {
            return "[attachToView] view=$view. Visible: ${view.visibility == View.VISIBLE}"
        }
        return "[detachFromView] view=$view"
    }
}
