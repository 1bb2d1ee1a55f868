/*
 * Close-linear tracking event, labelled and printed by its tracking URL.
 */
package ad.tracking

data class CloseLinearEvent(
    val url: String,
) : Labeled {
    override val label: String get() = url
    override fun toString() = "CloseLinear(url=$url)"
}
