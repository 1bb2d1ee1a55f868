/*
 * Pairs a Cast asset with a playback position and writes both to a Parcel: the asset's own fields
 * first, then the position as one int.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable

data class CastMedia(
    override val asset: Cast,
    override val progressInSeconds: Int = 0
) : Media() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        asset.writeToParcel(parcel, flags)
        parcel.writeInt(progressInSeconds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CastMedia> = object : Parcelable.Creator<CastMedia> {

            // Reads back in the same order writeToParcel wrote, so changing one side without the
            // other misaligns the stream.
            override fun createFromParcel(parcel: Parcel): CastMedia =
                CastMedia(
                    asset = Cast.CREATOR.createFromParcel(parcel),
                    progressInSeconds = parcel.readInt()
                )

            override fun newArray(size: Int): Array<CastMedia?> = arrayOfNulls(size)
        }
    }
}
