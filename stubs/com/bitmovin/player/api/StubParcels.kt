// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api

import android.os.Parcel
import android.os.Parcelable

/** Parcels an enum constant by name. */
internal inline fun <reified T : Enum<T>> enumCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = enumValueOf(parcel.readString()!!)
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<T>(size)
}
