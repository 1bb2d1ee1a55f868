/*
 * Scroll block that animates a list state toward an item index and offset, passing the current
 * layout density and a request bound to the scroll scope.
 */
package app.lazylist

import androidx.compose.foundation.gestures.ScrollScope
import app.lazylayout.ScrollAnimator

class AnimateScrollSuspend(
    private val state: LazyListState,
    private val index: Int,
    private val offset: Int
) : suspend (ScrollScope) -> Unit {
    override suspend fun invoke(scope: ScrollScope) {
        val request = ScrollToItemRequest(scope, state, 0)
        val density = state.layoutInfo.density
        ScrollAnimator.animateScrollToItem(request, index, offset, 100, density)
    }
}
