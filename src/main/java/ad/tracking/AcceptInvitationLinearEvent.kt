/*
 * Tracking event carrying a single URL, which also serves as its label.
 */
package ad.tracking

internal data class AcceptInvitationLinearEvent(
    val url: String,
): Labeled {
    override val label: String
        get() = url

    override fun toString(): String = "AcceptInvitationLinear(url=$url)"
}
