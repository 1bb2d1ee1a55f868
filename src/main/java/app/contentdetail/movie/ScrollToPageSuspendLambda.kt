package app.contentdetail.movie

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

// Scrolls the pager back to the first page.
class ScrollToPageSuspendLambda(
    val pagerState: PagerState
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; the animation runs in the coroutine that calls this.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(0)
    }
}
