/*
 * Show is a show's media record, carried three ways: as kotlinx serialization data, as a Java
 * Serializable, and as an Android Parcelable whose format is written by hand. writeToParcel puts
 * each field into the Parcel in a fixed sequence, and the nested Creator rebuilds a Show by
 * reading the same sequence back. The two methods share no state beyond the Parcel's read
 * position, so any field added, removed or reordered in one must be changed in the other in the
 * same place. Nullable values carry an int presence flag, enums travel as their names, and lists
 * carry their size before their elements.
 */
package app1001.common.domain.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.download.DownloadState
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.serialization.Serializable

/**
 * With kotlinx serialization, fields missing from the input take the defaults below, and
 * JvmOverloads gives Java callers constructors that can leave off trailing parameters.
 */
@Serializable
data class Show @JvmOverloads constructor(
    override val id: String = "",
    override val title: String = "",
    override val description: String = "",
    override val images: List<Image> = emptyList(),
    override val directors: List<String> = emptyList(),
    override val country: String = "",
    override val producers: List<String> = emptyList(),
    override val provider: String = "",
    override val casts: List<String> = emptyList(),
    override val genres: List<Genre> = emptyList(),
    override val publishDate: Long = 0,
    override val publishDateRaw: String = "",
    override var isFavorite: Boolean = false,
    override val parentalRatings: List<ParentalRating> = emptyList(),
    override val media: String = "",
    override val duration: Long = 0,
    override var progressInSeconds: Int = 0,
    override val downloadProgress: Float = 0f,
    override val state: DownloadState = DownloadState.Idle,
    override val downloadBytes: Long = 0,
    override val downloadPath: String = "",
    override val cuePoints: List<CuePoint> = emptyList(),
    override val premiumContentType: PremiumContentType = PremiumContentType.free(),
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
    override val assetType: AssetType = AssetType.Movie,
    override var referenceId: String = "",
    val subtype: ShowSubType = ShowSubType.SERIES,
    val trailer: String = "",
    val isComingSoonContent: Boolean = false,
    val seasonCount: Int = 0,
    val seasons: List<Season> = emptyList(),
    val preRollAdTagUrl: String = "",
) : MediaAsset(), java.io.Serializable, Parcelable {

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(title)
            writeString(description)
            // The size goes first so the Creator can loop with repeat(readInt()); for two images
            // this writes 2 and then each Image's own payload in turn.
            writeInt(images.size)
            images.forEach { it.writeToParcel(this, flags) }

            writeStringList(directors)
            writeString(country)
            writeStringList(producers)
            writeString(provider)
            writeStringList(casts)
            writeInt(genres.size)
            genres.forEach { it.writeToParcel(this, flags) }

            writeLong(publishDate)
            writeString(publishDateRaw)
            // Booleans go in as ints, and the reader treats any nonzero value as true.
            writeInt(if (isFavorite) 1 else 0)

            writeInt(parentalRatings.size)
            parentalRatings.forEach { it.writeToParcel(this, flags) }
            writeString(media)
            writeLong(duration)
            writeInt(progressInSeconds)
            writeFloat(downloadProgress)
            // Enums are written by name and read back with valueOf, so the name must match an
            // existing constant or reading throws IllegalArgumentException.
            writeString(state.name)
            writeLong(downloadBytes)
            writeString(downloadPath)
            writeInt(cuePoints.size)
            cuePoints.forEach { it.writeToParcel(this, flags) }
            premiumContentType.writeToParcel(this, flags)

            // writeString accepts null, which is why the reader takes externalUrl without the !!
            // used for the non-null strings.
            writeString(externalUrl)
            // A nullable Boolean takes one or two ints: null writes 0, false writes 1 then 0, and
            // true writes 1 then 1.
            if (isExternalSource == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isExternalSource) 1 else 0)
            }
            writeInt(if (isFamilySafe) 1 else 0)
            writeString(requiredConsentCode)
            writeString(externalId)
            writeInt(if (reverseOrder) 1 else 0)
            writeString(liveStatus.name)
            writeString(containerId)

            // The presence flag tells the reader whether a StreamDetails payload follows, so a
            // null field writes only the 0 and nothing else.
            if (hlsStreamingDetails == null) {
                writeInt(0)
            } else {
                writeInt(1)
                hlsStreamingDetails.writeToParcel(this, flags)
            }

            if (mpegStreamingDetails == null) {
                writeInt(0)
            } else {
                writeInt(1)
                mpegStreamingDetails.writeToParcel(this, flags)
            }

            writeInt(if (drmDisabled) 1 else 0)
            writeString(assetType.name)
            writeString(referenceId)

            // The subtype writes itself, and the reader must use ShowSubType.CREATOR at the same
            // point in the sequence.
            subtype.writeToParcel(parcel, flags)
            writeString(trailer)
            writeInt(if (isComingSoonContent) 1 else 0)
            writeInt(seasonCount)
            writeInt(seasons.size)
            seasons.forEach { it.writeToParcel(this, flags) }
            // This is the last field written, so it must also be the last value the Creator reads.
            writeString(preRollAdTagUrl)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is how the Android Parcelable
         * framework finds the factory for this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Show> = Creator()
    }

    // Kotlin evaluates named arguments in the order they appear, so the constructor call below
    // reads the parcel in exactly the order writeToParcel wrote it, even though the reads sit
    // inside argument expressions.
    class Creator : Parcelable.Creator<Show> {
        override fun createFromParcel(parcel: Parcel): Show {
            return with(parcel) {
                Show(
                    id = readString()!!,
                    title = readString()!!,
                    description = readString()!!,
                    images = mutableListOf<Image>().also { list ->
                        repeat(readInt()) {
                            // Each element's creator reads from the same parcel and moves its
                            // shared position forward past that element's fields.
                            list.add(Image.CREATOR.createFromParcel(parcel))
                        }
                    },
                    directors = createStringArrayList()!!,
                    country = readString()!!,
                    producers = createStringArrayList()!!,
                    provider = readString()!!,
                    casts = createStringArrayList()!!,
                    genres = mutableListOf<Genre>().also { list ->
                        repeat(readInt()) {
                            // If Genre's own read and write ever differ in length, every field
                            // that follows here would be read from the wrong position.
                            list.add(Genre.CREATOR.createFromParcel(parcel))
                        }
                    },
                    publishDate = readLong(),
                    publishDateRaw = readString()!!,
                    isFavorite = readInt() != 0,
                    parentalRatings = mutableListOf<ParentalRating>().also { list ->
                        repeat(readInt()) {
                            // parcelableCreator finds the creator that kotlinx parcelize generates
                            // for ParentalRating.
                            list.add(parcelableCreator<ParentalRating>().createFromParcel(parcel))
                        }
                    },
                    media = readString()!!,
                    duration = readLong(),
                    progressInSeconds = readInt(),
                    downloadProgress = readFloat(),
                    state = DownloadState.valueOf(readString()!!),
                    downloadBytes = readLong(),
                    downloadPath = readString()!!,
                    cuePoints = mutableListOf<CuePoint>().also { list ->
                        repeat(readInt()) {
                            list.add(CuePoint.CREATOR.createFromParcel(parcel))
                        }
                    },
                    premiumContentType = PremiumContentType.CREATOR.createFromParcel(parcel),
                    externalUrl = readString(),
                    isExternalSource = if (readInt() == 0) null else readInt() != 0,
                    isFamilySafe = readInt() != 0,
                    requiredConsentCode = readString(),
                    externalId = readString()!!,
                    reverseOrder = readInt() != 0,
                    liveStatus = LiveStatus.valueOf(readString()!!),
                    containerId = readString()!!,
                    hlsStreamingDetails = if (readInt() == 0) null else StreamDetails.CREATOR.createFromParcel(
                        parcel
                    ),
                    mpegStreamingDetails = if (readInt() == 0) null else parcelableCreator<MpegStreamDetails>().createFromParcel(
                        parcel
                    ),
                    drmDisabled = readInt() != 0,
                    assetType = AssetType.valueOf(readString()!!),
                    referenceId = readString()!!,
                    subtype = ShowSubType.CREATOR.createFromParcel(this),
                    trailer = readString()!!,
                    isComingSoonContent = readInt() != 0,
                    seasonCount = readInt(),
                    seasons = mutableListOf<Season>().also { list ->
                        repeat(readInt()) {
                            // Seasons are read last among the lists, just before the trailing ad
                            // tag string.
                            list.add(Season.CREATOR.createFromParcel(parcel))
                        }
                    },
                    preRollAdTagUrl = readString()!!,
                )
            }
        }

        /**
         * newArray gives the framework an array of the requested size with every slot null, ready
         * to be filled.
         */
        override fun newArray(size: Int): Array<Show?> {
            return arrayOfNulls(size)
        }
    }

}
