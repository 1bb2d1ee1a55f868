/*
 * Exposes the chosen media file's MIME type and bitrate values through AdMediaDetails, with
 * equality by value written out by hand.
 */
package ad.model

import app.advertising.AdMediaDetails

internal class DefaultAdData(
    private val mimeType: String?,
    private val bitrate: Int?,
    private val minBitrate: Int?,
    private val maxBitrate: Int?,
) : AdMediaDetails {
    override fun getWidth(): Int? = maxBitrate

    override fun getBitrate(): Int? = bitrate

    override fun getCodec(): String? = mimeType

    override fun getHeight(): Int? = minBitrate

    /**
     * Compares all four fields, so instances built from equal values are equal even though this is
     * not a data class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultAdData) return false
        if (mimeType != other.mimeType) return false
        if (bitrate != other.bitrate) return false
        if (minBitrate != other.minBitrate) return false
        if (maxBitrate != other.maxBitrate) return false

        return true
    }

    /**
     * Uses the same four fields as equals and counts a null field as 0; keep both methods in step
     * when adding a field.
     */
    override fun hashCode(): Int {
        var result = mimeType?.hashCode() ?: 0
        result = 31 * result + (bitrate?.hashCode() ?: 0)
        result = 31 * result + (minBitrate?.hashCode() ?: 0)
        result = 31 * result + (maxBitrate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DefaultBitmovinAdData(mimeType=$mimeType, bitrate=$bitrate, minBitrate=$minBitrate, maxBitrate=$maxBitrate)"
    }
}
