/*
 * Models a content-discovery entry as an Asset that can travel through Android Parcels and Java
 * serialization. writeToParcel writes every field in constructor order, and
 * Creator.createFromParcel reads them back in exactly that order, so both sides must change
 * together. Adding, removing or reordering a field on one side shifts every later read. CREATOR
 * exposes the Creator as the static field the Parcelable framework looks up.
 */
package app1001.common.domain.model

import app1001.common.domain.model.subscription.PremiumContentType
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

/**
 * containerId, name, pageId, visible and order have no defaults, so callers must always supply
 * them; isFavorite is the only mutable field.
 */
data class ContentDiscovery(
    override val id: String = "",
    override val title: String = "",
    override val description: String = "",
    override val images: List<Image> = emptyList(),
    override var isFavorite: Boolean = false,
    override val cuePoints: List<CuePoint> = emptyList(),
    override val premiumContentType: PremiumContentType = PremiumContentType.free(),
    override val referenceId: String = "",
    override val externalUrl: String? = null,
    override val isExternalSource: Boolean? = false,
    override val isFamilySafe: Boolean = true,
    override val requiredConsentCode: String? = null,
    override val containerId: String,
    override val reverseOrder: Boolean = false,
    override val liveStatus: LiveStatus = LiveStatus.NONE,
    override val assetType: AssetType = AssetType.ContentDiscovery,
    val name: String,
    val pageId:String,
    val visible: Boolean,
    val order: Int
) : Asset, Parcelable, Serializable{
    /**
     * Both this override and packageName just forward to the Asset interface's default
     * implementation.
     */
    override fun canBePlayedBy(value: Int): Boolean {
        return super.canBePlayedBy(value)
    }

    /**
     * Non-null strings are read with !!, so a null written for one of them throws on read.
     * externalUrl and requiredConsentCode are read without it.
     */
    class Creator : Parcelable.Creator<ContentDiscovery> {
        // Lists are stored as a size followed by the items, without per-item null markers
        override fun createFromParcel(parcel: Parcel) = ContentDiscovery(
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
            parcel.readString(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            LiveStatus.valueOf(parcel.readString()!!),
            AssetType.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt()
        )
        /**
         * Returns a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<ContentDiscovery?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentDiscovery> = Creator()
    }

    override fun packageName(): String {
        return super.packageName()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(title)
        writeString(description)
        writeInt(images.size)
        images.forEach { it.writeToParcel(this, flags) }
        writeInt(if (isFavorite) 1 else 0)
        writeInt(cuePoints.size)
        cuePoints.forEach { it.writeToParcel(this, flags) }
        premiumContentType.writeToParcel(this, flags)
        writeString(referenceId)
        writeString(externalUrl)
        // The nullable Boolean takes one or two ints. Null writes just 0; otherwise the let first
        // writes a 1 marker, then 1 or 0 for the value, so false writes 1,0. The reader mirrors
        // this with its leading zero check.
        writeInt((isExternalSource)?.let {
            writeInt(1)
            if (it) 1 else 0
        } ?: 0)
        writeInt(if (isFamilySafe) 1 else 0)
        writeString(requiredConsentCode)
        writeString(containerId)
        writeInt(if (reverseOrder) 1 else 0)
        // Enums travel by name; a name the enum lacks makes valueOf throw while reading.
        writeString(liveStatus.name)
        writeString(assetType.name)
        writeString(name)
        writeString(pageId)
        writeInt(if(visible) 1 else 0)
        writeInt(order)
        // Needed because with returns its last expression, and writeToParcel must return Unit.
        Unit
    }
}
