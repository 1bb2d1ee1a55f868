/*
 * Parcels a DRM config that adds an operator vault string and an optional prepare-message callback
 * to the fields the superclass handles. After the superclass data, writing and reading follow one
 * fixed order: the vault string, a license-callback slot that is always written as null, then the
 * message-callback slot. The constructor reads them in that same order, so changing either side
 * alone shifts every later read.
 */
package com.bitmovin.player.api.drm

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import parceling.ParcelReader
import viewmodel.Defaults
import app.player6.DrmUuids

class NagraConnectConfig : DrmConfig {

    val operatorVault: String
    val prepareMessageCallback: PrepareMessageCallback?

    constructor(parcel: Parcel) : super(parcel) {
        // A missing vault string stops construction with an IllegalStateException instead of
        // leaving the field null.
        operatorVault = parcel.readString() ?: error("Could not get operator vault from parcel.")
        val licenseCallbackLoader = PrepareLicenseCallback::class.java.classLoader
        val defaultState = Defaults.defaultState
        val sdkInt = Build.VERSION.SDK_INT

        // Skips a parcelable slot whose value is not kept
        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            ParcelReader.readParcelable(parcel, licenseCallbackLoader)
        } else {
            parcel.readParcelable<Parcelable>(licenseCallbackLoader)
        }
        val messageCallbackLoader = PrepareMessageCallback::class.java.classLoader
        val prepareMessage: Parcelable? = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            ParcelReader.readParcelable(parcel, messageCallbackLoader)
        } else {
            parcel.readParcelable<Parcelable>(messageCallbackLoader)
        }
        // The safe cast turns a stored parcelable that is not a PrepareMessageCallback into null
        // instead of throwing.
        prepareMessageCallback = prepareMessage as? PrepareMessageCallback

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(operatorVault)
        dest.writeParcelable(null, flags)
        // A callback is written only if it is also Parcelable. Otherwise a null slot goes out, and
        // reading it back gives a null callback.
        dest.writeParcelable(prepareMessageCallback as? Parcelable, flags)
    }

    override fun toString(): String {
        return "NagraConnectConfig(" +
            "licenseUrl=$licenseUrl, " +
            "httpHeaders=$httpHeaders, " +
            "isLicenseRenewable=$isLicenseRenewable, " +
            "shouldKeepDrmSessionsAlive=$shouldKeepDrmSessionsAlive, " +
            "operatorVault='$operatorVault', " +
            "prepareMessageCallback=" + prepareMessageCallback + ", " +
            "prepareLicenseCallback=null" +
            ")"
    }

    companion object {
        init {
            val schemeUuid = DrmUuids.SCHEME_UUID
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NagraConnectConfig> {
            override fun createFromParcel(parcel: Parcel): NagraConnectConfig {
                return NagraConnectConfig(parcel)
            }

            override fun newArray(size: Int): Array<NagraConnectConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
