// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.vr

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.enumCreator

/** Projection of 360° content. */
@kotlinx.serialization.Serializable
enum class VrContentType : Parcelable {
    None, Single, TopAndBottom, SideBySide;

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VrContentType> = enumCreator()
    }
}

/** Limits of where the viewer may look, in degrees. */
data class VrViewingWindowConfig(
    val maxPitch: Double = 90.0,
    val maxYaw: Double = 360.0,
    val minPitch: Double = -90.0,
    val minYaw: Double = 0.0,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(maxPitch)
        dest.writeDouble(maxYaw)
        dest.writeDouble(minPitch)
        dest.writeDouble(minYaw)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VrViewingWindowConfig> = object : Parcelable.Creator<VrViewingWindowConfig> {
            override fun createFromParcel(parcel: Parcel) =
                VrViewingWindowConfig(parcel.readDouble(), parcel.readDouble(), parcel.readDouble(), parcel.readDouble())
            override fun newArray(size: Int): Array<VrViewingWindowConfig?> = arrayOfNulls(size)
        }
    }
}

/** 360° settings of a source. */
data class VrConfig(
    val vrContentType: VrContentType = VrContentType.None,
    val isStereo: Boolean = false,
    val startPosition: Double = 0.0,
    val viewingDirectionChangeEventInterval: Double = 0.25,
    val viewingDirectionChangeThreshold: Double = 5.0,
    val viewingWindow: VrViewingWindowConfig = VrViewingWindowConfig(),
)
