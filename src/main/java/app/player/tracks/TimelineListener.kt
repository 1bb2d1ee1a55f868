/*
 * For kind 0, keeps MediaSourceListener's timeline current and starts MediaSourceUpdateCoroutine
 * once the window for its source stops being a placeholder. Other kinds pass the timeline to
 * ThumbnailTrackController.
 */
package app.player.tracks

import app.common.PlayerListener
import app.common.Timeline
import app.component.PlaybackComponent
import media.thumbnail.ThumbnailTrackController
import app.timeline.MediaTimelineUtils
import kotlinx.coroutines.launch

/** Timeline listener shared by [MediaSourceListener] (kind 0) and [ThumbnailTrackController]. */
class TimelineListener(private val owner: PlaybackComponent, private val kind: Int) : PlayerListener {

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        when (this.kind) {
            0 -> {
                val mediaSourceListener = owner as MediaSourceListener
                if (!mediaSourceListener.isReleased) {
                    // The timeline is stored before the resolved check, so TimelineAction reads
                    // the newest timeline even after resolution.
                    mediaSourceListener.timeline = timeline
                    if (!mediaSourceListener.isTimelineResolved) {
                        val timelineDataI = MediaTimelineUtils.findWindow(timeline, mediaSourceListener.sourceId)
                        if (timelineDataI != null) {
                            val isPlaceholder = timelineDataI.isPlaceholder
                            // A placeholder window leaves the timeline unresolved, so the next
                            // timeline change tries again; a missing window changes nothing.
                            mediaSourceListener.isTimelineResolved = !isPlaceholder
                            if (!isPlaceholder) {
                                mediaSourceListener.scope.launch(block = MediaSourceUpdateCoroutine(mediaSourceListener, null))
                            }
                        }
                    }
                }
            }
            else -> {
                ThumbnailTrackController.handleTimelineChanged(this.owner as ThumbnailTrackController, timeline)
            }
        }
    }
}
