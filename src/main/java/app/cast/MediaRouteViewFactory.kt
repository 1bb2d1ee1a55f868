/*
 * Acts as both creator and updater of a CastButtonView. Creation takes a Context and returns a new
 * view. Updating reapplies the layout direction and listener, registers the view as an observer of
 * its tree's lifecycle, and returns Unit.
 */
package app.cast

import android.content.Context
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.findViewTreeLifecycleOwner

// Kind 0 creates the button view, any other kind updates an existing one.
class MediaRouteViewFactory(
    private val layoutDirection: LayoutDirection,
    private val castListener: CastCallbackDelegate,
    private val kind: Int,
) : (Any) -> Any {
    override fun invoke(input: Any): Any {
        when (kind) {
            0 -> {
                val context = input as Context
                return CastButtonView(context, layoutDirection, castListener)
            }

            else -> {
                val view = input as CastButtonView
                view.setInternalLayoutDirection(layoutDirection)
                view.setCastEventListener(castListener)
                // If the view has no lifecycle owner in its tree yet, the null-safe calls skip
                // registration without error.
                view.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(view)
                return Unit
            }
        }
    }
}
