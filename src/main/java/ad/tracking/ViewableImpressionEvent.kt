/*
 * Holds a viewable-impression url, an optional id and an optional viewable flag; the url is its
 * label.
 */
package ad.tracking

data class ViewableImpressionEvent(
    val viewable: Boolean?,
    val url: String,
    val id: String?
) : Labeled {
    override val label: String get() = url

    // Hashes url, id and viewable in that order
    override fun hashCode(): Int {
        var result = url.hashCode()
        result = result * 31 + (id?.hashCode() ?: 0)
        // A null id or viewable adds 0, so with both null the result is url.hashCode() times 961.
        return result * 31 + (viewable?.hashCode() ?: 0)
    }

    override fun toString() = "ViewableImpression(url=$url, id=$id, viewable=$viewable)"
}
