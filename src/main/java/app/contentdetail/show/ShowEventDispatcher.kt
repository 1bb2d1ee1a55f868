/*
 * Zero-argument callback that sends one ShowDetailEvent chosen by eventType: 0 sends Refresh, 1
 * Retry, and any other value LoadMore.
 */
package app.contentdetail.show

import app1001.common.feature.contentdetail.show.ShowDetailEvent

internal class ShowEventDispatcher(
    val dispatcher: (ShowDetailEvent) -> Unit,
    val eventType: Int
) : () -> Unit {

    override fun invoke() {
        when (eventType) {
            0 -> dispatcher(ShowDetailEvent.Refresh)
            1 -> dispatcher(ShowDetailEvent.Retry)
            else -> dispatcher(ShowDetailEvent.LoadMore)


        }
    }

}
