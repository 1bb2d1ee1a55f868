/*
 * Holds a movie or show category as an Asset and packs it into a Parcel by hand. writeToParcel
 * emits every field in a fixed order, and CREATOR reads them back in exactly that order, so the
 * two must always change together. Lists travel as a count followed by each element, booleans as
 * 0/1 ints, and enums by name.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.subscription.PremiumContentType

data class Category(
    override val id: String,
    override val title: String = "",
    override val description: String = "",
    override val images: List<Image> = emptyList(),
    override var isFavorite: Boolean = false,
    override val cuePoints: List<CuePoint> = emptyList(),
    override val premiumContentType: PremiumContentType = PremiumContentType.Companion.free(),
    override val referenceId: String = "",
    override val isFamilySafe: Boolean = true,
    override val requiredConsentCode: String? = null,
    override val reverseOrder: Boolean,
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = null,
    override val containerId: String = "",
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val assetType: AssetType = AssetType.Category,
    val type: Type
) : Asset, Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        // A Parcel carries no field names, so this sequence is the whole format and must match
        // createFromParcel step for step.
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        // The size prefix tells the reader how many Image records follow; an empty list writes
        // only 0.
        parcel.writeInt(images.size)
        for (image in images) {
            image.writeToParcel(parcel, flags)
        }
        // Booleans go out as 1 or 0 and come back as true for any nonzero int.
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(cuePoints.size)
        for (cuePoint in cuePoints) {
            cuePoint.writeToParcel(parcel, flags)
        }
        premiumContentType.writeToParcel(parcel, flags)
        parcel.writeString(referenceId)
        parcel.writeInt(if (isFamilySafe) 1 else 0)
        // requiredConsentCode and externalUrl may be null; writeString and readString carry the
        // null through, which is why the reader applies no !! to them.
        parcel.writeString(requiredConsentCode)
        parcel.writeInt(if (reverseOrder) 1 else 0)
        parcel.writeString(externalUrl)
        // Nullable flag: a presence marker, then the value when present
        val isExternalSource = this.isExternalSource
        if (isExternalSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isExternalSource) 1 else 0)
        }
        parcel.writeString(containerId)
        // Enums are written by name and rebuilt with valueOf, which throws if the name matches no
        // constant.
        parcel.writeString(liveStatus.name)
        parcel.writeString(assetType.name)
        parcel.writeString(type.name)
    }

    enum class Type {
        MOVIE, SHOW
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {

            // Kotlin evaluates named arguments in the order they are written, so listing them in
            // write order makes the reads consume the stream in sequence.
            override fun createFromParcel(parcel: Parcel): Category =
                Category(
                    id = parcel.readString()!!,
                    title = parcel.readString()!!,
                    description = parcel.readString()!!,
                    images = parcel.readInt().let { size ->
                        ArrayList<Image>(size).apply {
                            repeat(size) { add(Image.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                    isFavorite = parcel.readInt() != 0,
                    cuePoints = parcel.readInt().let { size ->
                        ArrayList<CuePoint>(size).apply {
                            repeat(size) { add(CuePoint.CREATOR.createFromParcel(parcel)) }
                        }
                    },
                    premiumContentType = PremiumContentType.CREATOR.createFromParcel(parcel),
                    referenceId = parcel.readString()!!,
                    isFamilySafe = parcel.readInt() != 0,
                    requiredConsentCode = parcel.readString(),
                    reverseOrder = parcel.readInt() != 0,
                    externalUrl = parcel.readString(),
                    isExternalSource = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    containerId = parcel.readString()!!,
                    liveStatus = LiveStatus.valueOf(parcel.readString()!!),
                    assetType = AssetType.valueOf(parcel.readString()!!),
                    type = Type.valueOf(parcel.readString()!!)
                )

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
