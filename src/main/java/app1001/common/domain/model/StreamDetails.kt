package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

/**
 * HLS streaming details; both urls default to empty so a payload missing either key still decodes.
 */
@Serializable
data class StreamDetails(
    val streamingUrl: String = "",
    /** The stream URL of the media to be streamed **/
    val streamUrl: String = "",
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(streamingUrl)
        parcel.writeString(streamUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StreamDetails> {
        override fun createFromParcel(parcel: Parcel): StreamDetails =
            StreamDetails(
                streamingUrl = parcel.readString()!!,
                streamUrl = parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<StreamDetails?> = arrayOfNulls(size)
    }
}
