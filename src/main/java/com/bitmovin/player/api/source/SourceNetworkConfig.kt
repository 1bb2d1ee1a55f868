/*
 * Parcels a network config holding a NetworkEngine, but the parcel carries only a constant int 1
 * and never the engine itself. Reading consumes that int and rebuilds the config with a default
 * NetworkEngine.
 */
package com.bitmovin.player.api.source

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.network.NetworkEngine

class SourceNetworkConfig(
    val engine: NetworkEngine = NetworkEngine()
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun toString(): String {
        return "SourceNetworkConfig(engine=$engine)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SourceNetworkConfig) return false
        // Equality and hashCode both defer to the engine, so a restored copy equals the original
        // only if NetworkEngine equality says so.
        return engine == other.engine
    }

    override fun hashCode(): Int {
        return engine.hashCode()
    }

    class Creator : Parcelable.Creator<SourceNetworkConfig> {
        override fun createFromParcel(parcel: Parcel): SourceNetworkConfig {
            parcel.readInt()
            return SourceNetworkConfig()
        }

        override fun newArray(size: Int): Array<SourceNetworkConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceNetworkConfig> = Creator()
    }
}
