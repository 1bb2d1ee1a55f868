// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.offline

import android.os.Parcel
import android.os.Parcelable
import androidx.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.enumCreator
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType

/** A device condition downloads wait for. */
enum class DeviceStateRequirement : Parcelable {
    NetworkConnection, UnmeteredNetwork, Charging, DeviceIdle, StorageNotLow;

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceStateRequirement> = enumCreator()
    }
}

/** Gives the on-disk identifier of a downloaded resource. */
interface ResourceIdentifierCallback : Parcelable {
    fun resourceIdentifier(url: String): String
}

/** Offline low-level switches. */
data class OfflineTweaksConfig(val allowPartialDownloads: Boolean = false)

/** Download settings. */
data class OfflineConfig(
    val maxSimultaneousDownloads: Int = 3,
    val maxSimultaneousSegmentDownloads: Int = 3,
    val requirements: Requirements = Requirements(Requirements.NETWORK),
    val tweaksConfig: OfflineTweaksConfig = OfflineTweaksConfig(),
)

/** A source that plays from downloaded files. */
open class OfflineSourceConfig(
    url: String,
    type: SourceType,
    var restrictToDownloadedTracks: Boolean = false,
    var drmLicense: ByteArray? = null,
) : SourceConfig(url, type)
