/*
 * A flow event with an optional return route and flag, printed as OnFamilyModeToggle.
 */
package app.action

data class FamilyModeToggleEvent(
    val returnRoute: String? = null,
    val markAwarenessSeen: Boolean = false
) : FlowEvent {
    override fun toString(): String =
        "OnFamilyModeToggle(returnRoute=$returnRoute, markAwarenessSeen=$markAwarenessSeen)"
}
