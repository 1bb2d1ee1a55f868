/*
 * Flow event carrying the source screen name when maintenance is viewed.
 */
package app.action

data class OnMaintenanceScreenViewed(
    val sourceScreen: String,
) : FlowEvent
