/*
 * A genre is an id and name pair that can be saved by kotlinx or Java serialization. It can also
 * be parcelled by writing the two strings, id first.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Genre(
    val id: String = "",
    val name: String = "",
) : Parcelable, java.io.Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Genre> = object : Parcelable.Creator<Genre> {
            // Reads id then name, matching the write order.
            override fun createFromParcel(parcel: Parcel) = Genre(parcel.readString()!!, parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Genre>(size)
        }
    }
}
