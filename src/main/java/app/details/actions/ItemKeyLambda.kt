/*
 * One invoke serves many call sites. Kind is fixed at construction and picks the branch, and arg
 * is cast to whatever that branch expects, so a mismatched kind and argument fails with a
 * ClassCastException.
 */
package app.details.actions

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.analytics4.EventBuilder
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode

/**
 * Lambda bodies over a list: lazy list keys and content types, a gradient overlay
 * drawn from a color list, and the watchlist tracking event.
 */
class ItemKeyLambda(private val items: List<*>, private val kind: Int) : (Any?) -> Any? {

    /**
     * Kinds 2, 3, 5 and 7 return the item's id as its key, or a prefixed index when the id is
     * empty. For example, an Asset at index 4 with an empty id yields "carousel_4" for kind 3 and
     * "grid_4" for kind 5.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            1 -> {
                val scope = arg as ContentDrawScope
                scope.drawContent()
                @Suppress("UNCHECKED_CAST")
                scope.drawRect(brush = Brush.verticalGradient(items as List<Color>))
                return Unit
            }
            2 -> {
                val index = (arg as Number).toInt()
                val id = (items[index] as Episode).id
                return if (id.length == 0) "episode_$index" else id
            }
            3 -> {
                val index = (arg as Number).toInt()
                val asset = items[index] as Asset
                val id = asset.id
                return if (id.length == 0) "carousel_$index" else id
            }
            5 -> {
                val index = (arg as Number).toInt()
                val asset = items[index] as Asset
                val id = asset.id
                return if (id.length == 0) "grid_$index" else id
            }
            7 -> {
                val index = (arg as Number).toInt()
                val id = (items[index] as Asset).id
                return if (id.length == 0) "gridnew_$index" else id
            }
            12 -> {
                val builder = arg as EventBuilder
                builder.name = "watchlist_viewed"
                // The count is the list size at the moment invoke runs, sent as a string.
                builder.putProperty("watchlist_count", items.size.toString())
                return Unit
            }
            else -> {
                // Content type lookups: the item is read, the type is always null.
                val index = (arg as Number).toInt()
                items[index]
                return null
            }
        }
    }
}
