/*
 * Adjusts window 0 of a forwarded timeline. For a live window it derives the live edge from the
 * playlist hold-back values or from the default position. Then, unless source options are
 * disabled, it moves the default position by the start offset in SourceOptions. Any other window
 * index throws.
 */
package app.player.tracks

import app.common.Timeline
import app.common.Window
import app.hls.MediaTag
import app.media.MediaUtils
import app.source.ForwardingTimeline
import app.timeline.MediaTimelineUtils
import app.util.MediaTimeUtils
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint

/**
 * Single-window timeline that sets the live edge position of live windows and applies the start
 * offset from [sourceOptions] to the window's default position.
 */
class SourceOptionsTimeline(timeline: Timeline, private val sourceOptions: SourceOptions, private val applySourceOptions: Boolean) : ForwardingTimeline(timeline) {
    override fun getWindow(i: Int, window: Window, positionProjectionUs: Long): Window {
        val windowW = timeline.getWindow(i, window, positionProjectionUs)
        if (i == 0) {
            if (MediaTimelineUtils.isLive(windowW)) {
                val l2 = MediaTimeUtils.usToMs(windowW.durationUs)
                // A duration equal to -9223372036854775807 is treated as 0 ms.
                val lD = if (l2 == -9223372036854775807L) 0L else l2
                val extraData = windowW.manifest

                val l4 = (extraData as? MediaTag)?.let { tag ->
                    tag.playlist?.let { playlist ->
                        val l5 = (if (playlist.startOffsetUs == -9223372036854775807L) null else {
                            val serverControl = playlist.serverControl
                            val l6 = serverControl.partHoldBackUs
                            if (l6 != -9223372036854775807L && playlist.partTargetDurationUs != -9223372036854775807L) {
                                l6
                            } else {
                                val l7 = serverControl.holdBackUs
                                if (l7 != -9223372036854775807L) l7 else 3 * playlist.targetDurationUs
                            }
                        })
                        if (l5 != null) {
                            // Converts microseconds to milliseconds, for example 3_000_000 us to
                            // 3000 ms.
                            l5 / 1000
                        } else
                            null
                    }
                }

                // For example, a 60 s live window with 3000 ms hold-back gets 57000 ms. Without
                // hold-back, the default position is used, or the full duration when that position
                // is -9223372036854775807.
                val l5 = if (l4 != null) lD - l4 else {
                    val defaultPositionMs = MediaTimeUtils.usToMs(windowW.defaultPositionUs)
                    if (defaultPositionMs != -9223372036854775807L) defaultPositionMs else lD
                }

                // Clamped into 0..duration, so a hold-back longer than the window gives 0, then
                // stored in microseconds.
                windowW.liveEdgePositionUs = MediaTimeUtils.msToUs(l5.coerceIn(0L, lD))

                // With source options off, live windows keep their default position, while
                // non-live windows still get the start offset below.
                if (!this.applySourceOptions) {
                    return windowW
                }
            }
            sourceOptions.startOffset?.let { startOffset ->
                var liveOffsetUs = MediaUtils.toMicros(startOffset)
                // Windows whose duration is -9223372036854775807 keep their default position.
                if (windowW.durationUs != -9223372036854775807L) {
                    // With no reference point set, live windows count from the end and others from
                    // the start.
                    val timelineReferencePoint = sourceOptions.startOffsetTimelineReference ?: if (MediaTimelineUtils.isLive(windowW)) TimelineReferencePoint.End else TimelineReferencePoint.Start
                    val baseLiveOffsetUs = if (MediaTimelineUtils.isLive(windowW)) windowW.liveEdgePositionUs else windowW.durationUs
                    liveOffsetUs = when (timelineReferencePoint) {
                        TimelineReferencePoint.Start -> liveOffsetUs
                        // Counting from the end adds the live edge for live windows and the
                        // duration otherwise; for example, a 57 s live edge plus a -10 s offset
                        // gives 47 s.
                        TimelineReferencePoint.End -> liveOffsetUs + baseLiveOffsetUs
                    }
                    // Clamped into 0..durationUs, so an offset past either end lands on that end.
                    windowW.defaultPositionUs = liveOffsetUs.coerceIn(0L, windowW.durationUs)
                }
            }
            return windowW
        } else {
            throw IllegalStateException("Multi window timeline is unsupported: $i")
        }
    }
}
