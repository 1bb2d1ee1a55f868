/*
 * FlowEvent carrying an asset id, compared by that id as a data class.
 */
package app.action

internal data class OnAutoPlay(
    val assetId: String,
) : FlowEvent
