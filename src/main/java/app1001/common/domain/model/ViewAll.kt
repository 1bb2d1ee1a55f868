/*
 * Describes a "view all" entry as an Asset that can cross Android process or component boundaries
 * as a Parcel. The parcel constructor and writeToParcel must handle the same fields in the same
 * order, because a Parcel holds no field names. Lists are stored as a count followed by that many
 * items, and the nullable Boolean is stored with a presence marker. CREATOR rebuilds instances
 * through the parcel constructor.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable
import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Every property except action has a default, so callers must supply at least action.
 */
data class ViewAll(
    override val id: String = "view_all",
    override val title: String = "",
    override val description: String = "",
    override val images: List<Image> = emptyList(),
    override var isFavorite: Boolean = false,
    override val cuePoints: List<CuePoint> = emptyList(),
    override val premiumContentType: PremiumContentType = PremiumContentType.free(),
    override val referenceId: String = "",
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = null,
    override val isFamilySafe: Boolean = true,
    override val containerId: String = "",
    override val requiredConsentCode: String? = null,
    override val reverseOrder: Boolean = false,
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val assetType: AssetType = AssetType.ViewAll,
    val action: String,
) : Asset, Parcelable {
    /**
     * Reads values back in the exact order writeToParcel wrote them. Each readString()!! throws
     * NullPointerException if a null string sits at that position. Each list is filled by reading
     * its count and then that many items.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt().let { size ->
            ArrayList<Image>(size).apply { repeat(size) { add(Image.CREATOR.createFromParcel(parcel)) } }
        },
        parcel.readInt() != 0,
        parcel.readInt().let { size ->
            ArrayList<CuePoint>(size).apply { repeat(size) { add(CuePoint.CREATOR.createFromParcel(parcel)) } }
        },
        PremiumContentType.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        LiveStatus.valueOf(parcel.readString()!!),
        AssetType.valueOf(parcel.readString()!!),
        parcel.readString()!!,
    )

    /**
     * Two images, for example, are written as the int 2 followed by two image records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (isFavorite) 1 else 0)
        parcel.writeInt(cuePoints.size)
        cuePoints.forEach { it.writeToParcel(parcel, flags) }
        premiumContentType.writeToParcel(parcel, flags)
        parcel.writeString(referenceId)
        parcel.writeString(externalUrl)
        // A presence marker precedes the value of the nullable flag.
        when (isExternalSource) {
            // true writes 1 then 1, false writes 1 then 0, and null writes a single 0.
            true, false -> {
                parcel.writeInt(1)
                parcel.writeInt(if (isExternalSource == true) 1 else 0)
            }
            else -> parcel.writeInt(0)
        }
        parcel.writeInt(if (isFamilySafe) 1 else 0)
        parcel.writeString(containerId)
        parcel.writeString(requiredConsentCode)
        parcel.writeInt(if (reverseOrder) 1 else 0)
        // Enums are stored by name, and valueOf in the parcel constructor throws
        // IllegalArgumentException for a name it does not recognise.
        parcel.writeString(liveStatus.name)
        parcel.writeString(assetType.name)
        parcel.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ViewAll> {
        override fun createFromParcel(parcel: Parcel): ViewAll {
            return ViewAll(parcel)
        }

        override fun newArray(size: Int): Array<ViewAll?> {
            return arrayOfNulls(size)
        }
    }
}
