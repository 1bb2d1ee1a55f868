/*
 * FlowEvent carrying a contact method string, with data class equality on that string.
 */
package app.action

internal data class OnB2bContactClicked(
    val contactMethod: String,
) : FlowEvent
