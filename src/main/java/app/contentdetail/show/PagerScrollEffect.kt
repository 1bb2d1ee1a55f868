/*
 * Suspending block that animates the given pager to a fixed page, suspending until the scroll
 * animation ends.
 */
package app.contentdetail.show

import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class PagerScrollEffect(
    val pagerState: PagerState,
    val page: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        pagerState.animateScrollToPage(page)
    }

}
