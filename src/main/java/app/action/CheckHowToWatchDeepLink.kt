/*
 * Immutable flow event carrying user, content and content-type identifier strings.
 */
package app.action

internal data class CheckHowToWatchDeepLink(
    val userId: String,
    val contentId: String,
    val contentType: String
) : FlowEvent
