/*
 * Defines the movie model as a MediaAsset that can be stored with kotlinx serialization, Java
 * serialization or an Android Parcel. The Parcel format is written by hand: writeToParcel writes
 * each field in a fixed order and CREATOR.createFromParcel reads them back in that same order with
 * matching encodings. Any field added, removed or reordered must change both methods in the same
 * way, or later fields will be read from the wrong bytes. The companion also provides dummyMovie,
 * a sample instance built fresh on each access.
 */
package app1001.common.domain.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.download.DownloadState
import app1001.common.domain.model.subscription.PremiumContentType
import java.io.Serializable

@kotlinx.serialization.Serializable
data class Movie @JvmOverloads constructor(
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
    override val parentalRatings: List<ParentalRating> = emptyList(),
    override val publishDate: Long = 0L,
    override val publishDateRaw: String = "",
    override val media: String = "",
    override val duration: Long = 0L,
    override var progressInSeconds: Int = 0,
    override var isFavorite: Boolean = false,
    override val downloadProgress: Float = 0f,
    override val state: DownloadState = DownloadState.Idle,
    override val downloadBytes: Long = 0L,
    override val downloadPath: String = "",
    override val cuePoints: List<CuePoint> = emptyList(),
    override val premiumContentType: PremiumContentType = PremiumContentType.Free(),
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = null,
    override val isFamilySafe: Boolean = true,
    override val requiredConsentCode: String? = null,
    override val externalId: String = "",
    override val reverseOrder: Boolean = false,
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val hlsStreamingDetails: StreamDetails? = null,
    override val mpegStreamingDetails: MpegStreamDetails? = null,
    override val drmDisabled: Boolean = true,
    override val assetType: AssetType = AssetType.Movie,
    override val containerId: String = "",
    override var referenceId: String = "",
    val trailer: String = "",
    val isLive: Boolean = false,
    val isComingSoonContent: Boolean = false,
    val preRollAdTagUrl: String = "",
) : MediaAsset(), Serializable, Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Movie> {
            // Reads fields in exactly the order writeToParcel writes them. The !! calls hold
            // because the writer never writes null for these non-null strings or lists. Each
            // boolean is stored as an int, and any non-zero value reads as true.
            override fun createFromParcel(parcel: Parcel): Movie {
                // Kotlin evaluates named arguments in the order they are written, so this argument
                // order is the parcel read order. For example, isExternalSource reads a presence
                // int and then, only if that int is non-zero, a second int for the value: 1,0
                // gives false and a lone 0 gives null.
                return Movie(
                    id = parcel.readString()!!,
                    title = parcel.readString()!!,
                    description = parcel.readString()!!,
                    images = List(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) },
                    directors = parcel.createStringArrayList()!!,
                    country = parcel.readString()!!,
                    producers = parcel.createStringArrayList()!!,
                    provider = parcel.readString()!!,
                    casts = parcel.createStringArrayList()!!,
                    genres = List(parcel.readInt()) { Genre.CREATOR.createFromParcel(parcel) },
                    parentalRatings = List(parcel.readInt()) { parcelableCreator<ParentalRating>().createFromParcel(parcel) },
                    publishDate = parcel.readLong(),
                    publishDateRaw = parcel.readString()!!,
                    media = parcel.readString()!!,
                    duration = parcel.readLong(),
                    progressInSeconds = parcel.readInt(),
                    isFavorite = parcel.readInt() != 0,
                    downloadProgress = parcel.readFloat(),
                    state = DownloadState.valueOf(parcel.readString()!!),
                    downloadBytes = parcel.readLong(),
                    downloadPath = parcel.readString()!!,
                    cuePoints = List(parcel.readInt()) { CuePoint.CREATOR.createFromParcel(parcel) },
                    premiumContentType = PremiumContentType.CREATOR.createFromParcel(parcel),
                    externalUrl = parcel.readString(),
                    isExternalSource = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isFamilySafe = parcel.readInt() != 0,
                    requiredConsentCode = parcel.readString(),
                    externalId = parcel.readString()!!,
                    reverseOrder = parcel.readInt() != 0,
                    liveStatus = LiveStatus.valueOf(parcel.readString()!!),
                    hlsStreamingDetails = if (parcel.readInt() == 0) null else StreamDetails.CREATOR.createFromParcel(parcel),
                    mpegStreamingDetails = if (parcel.readInt() == 0) null else parcelableCreator<MpegStreamDetails>().createFromParcel(parcel),
                    drmDisabled = parcel.readInt() != 0,
                    assetType = AssetType.valueOf(parcel.readString()!!),
                    containerId = parcel.readString()!!,
                    referenceId = parcel.readString()!!,
                    trailer = parcel.readString()!!,
                    isLive = parcel.readInt() != 0,
                    isComingSoonContent = parcel.readInt() != 0,
                    preRollAdTagUrl = parcel.readString()!!
                )
            }

            // Returns an array of the requested size, filled with nulls.
            override fun newArray(size: Int): Array<Movie?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * As a getter, this builds a new Movie on every access. The image type and download state
         * are chosen at random, so two reads can differ. Fields not passed here keep the
         * constructor defaults, such as assetType Movie and empty referenceId, trailer and
         * preRollAdTagUrl.
         */
        val dummyMovie: Movie
            get() = Movie(
                id = "dummy_movie",
                title = "Dummy Movie",
                description = "This is a dummy movie for testing purposes.",
                images = listOf(Image(Image.Type.entries.random(), 16f / 9f)),
                directors = listOf("John Doe"),
                country = "USA",
                producers = listOf("Jane Doe"),
                provider = "Dummy Provider",
                casts = listOf("Actor One", "Actor Two"),
                genres = listOf(Genre("Action")),
                parentalRatings = emptyList(),
                publishDate = 0L,
                publishDateRaw = "",
                media = "dummy_media_url",
                duration = 120L,
                progressInSeconds = 0,
                isFavorite = false,
                downloadProgress = 0f,
                state = DownloadState.entries.random(),
                downloadBytes = 0L,
                downloadPath = "",
                cuePoints = emptyList(),
                premiumContentType = PremiumContentType.Free(),
                externalUrl = null,
                isExternalSource = null,
                isFamilySafe = true,
                requiredConsentCode = null,
                externalId = "",
                reverseOrder = true,
                liveStatus = LiveStatus.NONE,
                hlsStreamingDetails = null,
                mpegStreamingDetails = null,
                drmDisabled = true,
                containerId = "",
                isComingSoonContent = false
            )
    }

    // Required for Parcelable
    override fun describeContents(): Int = 0

    // Each step must mirror one read in createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // Each list of parcelable objects is written as a count followed by the elements, so the
        // reader knows how many times to call the creator.
        parcel.writeInt(images.size)
        for (image in images) image.writeToParcel(parcel, flags)
        // writeStringList pairs with createStringArrayList on the read side.
        parcel.writeStringList(directors)
        parcel.writeString(country)
        parcel.writeStringList(producers)
        parcel.writeString(provider)
        parcel.writeStringList(casts)
        parcel.writeInt(genres.size)
        for (genre in genres) genre.writeToParcel(parcel, flags)
        parcel.writeInt(parentalRatings.size)
        // These elements are written with writeToParcel but read back through
        // parcelableCreator<ParentalRating>(), so both must use the same layout.
        for (parentalRating in parentalRatings) parentalRating.writeToParcel(parcel, flags)
        parcel.writeLong(publishDate)
        parcel.writeString(publishDateRaw)
        parcel.writeString(media)
        parcel.writeLong(duration)
        parcel.writeInt(progressInSeconds)
        // Booleans are stored as 1 or 0 because the reader tests the int against 0.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeFloat(downloadProgress)
        // Enums are written by name and restored with valueOf. A name that matches no constant on
        // read makes valueOf throw IllegalArgumentException.
        parcel.writeString(state.name)
        parcel.writeLong(downloadBytes)
        parcel.writeString(downloadPath)
        parcel.writeInt(cuePoints.size)
        for (cuePoint in cuePoints) cuePoint.writeToParcel(parcel, flags)
        // Written with no presence flag, so the reader always expects this object to be here.
        premiumContentType.writeToParcel(parcel, flags)
        // writeString accepts null, and readString returns it as null, so nullable strings need no
        // extra flag.
        parcel.writeString(externalUrl)
        // A nullable Boolean needs two ints: a presence flag, then the value only when one is
        // present.
        if (isExternalSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isExternalSource) 1 else 0)
        }
        parcel.writeInt(if (isFamilySafe) 1 else 0)
        parcel.writeString(requiredConsentCode)
        parcel.writeString(externalId)
        parcel.writeInt(if (reverseOrder) 1 else 0)
        parcel.writeString(liveStatus.name)
        // The 1 or 0 flag tells the reader whether to call the StreamDetails creator or to use
        // null.
        hlsStreamingDetails?.let {
            parcel.writeInt(1) // present
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)        // absent
        // Same presence-flag scheme as above; the reader uses
        // parcelableCreator<MpegStreamDetails>() when the flag is 1.
        mpegStreamingDetails?.let {
            parcel.writeInt(1) // present
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)        // absent
        parcel.writeInt(if (drmDisabled) 1 else 0)
        // Stored by name, like state and liveStatus, so renaming an AssetType constant breaks
        // reading of parcels that were already written.
        parcel.writeString(assetType.name)
        parcel.writeString(containerId)
        parcel.writeString(referenceId)
        parcel.writeString(trailer)
        parcel.writeInt(if (isLive) 1 else 0)
        parcel.writeInt(if (isComingSoonContent) 1 else 0)
        // This is the last field written, and it must also stay last in createFromParcel.
        parcel.writeString(preRollAdTagUrl)
    }
}
