/*
 * Wraps the Widevine settings so they can be serialized from JSON and passed as a Parcelable, with
 * no parcel data of its own beyond those settings.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class DRMStreamingDetails(
    val widevine: WidevineDetails = WidevineDetails()
) : Parcelable
{
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DRMStreamingDetails> {
            // Reads the Widevine fields straight from the same parcel by calling
            // WidevineDetails.CREATOR, which matches writeToParcel writing them inline with no
            // marker.
            override fun createFromParcel(parcel: Parcel) =
                DRMStreamingDetails(
                    widevine = WidevineDetails.CREATOR.createFromParcel(parcel)
                )

            override fun newArray(size: Int) = arrayOfNulls<DRMStreamingDetails>(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        widevine.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0
}
