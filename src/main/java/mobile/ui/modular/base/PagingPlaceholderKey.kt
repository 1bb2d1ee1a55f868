/*
 * Parcelable paging key that carries only its index. writeToParcel writes one int and CREATOR
 * reads one int back, so a round trip restores an equal key.
 */
package mobile.ui.modular.base

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("BanParcelableUsage")
data class PagingPlaceholderKey(val index: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added here must be written in the same order that createFromParcel reads it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(index)
    }

    companion object CREATOR : Parcelable.Creator<PagingPlaceholderKey> {

        @SuppressLint("BanParcelableUsage")
        override fun createFromParcel(parcel: Parcel) =
            PagingPlaceholderKey(parcel.readInt())

        override fun newArray(size: Int) =
            arrayOfNulls<PagingPlaceholderKey?>(size)
    }
}
