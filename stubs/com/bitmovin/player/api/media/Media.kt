// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.media

import android.os.Parcel
import android.os.Parcelable

/** Kind of a track. */
enum class TrackType : Parcelable {
    None, Audio, Video, Text, Thumbnail;

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TrackType> = object : Parcelable.Creator<TrackType> {
            override fun createFromParcel(parcel: Parcel): TrackType = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<TrackType?> = arrayOfNulls(size)
        }
    }
}

/** A role of a track, as DASH describes it (scheme, value, id). */
data class MediaTrackRole(val schemeIdUri: String, val value: String?, val id: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(schemeIdUri)
        dest.writeString(value)
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaTrackRole> = object : Parcelable.Creator<MediaTrackRole> {
            override fun createFromParcel(parcel: Parcel) =
                MediaTrackRole(parcel.readString()!!, parcel.readString(), parcel.readString())
            override fun newArray(size: Int): Array<MediaTrackRole?> = arrayOfNulls(size)
        }
    }
}

/** Common shape of audio, subtitle and thumbnail tracks. */
interface Track {
    val url: String?
    val type: TrackType
    val label: String?
    val id: String
    val isDefault: Boolean
    val roles: List<MediaTrackRole>
}

/** How qualities and tracks are labelled; each function maps a track or quality to its label. */
class LabelingConfig(
    var subtitleLabeler: ((Any) -> String?)? = null,
    var audioLabeler: ((Any) -> String?)? = null,
    var qualityLabeler: ((Any) -> String?)? = null,
)

/** Which media the adaptation may choose from. */
enum class MediaFilter { None, Loose, Strict }

/** Adaptation (ABR) settings of the player. */
data class AdaptationConfig(
    var initialBandwidthEstimateOverride: Long? = null,
    var maxSelectableVideoBitrate: Int = DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE,
    var isRebufferingAllowed: Boolean = true,
    var preload: Boolean = DEFAULT_PRELOAD,
    var qualityStabilityBalance: Float = 0.5f,
) {
    companion object {
        const val DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE: Int = Int.MAX_VALUE
        const val DEFAULT_PRELOAD: Boolean = true
    }
}
