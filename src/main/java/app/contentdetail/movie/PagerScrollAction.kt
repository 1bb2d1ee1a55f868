/*
 * A zero-argument callback that scrolls a shared pager to a stored page by launching a coroutine.
 * Each call starts a new coroutine in the given scope and returns at once, without waiting for the
 * scroll.
 */
package app.contentdetail.movie

import app.contentdetail.show.PagerScrollEffect
import app.contentdetail.show.ScrollToPageEffect
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The variant selects which scroll effect gets launched.
class PagerScrollAction(
    val coroutineScope: CoroutineScope,
    val pagerState: PagerState,
    val page: Int,
    val variant: Int
) : () -> Unit {
    override fun invoke() {
        // Variant 0 animates straight to page, for example page 3. Variant 1 runs
        // PagerScrollEffect, and every other value runs ScrollToPageEffect.
        when (variant) {
            0 -> coroutineScope.launch(block = ScrollToPageWithOffsetSuspendLambda(pagerState, page))
            1 -> coroutineScope.launch(block = PagerScrollEffect(pagerState, page))
            else -> coroutineScope.launch { ScrollToPageEffect(pagerState, page) }
        }
    }
}
