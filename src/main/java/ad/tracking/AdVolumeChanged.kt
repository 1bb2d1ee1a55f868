/*
 * Holds an ad's volume change: the new volume and muted flag, plus the muted state before the
 * change. The ad is exposed as its source.
 */
package ad.tracking

import ad.AdModel

data class AdVolumeChanged(
    val ad: AdModel,
    val previousMutedState: Boolean,
    val volume: Float,
    val muted: Boolean
) : AdProvider {
    override val adSource get() = ad

    override fun toString() =
        "VolumeChanged(ad=$ad, previousMutedState=$previousMutedState, volume=$volume, muted=$muted)"
}
