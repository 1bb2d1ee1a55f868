/*
 * Describes a downloaded media item, pairing its asset and playback progress with the path of the
 * downloaded file, and passes it between components as a Parcelable.
 */
package app1001.common.domain.model

import android.os.Parcel
import android.os.Parcelable

data class DownloadMedia(
    override val asset: MediaAsset,
    override val progressInSeconds: Int = 0,
    val downloadPath: String
) : Media() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownloadMedia> {
            // Reads the asset, then the progress, then the path, in the order writeToParcel writes
            // them, and asserts the asset and path are non-null.
            override fun createFromParcel(parcel: Parcel) =
                DownloadMedia(
                    parcel.readParcelable(DownloadMedia::class.java.classLoader)!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                )

            override fun newArray(size: Int) = arrayOfNulls<DownloadMedia>(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(asset, flags)
        parcel.writeInt(progressInSeconds)
        parcel.writeString(downloadPath)
    }

    override fun describeContents() = 0
}
