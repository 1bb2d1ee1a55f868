/*
 * Holds a cast asset with every MediaAsset field defaulted, so it can be built from partial data
 * and serialised with kotlinx, Java serialization or Parcel. The Parcel format is written by hand:
 * writeToParcel emits the fields in a fixed order and CREATOR reads them back in the same order.
 * Lists are prefixed by their size, booleans go as 0 or 1, enums go by name, and nullable nested
 * objects sit behind a presence flag. Adding, removing or reordering a field means changing both
 * sides together; otherwise every later read shifts and gives wrong values or throws.
 */
package app1001.common.domain.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.download.DownloadState
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.serialization.Serializable

/**
 * A cast asset (AssetType.Cast); it carries the common media fields only.
 */
@Serializable
data class Cast(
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
    override val premiumContentType: PremiumContentType = PremiumContentType.free(),
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = null,
    override val isFamilySafe: Boolean = true,
    override val requiredConsentCode: String? = null,
    override val externalId: String = "",
    override val containerId: String = "",
    override val reverseOrder: Boolean = false,
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val hlsStreamingDetails: StreamDetails? = null,
    override val mpegStreamingDetails: MpegStreamDetails? = null,
    override val drmDisabled: Boolean = true,
    override val assetType: AssetType = AssetType.Cast,
    override val referenceId: String = "",
) : MediaAsset(), java.io.Serializable, Parcelable {

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents(): Int = 0

    // Field order here must match the reads in CREATOR exactly.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // The size goes first, so CREATOR's List(readInt()) knows how many Image bodies follow;
        // two images give 2 and then two bodies back to back.
        parcel.writeInt(images.size)
        for (image in images) image.writeToParcel(parcel, flags)
        // Pairs with createStringArrayList on the read side, which keeps the element order.
        parcel.writeStringList(directors)
        parcel.writeString(country)
        parcel.writeStringList(producers)
        parcel.writeString(provider)
        parcel.writeStringList(casts)
        parcel.writeInt(genres.size)
        for (genre in genres) genre.writeToParcel(parcel, flags)
        parcel.writeInt(parentalRatings.size)
        for (parentalRating in parentalRatings) parentalRating.writeToParcel(parcel, flags)
        parcel.writeLong(publishDate)
        parcel.writeString(publishDateRaw)
        parcel.writeString(media)
        parcel.writeLong(duration)
        parcel.writeInt(progressInSeconds)
        // Booleans travel as ints, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeFloat(downloadProgress)
        // Stored by name and restored with valueOf, which throws IllegalArgumentException if the
        // name matches no DownloadState constant on the reading side.
        parcel.writeString(state.name)
        parcel.writeLong(downloadBytes)
        parcel.writeString(downloadPath)
        parcel.writeInt(cuePoints.size)
        for (cuePoint in cuePoints) cuePoint.writeToParcel(parcel, flags)
        // Non-null, so it is written inline with no presence flag and read back by
        // PremiumContentType.CREATOR.
        premiumContentType.writeToParcel(parcel, flags)
        // writeString accepts null and readString returns it, so nullable strings need no flag;
        // the reader keeps the null instead of applying !!.
        parcel.writeString(externalUrl)
        // A Boolean? needs three states: null writes a single 0, true writes 1,1 and false writes
        // 1,0. The reader reads the value int only after a non-zero flag.
        if (isExternalSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isExternalSource) 1 else 0)
        }
        parcel.writeInt(if (isFamilySafe) 1 else 0)
        parcel.writeString(requiredConsentCode)
        parcel.writeString(externalId)
        parcel.writeString(containerId)
        parcel.writeInt(if (reverseOrder) 1 else 0)
        parcel.writeString(liveStatus.name)
        // Writes presence flag 1 and then the body, or 0 alone when there are no HLS details; the
        // reader checks the flag before calling StreamDetails.CREATOR.
        hlsStreamingDetails?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        mpegStreamingDetails?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (drmDisabled) 1 else 0)
        parcel.writeString(assetType.name)
        parcel.writeString(referenceId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cast> = object : Parcelable.Creator<Cast> {
            // Kotlin evaluates named arguments in the order written here, not in constructor
            // order, so this list is the read order and must mirror writeToParcel. Each
            // readString()!! for a non-null field throws NullPointerException if the parcel holds
            // null at that position.
            override fun createFromParcel(parcel: Parcel): Cast =
                Cast(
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
                    containerId = parcel.readString()!!,
                    reverseOrder = parcel.readInt() != 0,
                    liveStatus = LiveStatus.valueOf(parcel.readString()!!),
                    hlsStreamingDetails = if (parcel.readInt() == 0) null else StreamDetails.CREATOR.createFromParcel(parcel),
                    mpegStreamingDetails = if (parcel.readInt() == 0) null else parcelableCreator<MpegStreamDetails>().createFromParcel(parcel),
                    drmDisabled = parcel.readInt() != 0,
                    assetType = AssetType.valueOf(parcel.readString()!!),
                    referenceId = parcel.readString()!!,
                )

            // Returns a fresh array of nulls for Parcel's array reads.
            override fun newArray(size: Int): Array<Cast?> = arrayOfNulls(size)
        }
    }
}
