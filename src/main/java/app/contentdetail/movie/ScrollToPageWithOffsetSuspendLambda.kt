/*
 * A suspend block for launch that animates the pager to the stored index. It suspends until that
 * animation finishes.
 */
package app.contentdetail.movie

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

class ScrollToPageWithOffsetSuspendLambda(
    private val scrollState: PagerState,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scrollState.animateScrollToPage(index)
    }
}
