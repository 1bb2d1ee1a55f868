/*
 * Parcels live-stream settings: an optional target latency, two TargetSynchronizationConfig values
 * for catch-up and fallback, and a minimum time-shift buffer depth. writeToParcel and the Creator
 * walk the fields in one order. Each nested config writes and reads its own double and float
 * inline rather than as a tagged parcelable.
 */
package com.bitmovin.player.api.live

import android.os.Parcel
import android.os.Parcelable

class SourceLiveConfig(
    val targetLatency: Double?,
    val catchupConfig: TargetSynchronizationConfig,
    val fallbackConfig: TargetSynchronizationConfig,
    val minTimeShiftBufferDepth: Double
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading int marks whether a value is present. 0 means null and no double follows; 1
        // means a double follows, so 3.0 is written as 1 and then 3.0.
        if (targetLatency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(targetLatency)
        }
        catchupConfig.writeToParcel(dest, flags)
        fallbackConfig.writeToParcel(dest, flags)
        dest.writeDouble(minTimeShiftBufferDepth)
    }

    override fun toString(): String {
        return "SourceLiveConfig(" +
            "targetLatency=$targetLatency, " +
            "catchupConfig=$catchupConfig, " +
            "fallbackConfig=$fallbackConfig, " +
            "minTimeShiftBufferDepth=$minTimeShiftBufferDepth" +
            ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceLiveConfig) return false
        if (targetLatency != other.targetLatency) return false
        if (catchupConfig != other.catchupConfig) return false
        if (fallbackConfig != other.fallbackConfig) return false
        // compareTo treats NaN as equal to itself and keeps 0.0 and -0.0 apart, which matches the
        // Double.hashCode used below.
        if (minTimeShiftBufferDepth.compareTo(other.minTimeShiftBufferDepth) != 0) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = targetLatency?.hashCode() ?: 0
        result = result * 31 + catchupConfig.hashCode()
        result = result * 31 + fallbackConfig.hashCode()
        return result * 31 + minTimeShiftBufferDepth.hashCode()
    }

    class Creator : Parcelable.Creator<SourceLiveConfig> {
        override fun createFromParcel(parcel: Parcel): SourceLiveConfig {
            val targetLatency = if (parcel.readInt() == 0) null else parcel.readDouble()
            val creator = TargetSynchronizationConfig.CREATOR
            // Kotlin evaluates arguments left to right, so the first nested read becomes
            // catchupConfig and the second becomes fallbackConfig, matching the write order.
            return SourceLiveConfig(
                targetLatency,
                creator.createFromParcel(parcel),
                creator.createFromParcel(parcel),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<SourceLiveConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceLiveConfig> = Creator()
    }
}
