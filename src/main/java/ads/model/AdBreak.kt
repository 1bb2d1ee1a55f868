/*
 * Describes one ad break, with its identifier, the ads it contains, and its placement, scheduling
 * and tag details. It has value equality, hashing and a text form over those properties.
 */
package ads.model

/** Represents the information about one AdBreak. */
class AdBreak {
    /**
     * Both lateinit properties must be assigned first, because equals past its identity and type
     * checks, hashCode and toString all read adBreakId and ads. Otherwise they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var adBreakId: String
    lateinit var ads: ArrayList<Ad>
    var position: AdPosition? = null
    var scheduleTime: Long? = null
    var replaceContentDuration: Long? = null
    var tagType: ResourceHandle? = null
    var tagUrl: String? = null
    var fallbackIndex: Long = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdBreak) {
            return false
        }
        if (this.adBreakId != other.adBreakId) return false
        // ArrayList equality compares the ads element by element in order, using Ad.equals.
        if (this.ads != other.ads) return false
        // position and tagType are compared by reference with !==, not with equals, so two
        // distinct instances that equals would match still make the breaks unequal.
        if (this.position !== other.position) return false
        if (this.scheduleTime != other.scheduleTime) return false
        if (this.replaceContentDuration != other.replaceContentDuration) return false
        if (this.tagType !== other.tagType) return false
        if (this.tagUrl != other.tagUrl) return false
        if (this.fallbackIndex != other.fallbackIndex) return false
        return true
    }

    override fun hashCode(): Int {
        var hashCode = adBreakId.hashCode()
        hashCode = 31 * hashCode + ads.hashCode()
        hashCode = 31 * hashCode + (position?.hashCode() ?: 0)
        // Adding 0 still multiplies the running value by 31, so these constant steps change the
        // hash even though they contribute nothing.
        hashCode = 31 * hashCode + 0 // offset is always null
        hashCode = 31 * hashCode + (scheduleTime?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (replaceContentDuration?.hashCode() ?: 0)
        hashCode = 31 * hashCode + 0 // preloadOffset is always null
        hashCode = 31 * hashCode + (tagType?.hashCode() ?: 0)
        hashCode = 31 * hashCode + (tagUrl?.hashCode() ?: 0)
        hashCode = 31 * hashCode + 0 // persistent is always null
        hashCode = 31 * hashCode + fallbackIndex.hashCode()
        return hashCode
    }

    override fun toString(): String =
        "AdBreak(id=$adBreakId, ads=$ads, position=$position, offset=null, scheduleTime=$scheduleTime, replaceContentDuration=$replaceContentDuration, preloadOffset=null, tagType=$tagType, tagUrl=$tagUrl, persistent=null, fallbackIndex=$fallbackIndex)"
}
