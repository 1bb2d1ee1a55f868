/*
 * Error tracking event carrying one URL, exposed unchanged as its label.
 */
package ad.tracking

internal data class ErrorEvent(
    val url: String,
): Labeled {
    override val label: String
        get() = url

    override fun toString(): String = "Error(url=$url)"
}
