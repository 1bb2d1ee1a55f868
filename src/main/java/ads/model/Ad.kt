/*
 * Holds the mutable attributes of one ad and gives it value semantics, covering size, media file,
 * bitrates, advertiser, creative and survey details, skip settings and duration. Two ads are equal
 * only when every one of the thirty properties matches. The hash mixes the same properties in
 * declaration order, so equal ads always hash alike and can serve as set members or map keys. The
 * text form lists every property and also prints pricingValue, pricingModel and pricingCurrency as
 * fixed null entries that have no backing property.
 */
package ads.model

/** Represents the information about a single Ad. */
class Ad {
    var linear: Boolean = false
    /**
     * Size defaults to 0 rather than null, so an ad whose size was never set equals one set
     * explicitly to 0 by 0.
     */
    var width: Int = 0
    var height: Int = 0
    var adId: String? = null
    var mediaFileUrl: String? = null
    var clickThroughUrl: String? = null
    /**
     * The bitrate fields are nullable, so equals treats null and 0 as different values and matches
     * null only with null.
     */
    var bitrate: Int? = null
    var minBitrate: Int? = null
    var maxBitrate: Int? = null
    var mimeType: String? = null
    var adSystemName: String? = null
    var adSystemVersion: String? = null
    var advertiserName: String? = null
    var advertiserId: String? = null
    var apiFramework: String? = null
    var creativeAdId: String? = null
    var creativeId: String? = null
    var universalAdIdRegistry: String? = null
    var universalAdIdValue: String? = null
    var description: String? = null
    var minSuggestedDuration: Long? = null
    var surveyUrl: String? = null
    var surveyType: String? = null
    var title: String? = null
    var wrapperAdsCount: Int? = null
    var codec: String? = null
    var skippableAfter: Long? = null
    var skippable: Boolean? = null
    var duration: Long? = null
    var dealId: String? = null

    /**
     * Checks identity first, then the type, then compares properties in declaration order and
     * stops at the first mismatch. Nullable properties use Kotlin ==, which matches null only with
     * null. A property hashed in hashCode but not compared here would let equal ads hash
     * differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Ad) {
            return false
        }
        if (this.linear != other.linear) return false
        if (this.width != other.width) return false
        if (this.height != other.height) return false
        if (this.adId != other.adId) return false
        if (this.mediaFileUrl != other.mediaFileUrl) return false
        if (this.clickThroughUrl != other.clickThroughUrl) return false
        if (this.bitrate != other.bitrate) return false
        if (this.minBitrate != other.minBitrate) return false
        if (this.maxBitrate != other.maxBitrate) return false
        if (this.mimeType != other.mimeType) return false
        if (this.adSystemName != other.adSystemName) return false
        if (this.adSystemVersion != other.adSystemVersion) return false
        if (this.advertiserName != other.advertiserName) return false
        if (this.advertiserId != other.advertiserId) return false
        if (this.apiFramework != other.apiFramework) return false
        if (this.creativeAdId != other.creativeAdId) return false
        if (this.creativeId != other.creativeId) return false
        if (this.universalAdIdRegistry != other.universalAdIdRegistry) return false
        if (this.universalAdIdValue != other.universalAdIdValue) return false
        if (this.description != other.description) return false
        if (this.minSuggestedDuration != other.minSuggestedDuration) return false
        if (this.surveyUrl != other.surveyUrl) return false
        if (this.surveyType != other.surveyType) return false
        if (this.title != other.title) return false
        if (this.wrapperAdsCount != other.wrapperAdsCount) return false
        if (this.codec != other.codec) return false
        if (this.skippableAfter != other.skippableAfter) return false
        if (this.skippable != other.skippable) return false
        if (this.duration != other.duration) return false
        return this.dealId == other.dealId
    }

    /**
     * Builds the hash with a 31-multiplier chain: each step multiplies the running value by 31 and
     * adds the property's hash, or 0 when it is null. Int overflow wraps silently, so the result
     * can be negative.
     */
    override fun hashCode(): Int {
        // A Boolean hashes to 1231 for true and 1237 for false, so a default ad starts from 1237
        // and reaches 1237 * 31 + 0 = 38347 after width.
        var hashCode = linear.hashCode()
        hashCode = 31 * hashCode + width
        hashCode = 31 * hashCode + height
        hashCode = 31 * hashCode + (adId?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (mediaFileUrl?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (clickThroughUrl?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (bitrate?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (minBitrate?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (maxBitrate?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (mimeType?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (adSystemName?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (adSystemVersion?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (advertiserName?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (advertiserId?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (apiFramework?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (creativeAdId?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (creativeId?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (universalAdIdRegistry?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (universalAdIdValue?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (description?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (minSuggestedDuration?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (surveyUrl?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (surveyType?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (title?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (wrapperAdsCount?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (codec?.hashCode() ?: 0)
        // pricingValue, pricingModel and pricingCurrency are always null (31^4).
        hashCode = 923521 * hashCode + (skippableAfter?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (skippable?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (duration?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (dealId?.hashCode() ?: 0)
        return hashCode
    }

    /**
     * Not every label matches its property name: linear prints as isLinear and adId prints as id.
     */
    override fun toString(): String =
        "Ad(isLinear=$linear, width=$width, height=$height, id=$adId, mediaFileUrl=$mediaFileUrl, clickThroughUrl=$clickThroughUrl, bitrate=$bitrate, minBitrate=$minBitrate, maxBitrate=$maxBitrate, mimeType=$mimeType, adSystemName=$adSystemName, adSystemVersion=$adSystemVersion, advertiserName=$advertiserName, advertiserId=$advertiserId, apiFramework=$apiFramework, creativeAdId=$creativeAdId, creativeId=$creativeId, universalAdIdRegistry=$universalAdIdRegistry, universalAdIdValue=$universalAdIdValue, description=$description, minSuggestedDuration=$minSuggestedDuration, surveyUrl=$surveyUrl, surveyType=$surveyType, title=$title, wrapperAdsCount=$wrapperAdsCount, codec=$codec, pricingValue=null, pricingModel=null, pricingCurrency=null, skippableAfter=$skippableAfter, skippable=$skippable, duration=$duration, dealId=$dealId)"
}
