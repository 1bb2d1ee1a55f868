// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.advertising.ima

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.enumCreator

/** IMA UI parts the app prefers. */
enum class ImaUiElement : Parcelable {
    AD_ATTRIBUTION, COUNTDOWN;

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImaUiElement> = enumCreator()
    }
}

/** Whether IMA draws its own UI. */
enum class ImaUiType : Parcelable {
    Enabled, Disabled;

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImaUiType> = enumCreator()
    }
}

/** IMA settings. */
data class ImaConfig(
    val preferredUiElements: List<ImaUiElement>? = null,
    val uiType: ImaUiType = ImaUiType.Enabled,
)
