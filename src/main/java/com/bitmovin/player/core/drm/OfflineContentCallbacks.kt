/*
 * Parcels a DrmCallbacks behind one leading null slot. writeToParcel writes a null Parcelable and
 * then the DRM data. CREATOR reads that slot back and rejects any non-null value before handing
 * the rest to DrmCallbacks, so both sides must keep this order.
 */
package com.bitmovin.player.core.drm

import android.os.Parcel
import android.os.Parcelable

/**
 * @property drmCallbacks The callback methods for providing content right management messages to the player.
 */
data class OfflineContentCallbacks(
    val drmCallbacks: DrmCallbacks
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // resourceIdentifierCallback is always reported as null, matching the null slot that
        // writeToParcel writes.
        return "OfflineContentCallbacks(resourceIdentifierCallback=null, drmCallbacks=$drmCallbacks)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(null, flags)
        drmCallbacks.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfflineContentCallbacks> {
            override fun createFromParcel(parcel: Parcel): OfflineContentCallbacks {
                // A non-null entry here means the parcel does not have the layout writeToParcel
                // produces, so reading stops with ClassCastException before the DRM data is
                // touched.
                if (parcel.readParcelable<Parcelable>(OfflineContentCallbacks::class.java.classLoader) != null) {
                    throw ClassCastException()
                }
                val drmCallbacks = DrmCallbacks.CREATOR.createFromParcel(parcel)
                return OfflineContentCallbacks(drmCallbacks)
            }

            override fun newArray(size: Int): Array<OfflineContentCallbacks?> = arrayOfNulls(size)
        }
    }
}
