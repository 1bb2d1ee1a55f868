/*
 * Holds a seek threshold and a playback rate for reaching a latency target. It is parcelled as a
 * raw double followed by a float, with no presence flag. SourceLiveConfig embeds these bytes
 * directly by calling writeToParcel and createFromParcel on nested instances.
 */
package com.bitmovin.player.api.live

import android.os.Parcel
import android.os.Parcelable

class TargetSynchronizationConfig(
    seekThreshold: Double,
    playbackRate: Float
) : Parcelable {

    val seekThreshold: Double
    val playbackRate: Float

    /**
     * The one-argument form sets the threshold to positive infinity. For example,
     * TargetSynchronizationConfig(1.2f) holds seekThreshold Infinity and playbackRate 1.2.
     */
    constructor(playbackRate: Float) : this(
        Double.POSITIVE_INFINITY,
        playbackRate
    )

    init {
        this.seekThreshold = seekThreshold
        this.playbackRate = playbackRate
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(seekThreshold)
        dest.writeFloat(playbackRate)
    }

    override fun toString(): String {
        return "TargetSynchronizationConfig(seekThreshold=$seekThreshold, playbackRate=$playbackRate)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TargetSynchronizationConfig) return false
        // compareTo makes NaN equal to NaN and keeps 0.0 and -0.0 apart, in step with hashCode.
        if (seekThreshold.compareTo(other.seekThreshold) != 0) return false
        if (playbackRate.compareTo(other.playbackRate) != 0) return false
        
        return true
    }

    override fun hashCode(): Int {
        return seekThreshold.hashCode() * 31 + playbackRate.hashCode()
    }

    class Creator : Parcelable.Creator<TargetSynchronizationConfig> {
        override fun createFromParcel(parcel: Parcel): TargetSynchronizationConfig {
            return TargetSynchronizationConfig(parcel.readDouble(), parcel.readFloat())
        }

        override fun newArray(size: Int): Array<TargetSynchronizationConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TargetSynchronizationConfig> = Creator()
    }
}
