// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.media.thumbnail

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.TrackType

/** A WebVTT or image-tile thumbnail track. */
class ThumbnailTrack(
    override val url: String,
    id: String? = null,
    override val label: String? = null,
    override val isDefault: Boolean = false,
) : Track, Parcelable {
    override val id: String = id ?: java.util.UUID.randomUUID().toString()
    override val type: TrackType get() = TrackType.Thumbnail
    override val roles: List<MediaTrackRole> get() = emptyList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(id)
        dest.writeString(label)
        dest.writeInt(if (isDefault) 1 else 0)
    }

    override fun equals(other: Any?): Boolean =
        other is ThumbnailTrack && other.url == url && other.id == id && other.label == label

    override fun hashCode(): Int = (url.hashCode() * 31 + id.hashCode()) * 31 + (label?.hashCode() ?: 0)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbnailTrack> = object : Parcelable.Creator<ThumbnailTrack> {
            override fun createFromParcel(parcel: Parcel) =
                ThumbnailTrack(parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readInt() != 0)
            override fun newArray(size: Int): Array<ThumbnailTrack?> = arrayOfNulls(size)
        }
    }
}

/**
 * One thumbnail: the image (or the tile of it at x, y, width, height) shown from start to end
 * seconds. Built positionally or with the names startTime, endTime and media (the image URL text).
 */
class Thumbnail(
    startTime: Double,
    endTime: Double,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val uri: android.net.Uri,
    media: String,
) {
    val start: Double = startTime
    val end: Double = endTime
    val text: String = media

    override fun equals(other: Any?): Boolean =
        other is Thumbnail && other.start == start && other.end == end && other.x == x && other.y == y &&
            other.width == width && other.height == height && other.uri == uri && other.text == text

    override fun hashCode(): Int =
        listOf(start, end, x, y, width, height, uri, text).hashCode()

    override fun toString(): String =
        "Thumbnail(start=$start, end=$end, x=$x, y=$y, width=$width, height=$height, uri=$uri, text=$text)"
}
