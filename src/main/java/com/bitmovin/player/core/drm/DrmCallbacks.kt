/*
 * Carries the Widevine callbacks across a Parcel by handing both writing and reading to
 * WidevineCallbacks, so the parcel holds exactly WidevineCallbacks' layout with nothing before or
 * after it.
 */
package com.bitmovin.player.core.drm

import android.os.Parcel
import android.os.Parcelable

data class DrmCallbacks(val widevine: WidevineCallbacks) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        widevine.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DrmCallbacks> = object : Parcelable.Creator<DrmCallbacks> {

            // Reads back only the wrapped object, in the order writeToParcel wrote it.
            override fun createFromParcel(parcel: Parcel): DrmCallbacks {
                return DrmCallbacks(
                    WidevineCallbacks.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<DrmCallbacks?> {
                return arrayOfNulls(size)
            }

        }
    }
}
