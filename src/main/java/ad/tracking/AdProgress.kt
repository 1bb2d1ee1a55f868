package ad.tracking

import ad.AdModel

/**
 * Playback position of [ad]: the previous position, if known, the current one and the ad's duration.
 */
data class AdProgress(val ad: AdModel, val lastPlaybackTime: Double?, val playbackTime: Double, val duration: Double) :
    AdProvider {
    /**
     * lastPlaybackTime is null when no earlier position is known, such as the first update.
     */
    override val adSource get() = ad

    override fun toString() =
        "Progress(ad=$ad, lastPlaybackTime=$lastPlaybackTime, playbackTime=$playbackTime, duration=$duration)"
}
