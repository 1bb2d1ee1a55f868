/*
 * Creative-view tracking event, labelled and printed by its tracking URL.
 */
package ad.tracking

data class CreativeViewEvent(
    val url: String,
) : Labeled {
    override val label: String get() = url
    override fun toString() = "CreativeView(url=$url)"
}
