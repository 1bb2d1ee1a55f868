/*
 * Routes source info refreshes by kind. For kind 0 it transforms the timeline, stores it in the
 * wrapped source's shared box and forwards it. For any other kind it tells the composite source
 * which child changed.
 */
package app.player.tracks

import app.common.Timeline
import app.source.CompositeMediaSource
import app.source.MediaSource
import app.source.MediaSourceCaller

/**
 * Source info caller shared by [WrappedMediaSource] (kind 0) and composite sources (any other kind).
 */
class SourceInfoCallback(private val source: MediaSource, private val callback: Any, private val kind: Int) : MediaSourceCaller {

    @Suppress("UNCHECKED_CAST")
    override fun onSourceInfoRefreshed(mediaSource: MediaSource, wrappedTimeline: Timeline) {
        when (this.kind) {
            0 -> {
                // Kind 0 needs a WrappedMediaSource and a MediaSourceCaller; other types fail the
                // casts with ClassCastException.
                val wrappedMediaSource = source as WrappedMediaSource
                val caller = callback as MediaSourceCaller
                val timelineInvoke = wrappedMediaSource.timelineTransform.invoke(wrappedTimeline) as Timeline
                val synchronizedBox = wrappedMediaSource.periodLock
                val timeline2 = synchronizedBox.timeline as Timeline?
                synchronizedBox.timeline = timelineInvoke
                // The wait on the box happens only when the previously stored timeline was null or
                // had no periods.
                if (timeline2 == null || timeline2.getPeriodCount() == 0) {
                    // Waits until no other thread holds the lock.
                    synchronized(synchronizedBox) {
                    }
                }
                // The caller sees the wrapped source and the transformed timeline, not the inner
                // ones.
                caller.onSourceInfoRefreshed(wrappedMediaSource, timelineInvoke)
            }
            else -> {
                (source as CompositeMediaSource<Any?>).onChildSourceInfoRefreshed(this.callback, mediaSource, wrappedTimeline)
            }
        }
    }
}
