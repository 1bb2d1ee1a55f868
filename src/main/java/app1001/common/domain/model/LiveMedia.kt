/*
 * Wraps a `Program` for live playback. It is parcelled as the program's own fields followed by the
 * progress int, and it is read back in the same order.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable

data class LiveMedia(
    override val asset: Program,
    override val progressInSeconds: Int = 0
) : Media() {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The program is written inline with no marker, so `CREATOR` must read it with
        // `Program.CREATOR` before `readInt`.
        asset.writeToParcel(parcel, flags)
        parcel.writeInt(progressInSeconds)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LiveMedia> = object : Parcelable.Creator<LiveMedia> {
            override fun createFromParcel(parcel: Parcel): LiveMedia {
                return LiveMedia(Program.CREATOR.createFromParcel(parcel), parcel.readInt())
            }

            override fun newArray(size: Int): Array<LiveMedia?> {
                return arrayOfNulls(size)
            }
        }
    }
}
