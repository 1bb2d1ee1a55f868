/*
 * Sits between the player and another media source. prepareSource registers a SourceInfoCallback
 * that transforms each refreshed timeline before passing it on, and getInitialTimeline applies the
 * same transform. Periods come from the shared SynchronizedBox, keyed by period uid, and releasing
 * a deferred period removes it from that map. Preparing and releasing the source launch coroutines
 * on the listener's scope. Listener and DRM registration, enabling and error checks are delegated
 * unchanged.
 */
package app.player.tracks

import android.os.Handler
import app.analytics.PlayerId
import app.common.MediaItem
import app.common.Timeline
import app.datasource.TransferListener
import app.drm.DrmSessionEventListener
import app.player.source.TimelineTransform
import app.source.MediaSource
import app.source.MediaSourceCaller
import app.source.MediaSourceEventListener
import app.source.PackageFeature
import app.source.SourceGroupKey
import app.sync.SynchronizedBox
import app.upstream.Allocator
import kotlinx.coroutines.launch

/**
 * Media source that transforms the wrapped source's timelines, hands out shared
 * [DeferredMediaPeriod]s and reports its lifecycle to a [MediaSourceListener].
 */
class WrappedMediaSource(private val mediaSource: MediaSource, val periodLock: SynchronizedBox, private val mediaSourceListener: MediaSourceListener, val timelineTransform: TimelineTransform) : MediaSource {
    /**
     * Set by prepareSource; calling releaseSource before prepareSource throws because this is
     * still uninitialized.
     */
    private lateinit var internalCaller: SourceInfoCallback

    override fun releaseSource(caller: MediaSourceCaller) {
        // The wrapped source was prepared with the internal callback rather than the caller, so
        // that callback is the one released.
        this.mediaSource.releaseSource(this.internalCaller)
        val listener = this.mediaSourceListener
        listener.releaseStarted = true
        listener.isReleased = true
        // Resetting this lets TimelineListener search for the window again, but only once
        // isReleased is false again.
        listener.isTimelineResolved = false
        listener.scope.launch(block = DeferredMediaSourceAction(listener, null))
    }

    override fun createPeriod(mediaPeriodId: SourceGroupKey, allocator: Allocator, startPositionUs: Long): PackageFeature {
        val synchronizedBox = this.periodLock
        synchronized(synchronizedBox) {
            // The period for this uid comes from the box, and this request's allocator and start
            // position are written onto it.
            val period = synchronizedBox.getOrCreatePeriod(mediaPeriodId.periodUid)
            period.allocatorHolder.allocator = allocator
            // A later prepare call on the period replaces this value in each of its branches.
            period.pendingSeekUs = startPositionUs
            // Returned from inside the lock, so it is the period that was just set up.
            return period
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun releasePeriod(mediaPeriod: PackageFeature) {
        val synchronizedBox = this.periodLock
        synchronized(synchronizedBox) {
            (synchronizedBox.mediaSource as MediaSource).releasePeriod(if (mediaPeriod is DeferredMediaPeriod) mediaPeriod.unwrap() else mediaPeriod)
            if (mediaPeriod !is DeferredMediaPeriod) {
                return
            }
            (synchronizedBox.periods as LinkedHashMap<Any?, Any?>).remove(mediaPeriod.periodId.periodUid)
        }
    }

    override fun enable(caller: MediaSourceCaller) {
        this.mediaSource.enable(caller)
    }

    override fun removeEventListener(eventListener: MediaSourceEventListener) {
        this.mediaSource.removeEventListener(eventListener)
    }

    override fun getInitialTimeline(): Timeline? {
        val initialTimeline = this.mediaSource.getInitialTimeline()
        if (initialTimeline != null) {
            // Transformed the same way as refreshed timelines, so the player gets one form of
            // timeline from both paths.
            return this.timelineTransform.invoke(initialTimeline) as Timeline
        }
        return null
    }

    override fun getMediaItem(): MediaItem {
        return this.mediaSource.getMediaItem()
    }

    override fun addEventListener(handler: Handler, eventListener: MediaSourceEventListener) {
        this.mediaSource.addEventListener(handler, eventListener)
    }

    override fun removeDrmEventListener(eventListener: DrmSessionEventListener) {
        this.mediaSource.removeDrmEventListener(eventListener)
    }

    override fun addDrmEventListener(handler: Handler, eventListener: DrmSessionEventListener) {
        this.mediaSource.addDrmEventListener(handler, eventListener)
    }

    override fun maybeThrowSourceInfoRefreshError() {
        this.mediaSource.maybeThrowSourceInfoRefreshError()
    }

    override fun prepareSource(caller: MediaSourceCaller, mediaTransferListener: TransferListener?, playerId: PlayerId) {
        val callback = SourceInfoCallback(this, caller, 0)
        this.internalCaller = callback
        this.mediaSource.prepareSource(callback, mediaTransferListener, playerId)
        val listener = this.mediaSourceListener
        // The coroutine is launched after the wrapped source's prepareSource returns.
        listener.scope.launch(block = MediaSourcePrepareCoroutine(listener, null))
    }

    override fun disable(caller: MediaSourceCaller) {
        this.mediaSource.disable(caller)
    }
}
