/*
 * Reads a stream key from a Parcel as three ints passed to StreamKey plus a fourth kept in extra,
 * and writes it back in the same order. Equality compares only a, b and c, so two keys that differ
 * only in extra are equal.
 */
package com.bitmovin.player.core.offline

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.common.StreamKey

/**
 * Extends the original StreamKey by one extra value.
 */
internal class OfflineStreamKey(
    parcel: Parcel
) : StreamKey(parcel.readInt(), parcel.readInt(), parcel.readInt()) {

    /**
     * Read after the supertype call, whose three readInt arguments run first and left to right, so
     * this is the fourth int in the parcel.
     */
    val extra: Int = parcel.readInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any StreamKey, not only an OfflineStreamKey, compares equal when its a, b and c match.
        if (other !is StreamKey) {
            return false
        }

        return a == other.a && b == other.b && c == other.c
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The superclass values go first and extra last, mirroring the order in which the
        // constructor reads them.
        super.writeToParcel(dest, flags)
        dest.writeInt(extra)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineStreamKey> = object :
            Parcelable.Creator<OfflineStreamKey> {
            override fun createFromParcel(parcel: Parcel): OfflineStreamKey {
                return OfflineStreamKey(parcel)
            }

            override fun newArray(size: Int): Array<OfflineStreamKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
