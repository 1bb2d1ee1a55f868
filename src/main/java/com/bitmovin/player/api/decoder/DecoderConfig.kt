/*
 * Makes a decoder config parcelable that carries no state of its own. Writing puts a single null
 * parcelable slot into the parcel, and reading consumes that slot and rebuilds an empty instance.
 * Writer and creator must agree on this one slot so that later data in a shared parcel stays
 * aligned.
 */
package com.bitmovin.player.api.decoder

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import parceling.ParcelReader
import app.playback3.PlaybackUtils
import viewmodel.Defaults

class DecoderConfig : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(null, flags)
    }

    override fun toString(): String {
        return "DecoderConfig(decoderPriorityProvider=null" + ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // There are no fields to compare, so any two instances are equal; hashCode therefore
        // returns 0 for every instance to stay consistent with that.
        if (other !is DecoderConfig) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        
        return result
    }

    class Creator : Parcelable.Creator<DecoderConfig> {
        override fun createFromParcel(parcel: Parcel): DecoderConfig {
            val classLoader = PlaybackUtils::class.java.classLoader
            val defaultState = Defaults.defaultState
            // The reader depends on the SDK level: the helper reader from Android 13 (TIRAMISU)
            // on, and the platform call before it. Both consume one parcelable slot.
            val decoderPriorityProvider: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ParcelReader.readParcelable(parcel, classLoader)
            } else {
                parcel.readParcelable<Parcelable>(classLoader)
            }
            // A stored provider cannot be restored and fails like a bad cast
            if (decoderPriorityProvider != null) {
                throw ClassCastException()
            }
            return DecoderConfig()
        }

        override fun newArray(size: Int): Array<DecoderConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DecoderConfig> = Creator()
    }
}
