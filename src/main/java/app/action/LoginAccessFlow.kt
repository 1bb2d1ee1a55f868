/*
 * Login access flow with an asset id and a return-to-details flag.
 */
package app.action

data class LoginAccessFlow(
    val assetId: String,
    val backToContentDetails: Boolean,
) : AccessFlow
