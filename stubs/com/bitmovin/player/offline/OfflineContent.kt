// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.offline

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.source.SourceConfig
import java.io.File

/** A source and the folder its downloads live in. */
class OfflineContent(
    val contentId: String,
    val rootFolder: String,
    val sourceConfig: SourceConfig,
) : Parcelable {
    /** Folder of this content's files. */
    fun getContentPath(): String = File(rootFolder, contentId).path

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
        dest.writeString(rootFolder)
        dest.writeParcelable(sourceConfig, flags)
    }

    override fun equals(other: Any?): Boolean =
        other is OfflineContent && other.contentId == contentId && other.rootFolder == rootFolder
    override fun hashCode(): Int = contentId.hashCode() * 31 + rootFolder.hashCode()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineContent> = object : Parcelable.Creator<OfflineContent> {
            override fun createFromParcel(parcel: Parcel): OfflineContent {
                val id = parcel.readString()!!
                val root = parcel.readString()!!
                @Suppress("DEPRECATION")
                val config = parcel.readParcelable<SourceConfig>(SourceConfig::class.java.classLoader)!!
                return OfflineContent(id, root, config)
            }
            override fun newArray(size: Int): Array<OfflineContent?> = arrayOfNulls(size)
        }
    }
}
