/*
 * Carries the inputs of an offline download across a Parcel: optional data bytes, a cache
 * directory, an optional temp directory, a keep-cache flag and a trailing null Parcelable slot.
 * CREATOR reads the fields in exactly the order writeToParcel writes them. It rejects a parcel
 * whose trailing slot is not null.
 */
package com.bitmovin.player.core.offline

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.io.File

internal class OfflineDownloadRequest(
    val data: ByteArray?,
    val cacheDirectory: File,
    val tempDirectory: File?,
    val keepCache: Boolean,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeByteArray accepts null and createByteArray returns null for it, so absent data
        // round-trips as null.
        dest.writeByteArray(data)
        // File is Serializable, so the directories travel as serialized objects, and a null
        // tempDirectory is written and read back as null.
        dest.writeSerializable(cacheDirectory)
        dest.writeSerializable(tempDirectory)
        // Stored as 1 or 0; the reader treats any non-zero int as true.
        dest.writeInt(if (keepCache) 1 else 0)
        dest.writeParcelable(null, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineDownloadRequest> = object : Parcelable.Creator<OfflineDownloadRequest> {
            override fun createFromParcel(parcel: Parcel): OfflineDownloadRequest {
                val data = parcel.createByteArray()
                // The cast is to a non-null File, so a parcel carrying a null cache directory
                // fails here.
                val cacheDirectory = parcel.readSerializable() as File
                val tempDirectory = parcel.readSerializable() as File?
                val keepCache = parcel.readInt() != 0

                val classLoader = OfflineDownloadRequest::class.java.classLoader
                val extra: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    parcel.readParcelable(classLoader, Parcelable::class.java)
                } else {
                    parcel.readParcelable(classLoader)
                }
                // The trailing slot must be null; anything else stops reading with
                // ClassCastException.
                if (extra != null) {
                    throw ClassCastException()
                }

                return OfflineDownloadRequest(
                    data,
                    cacheDirectory,
                    tempDirectory,
                    keepCache
                )
            }

            override fun newArray(size: Int): Array<OfflineDownloadRequest?> = arrayOfNulls(size)
        }
    }
}
