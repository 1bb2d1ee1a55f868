/*
 * Program is a media asset that also carries a broadcast window, with startTime and endTime in
 * epoch milliseconds, and works out its live state from the UTC clock each time it is asked. It
 * implements Parcelable by hand. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor reads them back in exactly that order. List sizes come before their elements, and
 * presence flags come before nullable nested objects. CREATOR sends Android's unparceling to that
 * constructor, so any field that is added, removed or reordered must be changed in both places
 * together.
 */
package app1001.common.domain.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.download.DownloadState
import app1001.common.domain.model.subscription.PremiumContentType
import java.time.Clock

data class Program @JvmOverloads constructor(
    override val id: String,
    override val title: String = "",
    override val description: String = "",
    override val images: List<Image> = emptyList(),
    override val directors: List<String> = emptyList(),
    override val country: String = "",
    override val producers: List<String> = emptyList(),
    override val provider: String = "",
    override val casts: List<String> = emptyList(),
    override val genres: List<Genre> = emptyList(),
    override val media: String = "",
    override val parentalRatings: List<ParentalRating> = emptyList(),
    override val publishDate: Long = 0,
    override val publishDateRaw: String = "",
    override val duration: Long = 0,
    override var progressInSeconds: Int = 0,
    override var isFavorite: Boolean = false,
    override val downloadProgress: Float = 0f,
    override val state: DownloadState = DownloadState.Idle,
    override val downloadBytes: Long = 0,
    override val downloadPath: String = "",
    override val cuePoints: List<CuePoint> = emptyList(),
    override val premiumContentType: PremiumContentType = PremiumContentType.Free(),
    override val referenceId: String = "",
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = null,
    override val isFamilySafe: Boolean = true,
    override val requiredConsentCode: String? = null,
    override val externalId: String = "",
    override val reverseOrder: Boolean = false,
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val containerId: String = "",
    override val hlsStreamingDetails: StreamDetails? = null,
    override val mpegStreamingDetails: MpegStreamDetails? = null,
    override val drmDisabled: Boolean = true,
    override val assetType: app1001.common.domain.model.AssetType = app1001.common.domain.model.AssetType.Program,

    val mediaId: String = "",
    val startTime: Long = 0,
    val endTime: Long = 0,
    val channelId: String = "",
    val channelName: String = "",
    val preRollAdTagUrl: String = "",
) : MediaAsset(), Parcelable {

    // This is the fraction of the window that has passed while live. For example, with start 1000,
    // end 3000 and now 2000, it gives 1000 / 2000 = 0.5. Before the window it gives 0, and after
    // it gives 1. Being live means start <= now < end, so the divisor is positive here.
    val liveProgress: Float
        get() = if (isLive) {
            (Clock.systemUTC().instant().toEpochMilli() - startTime) / (endTime - startTime).toFloat()
        } else if (isFuture) {
            0f
        } else {
            1f
        }

    // This is also true when startTime equals now, which overlaps isLive. liveProgress checks
    // isLive first, so that moment counts as live with progress 0.
    val isFuture: Boolean
        get() = startTime >= Clock.systemUTC().instant().toEpochMilli()

    val isLive: Boolean
        get() {
            val now = Clock.systemUTC().instant().toEpochMilli()
            // The window is half-open. At now == endTime the program is no longer live.
            return now < endTime && startTime <= now
        }

    // Each argument must read the value that writeToParcel wrote at the same position. The !! on
    // readString matches fields that are always written as non-null strings.
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        arrayListOf<Image>().apply {
            // The element count was written first, so exactly that many Images are decoded one
            // after another from the same parcel.
            repeat(parcel.readInt()) {
                add(Image.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!,
        arrayListOf<Genre>().apply {
            repeat(parcel.readInt()) {
                add(Genre.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString()!!,
        arrayListOf<ParentalRating>().apply {
            repeat(parcel.readInt()) {
                // parcelableCreator from kotlinx.parcelize supplies the creator for
                // ParentalRating, since no CREATOR field is referenced directly.
                add(parcelableCreator<ParentalRating>().createFromParcel(parcel))
            }
        },
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readFloat(),
        DownloadState.valueOf(parcel.readString()!!),
        parcel.readLong(),
        parcel.readString()!!,
        arrayListOf<CuePoint>().apply {
            repeat(parcel.readInt()) {
                add(CuePoint.CREATOR.createFromParcel(parcel))
            }
        },
        PremiumContentType.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        // presence flag first, then the value itself
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt() != 0,
        LiveStatus.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else StreamDetails.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<MpegStreamDetails>().createFromParcel(parcel),
        parcel.readInt() != 0,
        AssetType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun describeContents(): Int = 0

    // The order of writes here is the parcel format. The Parcel constructor consumes values
    // strictly in this sequence.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // The size is written before the elements so the reader knows how many items to decode.
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeStringList(directors)
        parcel.writeString(country)
        parcel.writeStringList(producers)
        parcel.writeString(provider)
        parcel.writeStringList(casts)
        parcel.writeInt(genres.size)
        genres.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(media)
        parcel.writeInt(parentalRatings.size)
        parentalRatings.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeLong(publishDate)
        parcel.writeString(publishDateRaw)
        parcel.writeLong(duration)
        parcel.writeInt(progressInSeconds)
        // Booleans are stored as ints, 1 for true and 0 for false, and read back with != 0.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeFloat(downloadProgress)
        // Enums travel by name rather than ordinal, so reading them back depends on the constant
        // names, not their order.
        parcel.writeString(state.name)
        parcel.writeLong(downloadBytes)
        parcel.writeString(downloadPath)
        parcel.writeInt(cuePoints.size)
        cuePoints.forEach { it.writeToParcel(parcel, flags) }
        // This is written with no presence flag because premiumContentType is non-null. The reader
        // always creates one.
        premiumContentType.writeToParcel(parcel, flags)
        parcel.writeString(referenceId)
        parcel.writeString(externalUrl)
        // Nullable Boolean uses two ints. 0 alone means null, while 1 is followed by 1 for true or
        // 0 for false.
        if (isExternalSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isExternalSource == true) 1 else 0)
        }
        parcel.writeInt(if (isFamilySafe) 1 else 0)
        // requiredConsentCode may be null. Like externalUrl, it is read back without !!.
        parcel.writeString(requiredConsentCode)
        parcel.writeString(externalId)
        parcel.writeInt(if (reverseOrder) 1 else 0)
        parcel.writeString(liveStatus.name)
        parcel.writeString(containerId)
        // The presence flag lets the reader skip the nested object when it is null.
        parcel.writeInt(if(hlsStreamingDetails == null) 0 else 1)
        hlsStreamingDetails?.writeToParcel(parcel, flags)
        parcel.writeInt(if(mpegStreamingDetails == null) 0 else 1)
        mpegStreamingDetails?.writeToParcel(parcel, flags)
        parcel.writeInt(if (drmDisabled) 1 else 0)
        parcel.writeString(assetType.name)

        // The fields declared in this class come last, after all the overridden MediaAsset
        // properties.
        parcel.writeString(mediaId)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(channelId)
        parcel.writeString(channelName)
        parcel.writeString(preRollAdTagUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Program> = object : Parcelable.Creator<Program> {
            override fun createFromParcel(parcel: Parcel) = Program(parcel)
            // This is used when unparceling arrays. It returns an array of the given size with
            // every slot null.
            override fun newArray(size: Int) = arrayOfNulls<Program>(size)
        }
    }
}
