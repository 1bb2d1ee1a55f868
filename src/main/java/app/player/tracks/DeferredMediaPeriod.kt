/*
 * Wraps a media period so that several preparers can share it. The wrapped period is prepared
 * once, and later prepare calls become seeks. Events are relayed through a DeferredPeriodCallback,
 * which replays them to whichever callback arrives. Calls that do not touch preparation go
 * straight to the wrapped period. prepare and onPrepared share a lock, so a pending seek stored by
 * prepare is applied once preparation completes. The supplied actions run when the wrapped period
 * is prepared, when loading continues and after track selection.
 */
package app.player.tracks

import app.dispatch2.MetadataSupplier
import app.playback.LoadRequest
import app.playback.SeekParameters
import app.player.source.SourceDescriptorHolderType
import app.source.ComponentMarker
import app.source.PackageFeature
import app.source.SampleStream
import app.source.SourceGroupKey
import app.source.TrackGroupArray
import app.trackselection.TrackSelection
import java.util.concurrent.locks.ReentrantLock

/**
 * Media period that prepares the wrapped period at most once and replays its prepared and
 * continue-loading events to the callback passed to [prepare], whenever that callback arrives.
 */
class DeferredMediaPeriod(private val mediaPeriod: PackageFeature, val allocatorHolder: SourceDescriptorHolderType, val periodId: SourceGroupKey, private val onPrepared: TimelineAction, private val onRelease: MetadataSupplier, private val onSelections: TimelineAction) : PackageFeature, ComponentMarker {
    /**
     * Receives events on this period's behalf and holds them until prepare attaches the real
     * callback.
     */
    private val deferredCallback = DeferredPeriodCallback(this)
    private val lock = ReentrantLock()
    /**
     * Start position to seek to once the wrapped period finishes preparing; null means no seek is
     * owed.
     */
    var pendingSeekUs: Long? = null
    /**
     * Set before the wrapped period's prepare runs, so it is started at most once.
     */
    var prepareRequested = false
    var prepared = false

    /** Returns the innermost period that is not a [DeferredMediaPeriod]. */
    fun unwrap(): PackageFeature {
        val period = this.mediaPeriod
        // Recurses through nested wrappers, so a chain of two wrappers around P returns P.
        return if (period is DeferredMediaPeriod) period.unwrap() else period
    }

    override fun getAdjustedSeekPositionUs(positionUs: Long, seekParameters: SeekParameters): Long {
        return this.mediaPeriod.getAdjustedSeekPositionUs(positionUs, seekParameters)
    }

    override fun onContinueLoadingRequested(source: PackageFeature) {
        // onRelease runs before the event is forwarded to the callback.
        this.onRelease.invoke()
        this.deferredCallback.onContinueLoadingRequested(source)
    }

    override fun getPositionUs(): Long {
        return this.mediaPeriod.getPositionUs()
    }

    override fun selectTracks(selections: Array<TrackSelection?>, mayRetainStreamFlags: BooleanArray, streams: Array<SampleStream?>, streamResetFlags: BooleanArray, positionUs: Long): Long {
        val selectedPositionUs = this.mediaPeriod.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, positionUs)
        // The selections go to onSelections after the wrapped period has applied them, and the
        // wrapped period's position is returned unchanged.
        this.onSelections.invoke(selections)
        return selectedPositionUs
    }

    override fun prepare(callback: ComponentMarker, positionUs: Long) {
        this.lock.lock()
        try {
            val pendingSeek: Long?
            if (this.prepared) {
                seekToUs(positionUs)
                pendingSeek = null
            } else if (this.prepareRequested) {
                pendingSeek = positionUs
            } else {
                this.lock.lock()
                try {
                    if (!this.prepareRequested) {
                        this.prepareRequested = true
                        // This period is registered instead of the caller's callback, so the
                        // wrapped period's events pass through onPrepared below.
                        this.mediaPeriod.prepare(this, positionUs)
                    }
                } finally {
                    this.lock.unlock()
                }
                pendingSeek = null
            }
            this.pendingSeekUs = pendingSeek
        } finally {
            this.lock.unlock()
        }
        // Runs outside the lock. Events that came before this call are replayed by attachCallback,
        // so a late callback still hears about preparation.
        this.deferredCallback.attachCallback(callback)
    }

    override fun getBufferedPositionUs(): Long {
        return this.mediaPeriod.getBufferedPositionUs()
    }

    override fun getNextLoadPositionUs(): Long {
        return this.mediaPeriod.getNextLoadPositionUs()
    }

    override fun getTrackGroups(): TrackGroupArray {
        return this.mediaPeriod.getTrackGroups()
    }

    override fun continueLoading(loadRequest: LoadRequest): Boolean {
        return this.mediaPeriod.continueLoading(loadRequest)
    }

    override fun isLoading(): Boolean {
        return this.mediaPeriod.isLoading()
    }

    override fun discardBuffer(positionUs: Long) {
        this.mediaPeriod.discardBuffer(positionUs)
    }

    override fun maybeThrowPrepareError() {
        this.mediaPeriod.maybeThrowPrepareError()
    }

    override fun onPrepared(sourcePeriod: PackageFeature) {
        this.lock.lock()
        try {
            // The action gets the wrapped period, whose track groups it reports, before any
            // callback is told.
            this.onPrepared.invoke(this.mediaPeriod)
            this.deferredCallback.onPrepared(sourcePeriod)
            val pendingSeek = this.pendingSeekUs
            if (pendingSeek != null) {
                // Applies the position stored by a prepare call that arrived while preparation was
                // still running.
                seekToUs(pendingSeek)
            }
            this.pendingSeekUs = null
            this.prepared = true
        } finally {
            this.lock.unlock()
        }
    }

    override fun readDiscontinuity(): Long {
        return this.mediaPeriod.readDiscontinuity()
    }

    override fun reevaluateBuffer(positionUs: Long) {
        this.mediaPeriod.reevaluateBuffer(positionUs)
    }

    override fun seekToUs(positionUs: Long): Long {
        return this.mediaPeriod.seekToUs(positionUs)
    }
}
