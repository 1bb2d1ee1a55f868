/*
 * Holds the data for one IMA ad. Most fields come from the constructor, and the fields it cannot
 * supply are fixed at null. Because wrapperAdIds is an array, equals, hashCode and toString are
 * written by hand instead of using the data-class defaults, which would compare and print the
 * array by reference.
 */
package ads.ima

import ads2.AdSurvey
import ads2.AdSystem
import ads2.Advertiser
import ads2.Creative
import ads2.MediaFileDeliveryType
import app.source.AdData

/**
 * Data of an IMA ad.
 */
internal data class DefaultImaAdData(
    override val adTitle: String?,
    override val adSystem: AdSystem?,
    override val wrapperAdIds: Array<String>?,
    val wrapperAdSystems: List<AdSystem>?,
    val wrapperCreativeIds: List<String>?,
    override val adDescription: String?,
    override val advertiser: Advertiser?,
    override val creative: Creative?,
    val delivery: MediaFileDeliveryType?,
    override val survey: AdSurvey?,
    override val mimeType: String?,
    override val bitrate: Int?,
    override val dealId: String?,
    val traffickingParameters: String?,
) : AdData {
    /**
     * These five overrides have no constructor input and are always null.
     */
    override val minSuggestedDuration: Double? = null

    override val minBitrate: Int? = null

    override val maxBitrate: Int? = null

    override val apiFramework: String? = null

    override val codec: String? = null

    // Equality only takes wrapperAdIds into account
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means an instance is never equal to an instance of a
        // subclass.
        if (javaClass != other?.javaClass) return false

        other as DefaultImaAdData

        // contentEquals compares the arrays element by element and treats two null arrays as
        // equal. Two instances with the same ids but different titles are therefore equal.
        if (!wrapperAdIds.contentEquals(other.wrapperAdIds)) return false

        return true
    }

    /**
     * This matches equals, and a null wrapperAdIds hashes to 0.
     */
    override fun hashCode(): Int = wrapperAdIds.contentHashCode()

    /**
     * The array is printed via contentToString, and fields this class does not hold, such as
     * mediaFileId and pricing, are printed as literal nulls.
     */
    override fun toString(): String =
        "DefaultImaAdData(adTitle=" + adTitle + ", adSystem=" + adSystem +
            ", wrapperAdIds=" + wrapperAdIds.contentToString() + ", wrapperAdSystems=" + wrapperAdSystems +
            ", wrapperCreativeIds=" + wrapperCreativeIds + ", adDescription=" + adDescription + ", advertiser=" +
            advertiser + ", apiFramework=null, creative=" + creative + ", mediaFileId=null, delivery=" +
            delivery + ", codec=null, minSuggestedDuration=null, pricing=null, survey=" + survey +
            ", mimeType=" + mimeType + ", bitrate=" + bitrate +
            ", minBitrate=null, maxBitrate=null, dealId=" + dealId + ", traffickingParameters=" +
            traffickingParameters + ")"
}
