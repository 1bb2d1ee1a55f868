/*
 * Custom click tracking event holding a URL label plus an optional id; toString prints both.
 */
package ad.tracking

internal data class CustomClickEvent(
    val url: String,
    val id: String?,
): Labeled {
    override val label: String
        get() = url

    override fun toString(): String = "CustomClick(url=$url, id=$id)"
}
