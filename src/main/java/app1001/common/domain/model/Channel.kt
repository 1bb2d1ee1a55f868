/*
 * Channel is a data class describing a channel media asset, and it serializes itself to an Android
 * Parcel by hand. writeToParcel writes every constructor property in one fixed order, and
 * CREATOR.createFromParcel reads them back in that same order to rebuild the object positionally.
 * Lists of parcelables are written as a count followed by the elements. Nullable objects and
 * nullable booleans get a 0/1 presence flag first. Enums travel as their constant names. Adding,
 * removing or reordering a property means changing both methods in step.
 */
package app1001.common.domain.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

import app1001.common.domain.model.download.DownloadState
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Every property except id has a default, so callers can build a Channel from an id alone.
 * isFavorite and progressInSeconds are var and can change after construction.
 */
data class Channel(
    override val id: String,
    override val title: String = "",
    override val description: String = "",
    override val images: List<Image> = listOf(),
    override val directors: List<String> = listOf(),
    override val country: String = "",
    override val producers: List<String> = listOf(),
    override val provider: String = "",
    override val casts: List<String> = listOf(),
    override val genres: List<Genre> = listOf(),
    override var isFavorite: Boolean = false,
    override val parentalRatings: List<ParentalRating> = listOf(),
    override val publishDate: Long = 0L,
    override val publishDateRaw: String = "",
    override val media: String = "",
    override val duration: Long = 0L,
    override var progressInSeconds: Int = 0,
    override val downloadProgress: Float = 0f,
    override val state: DownloadState = DownloadState.Idle,
    override val downloadBytes: Long = 0L,
    override val downloadPath: String = "",
    override val cuePoints: List<CuePoint> = listOf(),
    override val premiumContentType: PremiumContentType = PremiumContentType.free(),
    override val referenceId: String = "",
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = null,
    override val isFamilySafe: Boolean = true,
    override val requiredConsentCode: String? = null,
    override val externalId: String = "",
    override val reverseOrder: Boolean = false,
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val containerId: String = "",
    val language: String = "",
    override val hlsStreamingDetails: StreamDetails? = null,
    override val mpegStreamingDetails: MpegStreamDetails? = null,
    val channelNumber: String = "",
    override val drmDisabled: Boolean = true,
    override val assetType: AssetType = AssetType.Channel,
) : MediaAsset(), Parcelable {

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
    // when unparceling a Channel.
    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            // Arguments are positional and follow the constructor order, which is also the write
            // order. A misaligned read shifts every later field, and then a !! or valueOf usually
            // throws. For list fields, List(n) calls the element creator n times, so a written
            // size of 2 consumes exactly two Image records.
            return Channel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) },
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                List(parcel.readInt()) { Genre.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0,
                List(parcel.readInt()) { parcelableCreator<ParentalRating>().createFromParcel(parcel) },
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readFloat(),
                DownloadState.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readString()!!,
                List(parcel.readInt()) { CuePoint.CREATOR.createFromParcel(parcel) },
                PremiumContentType.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                LiveStatus.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                if(parcel.readInt() == 0) null else StreamDetails.CREATOR.createFromParcel(parcel),
                if(parcel.readInt() == 0) null else parcelableCreator<MpegStreamDetails>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt() != 0,
                AssetType.valueOf(parcel.readString()!!)
            )
        }

        /**
         * Framework hook for allocating typed arrays, such as when a Channel array is read from a
         * parcel.
         */
        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

    // Returning 0 reports no special contents, such as file descriptors, in the written data.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // Lists of parcelables are written as a size followed by each element
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, flags) }
        // writeStringList pairs with createStringArrayList when reading, as do producers and casts
        // below.
        parcel.writeStringList(directors)
        parcel.writeString(country)
        parcel.writeStringList(producers)
        parcel.writeString(provider)
        parcel.writeStringList(casts)
        parcel.writeInt(genres.size)
        genres.forEach { it.writeToParcel(parcel, flags) }
        // Booleans are written as ints because the read side tests readInt() != 0.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(parentalRatings.size)
        parentalRatings.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeLong(publishDate)
        parcel.writeString(publishDateRaw)
        parcel.writeString(media)
        parcel.writeLong(duration)
        parcel.writeInt(progressInSeconds)
        parcel.writeFloat(downloadProgress)
        // Stored by constant name and restored with DownloadState.valueOf, so both ends need the
        // same enum constant names.
        parcel.writeString(state.name)
        parcel.writeLong(downloadBytes)
        parcel.writeString(downloadPath)
        parcel.writeInt(cuePoints.size)
        cuePoints.forEach { it.writeToParcel(parcel, flags) }
        // Written with no presence flag because the property is non-null, and read back directly
        // through PremiumContentType.CREATOR.
        premiumContentType.writeToParcel(parcel, flags)
        parcel.writeString(referenceId)
        // Nullable strings go through writeString as-is. The matching readString has no !!, so
        // null survives the round trip, as with requiredConsentCode below.
        parcel.writeString(externalUrl)

        // Tri-state encoding takes one or two ints: null writes 0, false writes 1 then 0, and true
        // writes 1 then 1. The reader only reads the second int when the first is nonzero.
        if (isExternalSource == null){
            parcel.writeInt(0)
        }
        else{
            parcel.writeInt(1)
            parcel.writeInt(if (isExternalSource) 1 else 0)
        }

        parcel.writeInt(if (isFamilySafe) 1 else 0)
        parcel.writeString(requiredConsentCode)
        parcel.writeString(externalId)
        parcel.writeInt(if (reverseOrder) 1 else 0)
        parcel.writeString(liveStatus.name)
        parcel.writeString(containerId)
        // language and channelNumber are Channel's own properties, not MediaAsset overrides, but
        // they are serialized in the same stream.
        parcel.writeString(language)
        // The 1/0 presence flag lets the reader choose between null and StreamDetails.CREATOR. The
        // details body is written only after a 1.
        if(hlsStreamingDetails == null){
            parcel.writeInt(0)
        } else{
            parcel.writeInt(1)
            hlsStreamingDetails?.writeToParcel(parcel, flags)
        }

        // Same flag scheme as the HLS details. The reader uses
        // parcelableCreator<MpegStreamDetails>() when the flag is 1.
        if(mpegStreamingDetails == null){
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mpegStreamingDetails?.writeToParcel(parcel, flags)
        }

        parcel.writeString(channelNumber)
        parcel.writeInt(if (drmDisabled) 1 else 0)
        // This is the final field. The reader's last argument, AssetType.valueOf, consumes it, so
        // any new property has to be appended at the same position on both sides.
        parcel.writeString(assetType.name)

    }

}
