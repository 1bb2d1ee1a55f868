/*
 * Flow event carrying the user id taken from a deep link.
 */
package app.action

data class CheckDifferentAccountFromDeepLink(
    val deepLinkUserId: String,
) : FlowEvent
