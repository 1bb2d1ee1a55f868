/*
 * Holds one cue point (ids, a type, a time in a Double, metadata and a force-stop flag) that
 * kotlinx.serialization builds from JSON, where the flag comes from "force_stop", and that Android
 * passes between components as a Parcelable. CREATOR reads the fields back in exactly the order
 * writeToParcel writes them.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CuePoint(
    val id: String = "",
    val name: String = "",
    val type: String = "",
    val time: Double = 0.0,
    val metadata: String = "",
    @SerialName("force_stop")
    val forceStop: Boolean = false,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CuePoint> {
            // Each readString is asserted non-null, which holds because writeToParcel writes only
            // non-null properties, in this same order.
            override fun createFromParcel(parcel: Parcel) = CuePoint(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<CuePoint>(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeDouble(time)
        parcel.writeString(metadata)
        // The flag travels as an int, 1 or 0, and is read back as true for any non-zero value.
        parcel.writeInt(if (forceStop) 1 else 0)
    }

    override fun describeContents() = 0
}
