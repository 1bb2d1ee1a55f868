// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.media.subtitle

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.TrackType

/** A text track, side-loaded or from the manifest. */
data class SubtitleTrack(
    override val url: String? = null,
    val mimeType: String? = null,
    override val label: String? = null,
    override val id: String,
    override val isDefault: Boolean = false,
    val language: String? = null,
    val isForced: Boolean = false,
    override val roles: List<MediaTrackRole> = emptyList(),
    val customData: String? = null,
) : Track, Parcelable {
    override val type: TrackType get() = TrackType.Text

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(mimeType)
        dest.writeString(label)
        dest.writeString(id)
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeString(language)
        dest.writeInt(if (isForced) 1 else 0)
        dest.writeTypedList(roles)
        dest.writeString(customData)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubtitleTrack> = object : Parcelable.Creator<SubtitleTrack> {
            override fun createFromParcel(parcel: Parcel) = SubtitleTrack(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()!!,
                parcel.readInt() != 0, parcel.readString(), parcel.readInt() != 0,
                parcel.createTypedArrayList(MediaTrackRole.CREATOR) ?: emptyList(), parcel.readString(),
            )
            override fun newArray(size: Int): Array<SubtitleTrack?> = arrayOfNulls(size)
        }
    }
}
