/*
 * Parcels an optional prepare-message callback as two Parcelable slots: the callback, when it is
 * itself Parcelable, followed by a null slot for the license callback. Reading picks the
 * readParcelable overload by API level, casts the first slot to the callback type and requires the
 * second slot to be null. Reader and writer must agree on this two-slot order.
 */
package com.bitmovin.player.core.drm

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.PrepareMessageCallback as TitledPlayerInfo

data class WidevineCallbacks(
    val prepareMessageCallback: TitledPlayerInfo?
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Only prepareMessageCallback feeds the hash: a null callback gives 0, and any other value
     * gives its hash times 31.
     */
    override fun hashCode(): Int = (prepareMessageCallback?.hashCode() ?: 0) * 31

    override fun toString(): String =
        "WidevineCallbacks(prepareMessageCallback=$prepareMessageCallback, prepareLicenseCallback=null)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A callback that is not Parcelable is written as null, so after a round trip it comes
        // back as null.
        dest.writeParcelable(prepareMessageCallback as? Parcelable, flags)
        dest.writeParcelable(null, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidevineCallbacks> = object : Parcelable.Creator<WidevineCallbacks> {
            override fun createFromParcel(parcel: Parcel): WidevineCallbacks {
                val classLoader = WidevineCallbacks::class.java.classLoader
                // From API 33 the typed overload is used, and earlier levels use the untyped one.
                // The result is then cast to the callback type, which throws if some other
                // Parcelable was stored in this slot.
                val messageCallback = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, Parcelable::class.java)
                } else {
                    parcel.readParcelable<Parcelable>(classLoader)
                }) as TitledPlayerInfo?
                val licenseCallback: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, Parcelable::class.java)
                } else {
                    parcel.readParcelable(classLoader)
                }
                // A non-null license slot is rejected with ClassCastException, since this type has
                // no field to hold it.
                if (licenseCallback != null) {
                    throw ClassCastException()
                }
                return WidevineCallbacks(messageCallback)
            }

            override fun newArray(size: Int): Array<WidevineCallbacks?> = arrayOfNulls(size)
        }
    }
}
