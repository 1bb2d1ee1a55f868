/*
 * Turns the view under a touch point into a ViewTarget, or null on a miss. The hit test places the
 * view relative to its root view. It then collects the class name, resource name, simple tag,
 * button text, description, the class chain up to the root and three boolean tag flags.
 */
package app.analytics.locator

import android.content.res.Resources
import android.view.View
import android.widget.Button
import app.view.ViewTarget

class ViewElementExtractor : ViewTargetLocator {
    override fun View.extract(targetPosition: Pair<Number, Number>): ViewTarget? {
        val x = targetPosition.first.toFloat()
        val y = targetPosition.second.toFloat()

        val rootLocation = IntArray(2)
        val viewLocation = IntArray(2)
        rootView.getLocationOnScreen(rootLocation)
        getLocationOnScreen(viewLocation)
        // The touch point must be in root coordinates. For example, a view at screen (110, 300)
        // inside a root at (10, 100) gives left 100 and top 200.
        val left = viewLocation[0] - rootLocation[0]
        val top = viewLocation[1] - rootLocation[1]

        // All four edges count as hits, and the view must also be clickable and visible.
        val hit = x >= left && x <= width + left && y >= top && y <= height + top &&
            isClickable && visibility == View.VISIBLE
        if (!hit) return null

        val className = this.javaClass.canonicalName ?: this.javaClass.simpleName

        val resourceName: String? = runCatching {
            // Ids without a package byte are generated and have no resource entry
            if (id == View.NO_ID || (id and 0xff000000.toInt()) == 0 && (id and 0x00ffffff) != 0) {
                throw Resources.NotFoundException()
            }
            // Null resources give an empty name.
            context.resources?.getResourceEntryName(id) ?: ""
        }.getOrElse {
            // A failed lookup gives the id in hex, for example 255 becomes "0xff". NO_ID gives
            // null.
            if (id == View.NO_ID) null else "0x" + id.toString(16)
        }

        val hierarchy = mutableListOf<String>()
        var current: View? = this
        // The chain runs from this view up to the last parent that is a View, for example Button →
        // LinearLayout → FrameLayout.
        while (current != null) {
            hierarchy.add(current.javaClass.simpleName)
            current = current.parent as? View
        }
        val hierarchyText = hierarchy.joinToString(" \u2192 ")

        // Only String, Number, Boolean or Char tags are kept. Any other tag gives null.
        val tagText = tag
            ?.takeIf { it is String || it is Number || it is Boolean || it is Char }
            ?.toString()
        val buttonText = (this as? Button)?.text?.toString()
        val description = contentDescription?.toString()

        // Boolean view tags; the last one sets both flags of the target
        val markedPrimary = getTag(-1989905945) as? Boolean ?: false
        val markedSecondary = getTag(-633031234) as? Boolean ?: false
        val markedBoth = getTag(457577948) as? Boolean ?: false

        return ViewTarget(
            this, className, resourceName, tagText, buttonText, description,
            "android_view", hierarchyText, markedPrimary || markedBoth, markedSecondary || markedBoth
        )
    }
}
