/*
 * Turns a one-argument callback into a download event chosen by variant, casting the argument to
 * the type that event needs.
 */
package app.download.compose

import app.download.event.DownloadDeleteEvent
import app.download.event.DownloadIdEvent
import app.download.event.DownloadItemEvent
import app.download.screen.EventCallback
import app1001.common.domain.model.download.DownloadItem

class DownloadEventLambda(
    val onEvent: EventCallback,
    val variant: Int,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        // Variants 0 and 3 need a DownloadItem, while 1, 2 and any other value need a String; an
        // argument of the wrong type throws ClassCastException.
        when (variant) {
            0 -> onEvent(DownloadItemEvent(value as DownloadItem))
            1 -> onEvent(DownloadIdEvent(value as String))
            2 -> onEvent(DownloadDeleteEvent(value as String))
            3 -> onEvent(DownloadItemEvent(value as DownloadItem))
            else -> onEvent(DownloadIdEvent(value as String))
        }
    }
}
