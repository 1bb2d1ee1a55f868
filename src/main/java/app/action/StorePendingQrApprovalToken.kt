/*
 * FlowEvent holding a QR approval token string, compared by value.
 */
package app.action

internal data class StorePendingQrApprovalToken(
    val token: String,
) : FlowEvent
