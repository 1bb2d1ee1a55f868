/*
 * Parcels a DRM config that adds an optional prepare-message callback to the superclass fields.
 * After the superclass data, the parcel holds the message-callback slot first and then a
 * license-callback slot that is always null. This is the reverse of the order NagraConnectConfig
 * uses, so the two layouts are not interchangeable.
 */
package com.bitmovin.player.api.drm

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import java.util.UUID
import parceling.ParcelReader
import viewmodel.Defaults
import androidx.media3.common.C

class PlayReadyConfig(parcel: Parcel) : DrmConfig(parcel) {

    val prepareMessageCallback: PrepareMessageCallback?

    init {
        val messageCallbackLoader = PrepareMessageCallback::class.java.classLoader
        val defaultState = Defaults.defaultState
        val sdkInt = Build.VERSION.SDK_INT

        // The reader depends on the SDK level: the helper reader from Android 13 (TIRAMISU) on,
        // and the platform call before it.
        val prepareMessage: Parcelable? = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            ParcelReader.readParcelable(parcel, messageCallbackLoader)
        } else {
            parcel.readParcelable<Parcelable>(messageCallbackLoader)
        }
        prepareMessageCallback = prepareMessage as? PrepareMessageCallback

        // Skips a parcelable slot whose value is not kept
        val licenseCallbackLoader = PrepareLicenseCallback::class.java.classLoader
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            ParcelReader.readParcelable(parcel, licenseCallbackLoader)
        } else {
            parcel.readParcelable<Parcelable>(licenseCallbackLoader)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeParcelable(prepareMessageCallback as? Parcelable, flags)
        // This null slot is written last so that it lines up with the init block's second read,
        // which discards its value.
        dest.writeParcelable(null, flags)
    }

    companion object {
        init {
            val playReadyUuid: UUID = C.PLAYREADY_UUID
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayReadyConfig> {
            override fun createFromParcel(parcel: Parcel): PlayReadyConfig {
                return PlayReadyConfig(parcel)
            }

            override fun newArray(size: Int): Array<PlayReadyConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
