/*
 * Holds an impression url and an optional id; the url is its label.
 */
package ad.tracking

data class ImpressionEvent(
    val url: String,
    val id: String?
) : Labeled {
    override val label: String get() = url

    override fun toString() = "Impression(url=$url, id=$id)"
}
