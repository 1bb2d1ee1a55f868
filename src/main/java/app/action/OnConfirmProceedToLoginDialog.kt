/*
 * Flow event holding an asset id and a back-to-content-details flag.
 */
package app.action

data class OnConfirmProceedToLoginDialog(
    val assetId: String,
    val backToContentDetails: Boolean,
) : FlowEvent
