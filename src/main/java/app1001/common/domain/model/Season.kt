/*
 * Holds one season of a show, including its episode list, and parcels it by hand. writeToParcel
 * and CREATOR walk the fields in one shared order. Lists are prefixed by their size, booleans go
 * as 0 or 1, enums go by name, and the optional Boolean sits behind a presence flag. Any field
 * change must be made on both sides.
 */
package app1001.common.domain.model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.serialization.Serializable

/**
 * A season of a show with its episodes; stored as is in the local database (user_local_season),
 * so the constructor order is the column order there.
 */
@Serializable
data class Season(
    override val id: String = "",
    override val title: String = "",
    override val description: String = "",
    override val images: List<Image> = emptyList(),
    override var isFavorite: Boolean = false,
    override val cuePoints: List<CuePoint> = emptyList(),
    override val premiumContentType: PremiumContentType = PremiumContentType.free(),
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = null,
    override val isFamilySafe: Boolean = true,
    override val requiredConsentCode: String? = null,
    override val reverseOrder: Boolean = false,
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val containerId: String = "",
    override val assetType: AssetType = AssetType.Season,
    override val referenceId: String = "",
    val seasonNumber: Int = 0,
    val showId: String = "",
    val episodes: List<Episode> = emptyList(),
    val episodeCount: Int = 0,
) : Asset, Parcelable {

    /**
     * Reports no file descriptors.
     */
    override fun describeContents(): Int = 0

    // Field order here must match the reads in CREATOR exactly.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // The image count comes first; CREATOR reads that many Image bodies and no more, so its
        // next read lands on isFavorite.
        parcel.writeInt(images.size)
        for (image in images) image.writeToParcel(parcel, flags)
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(cuePoints.size)
        for (cuePoint in cuePoints) cuePoint.writeToParcel(parcel, flags)
        premiumContentType.writeToParcel(parcel, flags)
        parcel.writeString(externalUrl)
        // A null writes one 0, and a value writes 1 followed by 0 or 1. The reader reads the
        // second int only after a non-zero flag.
        if (isExternalSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isExternalSource) 1 else 0)
        }
        parcel.writeInt(if (isFamilySafe) 1 else 0)
        parcel.writeString(requiredConsentCode)
        parcel.writeInt(if (reverseOrder) 1 else 0)
        // Written by name and restored with LiveStatus.valueOf, which throws if no constant has
        // that name.
        parcel.writeString(liveStatus.name)
        parcel.writeString(containerId)
        parcel.writeString(assetType.name)
        parcel.writeString(referenceId)
        parcel.writeInt(seasonNumber)
        parcel.writeString(showId)
        // Each Episode writes its own body here and is read back with the parcelize creator for
        // Episode, so both must agree on Episode's format.
        parcel.writeInt(episodes.size)
        for (episode in episodes) episode.writeToParcel(parcel, flags)
        // Parcelled as its own value rather than rebuilt from episodes.size, so it survives even
        // when it differs from the list's length.
        parcel.writeInt(episodeCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Season> = object : Parcelable.Creator<Season> {
            // Named arguments run in the order written, which is the read order. It follows
            // writeToParcel, not the constructor, and each readString()!! throws where a non-null
            // field meets a null.
            override fun createFromParcel(parcel: Parcel): Season =
                Season(
                    id = parcel.readString()!!,
                    title = parcel.readString()!!,
                    description = parcel.readString()!!,
                    images = List(parcel.readInt()) { Image.CREATOR.createFromParcel(parcel) },
                    isFavorite = parcel.readInt() != 0,
                    cuePoints = List(parcel.readInt()) { CuePoint.CREATOR.createFromParcel(parcel) },
                    premiumContentType = PremiumContentType.CREATOR.createFromParcel(parcel),
                    externalUrl = parcel.readString(),
                    isExternalSource = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    isFamilySafe = parcel.readInt() != 0,
                    requiredConsentCode = parcel.readString(),
                    reverseOrder = parcel.readInt() != 0,
                    liveStatus = LiveStatus.valueOf(parcel.readString()!!),
                    containerId = parcel.readString()!!,
                    assetType = AssetType.valueOf(parcel.readString()!!),
                    referenceId = parcel.readString()!!,
                    seasonNumber = parcel.readInt(),
                    showId = parcel.readString()!!,
                    episodes = List(parcel.readInt()) { parcelableCreator<Episode>().createFromParcel(parcel) },
                    episodeCount = parcel.readInt(),
                )

            override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
        }
    }
}
