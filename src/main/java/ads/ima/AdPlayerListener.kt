/*
 * Feeds ad playback callbacks into a shared sync state, using that state as the lock, and tells
 * the owning controller when an ad starts or finishes. onAdStarted opens a tracked ad only when
 * the state is None, and it increments pendingCount. Quartiles and completion act only while
 * pendingCount is non-zero, so calls that arrive before a start are dropped. currentAd must be set
 * before onAdStarted, which otherwise returns without effect.
 */
package ads.ima

import ads.AdPlayerCallbacks
import ads.ScheduledAdItem
import app.advertising.AdQuartile
import com.bitmovin.player.api.source.SourceConfig
import sync.AdSyncState

class AdPlayerListener(
    private val playerOwner: ImaAdsController2,
    private val stateLock: AdSyncState,
) : AdPlayerCallbacks {

    var currentAd: ScheduledAdItem? = null

    override fun onAdCompleted() {
        val ad = currentAd
        synchronized(stateLock) {
            if (stateLock.pendingCount == 0) {
                return
            }
            stateLock.complete(ad)
        }
        // This runs outside the lock, and it is skipped when nothing was pending.
        playerOwner.onAdBreakFinished()
    }

    override fun onAdStarted(time: Double) {
        val ad = currentAd ?: return

        synchronized(stateLock) {
            if (stateLock.state != SyncState.None) {
                return
            }
            stateLock.pendingCount++
            stateLock.begin(time, -1.0, ad)
        }

        playerOwner.adStarted = true
    }

    override fun onBuffer(d: Double) {
        // No-op
    }

    override fun onDuration(d: Double) {
        // No-op
    }

    override fun onFirstFrame() {
        // No-op
    }

    override fun onLoaded() {
        // No-op
    }

    override fun onPause() {
        // No-op
    }

    override fun onProgress(d: Double) {
        // No-op
    }

    override fun onQuartile(quartile: AdQuartile) {
        synchronized(stateLock) {
            if (stateLock.pendingCount != 0) {
                stateLock.onQuartile(quartile)
                return
            }
        }
    }

    override fun onSeek(d: Double) {
        // No-op
    }

    override fun onSourceChanged(sourceConfig: SourceConfig) {
        currentAd?.sourceConfig = sourceConfig
    }
}
