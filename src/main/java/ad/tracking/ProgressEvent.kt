/*
 * Holds a progress url with its offset; the url is its label.
 */
package ad.tracking

data class ProgressEvent(
    val url: String,
    val offset: Amount,
) : Labeled {
    override val label: String get() = url

    override fun toString() = "Progress(url=$url, offset=$offset)"
}
