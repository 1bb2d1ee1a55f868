/*
 * Holds a Widevine licence URL, read by kotlinx.serialization from the LA_URL key and defaulting
 * to empty. It is parcelled as one string, and createFromParcel throws if that string comes back
 * null.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidevineDetails(
    @SerialName("LA_URL") val licenceUrl: String = "",
) : Parcelable {
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(licenceUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidevineDetails> {
        override fun createFromParcel(parcel: Parcel): WidevineDetails =
            WidevineDetails(
                licenceUrl = parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<WidevineDetails?> = arrayOfNulls(size)
    }
}
