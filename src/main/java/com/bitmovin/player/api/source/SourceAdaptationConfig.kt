/*
 * Parcels a single optional bandwidth fraction. It writes an int presence flag and, only when the
 * value exists, a float after it. The Creator reads the flag first to decide whether a float
 * follows.
 */
package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable

class SourceAdaptationConfig(
    val bandwidthFractionAvailableToUse: Float?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (bandwidthFractionAvailableToUse == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeFloat(bandwidthFractionAvailableToUse)
        }
    }

    override fun toString(): String {
        return "SourceAdaptationConfig(bandwidthFractionAvailableToUse=$bandwidthFractionAvailableToUse)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceAdaptationConfig) return false
        // Boxed Float equality treats two nulls as equal, and hashCode maps null to 0 to stay
        // consistent with that.
        return bandwidthFractionAvailableToUse == other.bandwidthFractionAvailableToUse
    }

    override fun hashCode(): Int {
        return bandwidthFractionAvailableToUse?.hashCode() ?: 0
    }

    class Creator : Parcelable.Creator<SourceAdaptationConfig> {
        override fun createFromParcel(parcel: Parcel): SourceAdaptationConfig {
            // A flag of 0 gives null without reading further. Any other value, such as the 1
            // written above, reads the float.
            return SourceAdaptationConfig(if (parcel.readInt() == 0) null else parcel.readFloat())
        }

        override fun newArray(size: Int): Array<SourceAdaptationConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceAdaptationConfig> = Creator()
    }
}
