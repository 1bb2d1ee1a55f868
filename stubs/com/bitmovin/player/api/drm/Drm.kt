// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.drm

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

/** Rewrites a license request body before it is sent. */
fun interface PrepareMessageCallback {
    fun prepareMessage(keyMessage: ByteArray): ByteArray
}

/** Rewrites a license response before it is handed to the CDM. */
fun interface PrepareLicenseCallback {
    fun prepareLicense(licenseResponse: ByteArray): ByteArray
}

/** DRM settings of a source: which system, where its license server is, and extra headers. */
abstract class DrmConfig(
    val licenseUrl: String?,
    val uuid: UUID,
) : Parcelable {
    var httpHeaders: MutableMap<String, String>? = null
    var isLicenseRenewable: Boolean = true
    var shouldKeepDrmSessionsAlive: Boolean = false

    /** Reads the fields [writeToParcel] writes, in that order; subclasses read theirs after. */
    protected constructor(parcel: Parcel) : this(parcel.readString(), UUID(parcel.readLong(), parcel.readLong())) {
        val count = parcel.readInt()
        if (count >= 0) {
            httpHeaders = LinkedHashMap<String, String>().apply {
                repeat(count) { put(parcel.readString()!!, parcel.readString()!!) }
            }
        }
        isLicenseRenewable = parcel.readInt() != 0
        shouldKeepDrmSessionsAlive = parcel.readInt() != 0
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(licenseUrl)
        dest.writeLong(uuid.mostSignificantBits)
        dest.writeLong(uuid.leastSignificantBits)
        val headers = httpHeaders
        dest.writeInt(headers?.size ?: -1)
        headers?.forEach { (k, v) -> dest.writeString(k); dest.writeString(v) }
        dest.writeInt(if (isLicenseRenewable) 1 else 0)
        dest.writeInt(if (shouldKeepDrmSessionsAlive) 1 else 0)
    }
}

/** Widevine DRM. */
class WidevineConfig(licenseUrl: String?) : DrmConfig(licenseUrl, UUID) {
    var prepareMessageCallback: PrepareMessageCallback? = null
    var prepareLicenseCallback: PrepareLicenseCallback? = null
    var preferredSecurityLevel: String? = null

    private constructor(parcel: Parcel) : this(parcel.readString()) {
        parcel.readLong(); parcel.readLong()
        val count = parcel.readInt()
        if (count >= 0) {
            httpHeaders = LinkedHashMap<String, String>().apply {
                repeat(count) { put(parcel.readString()!!, parcel.readString()!!) }
            }
        }
        isLicenseRenewable = parcel.readInt() != 0
        shouldKeepDrmSessionsAlive = parcel.readInt() != 0
        preferredSecurityLevel = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(preferredSecurityLevel)
    }

    companion object {
        @JvmField
        val UUID: UUID = androidx.media3.common.C.WIDEVINE_UUID

        @JvmField
        val CREATOR: Parcelable.Creator<WidevineConfig> = object : Parcelable.Creator<WidevineConfig> {
            override fun createFromParcel(parcel: Parcel) = WidevineConfig(parcel)
            override fun newArray(size: Int): Array<WidevineConfig?> = arrayOfNulls(size)
        }
    }
}

/** One ClearKey key, hex encoded, with its optional key id. */
data class ClearKeyConfigEntry(val key: String, val kid: String? = null)

/** ClearKey DRM: the keys are given in the config, or fetched from [licenseUrl]. */
class ClearKeyConfig(
    licenseUrl: String? = null,
    val entries: List<ClearKeyConfigEntry> = emptyList(),
) : DrmConfig(licenseUrl, UUID) {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(entries.size)
        entries.forEach { dest.writeString(it.key); dest.writeString(it.kid) }
    }

    companion object {
        @JvmField
        val UUID: UUID = androidx.media3.common.C.CLEARKEY_UUID

        @JvmField
        val CREATOR: Parcelable.Creator<ClearKeyConfig> = object : Parcelable.Creator<ClearKeyConfig> {
            override fun createFromParcel(parcel: Parcel): ClearKeyConfig {
                val url = parcel.readString()
                parcel.readLong(); parcel.readLong()
                val count = parcel.readInt()
                val headers = if (count >= 0) LinkedHashMap<String, String>().apply {
                    repeat(count) { put(parcel.readString()!!, parcel.readString()!!) }
                } else null
                val renewable = parcel.readInt() != 0
                val keepAlive = parcel.readInt() != 0
                val entries = List(parcel.readInt()) { ClearKeyConfigEntry(parcel.readString()!!, parcel.readString()) }
                return ClearKeyConfig(url, entries).also {
                    it.httpHeaders = headers
                    it.isLicenseRenewable = renewable
                    it.shouldKeepDrmSessionsAlive = keepAlive
                }
            }
            override fun newArray(size: Int): Array<ClearKeyConfig?> = arrayOfNulls(size)
        }
    }
}
