/*
 * Fills an EventBuilder with a share event named action.share, carrying the tracker's shareLevel
 * and the asset's id. Kind 0 and the fallback are identical, so every kind yields the same event.
 */
package app.screens

import app.analytics4.EventBuilder
import app.analytics4.ImaAdsComponentsProvider
import app1001.common.domain.model.MediaAsset

class ShareTrackingLambda(
    private val tracker: ImaAdsComponentsProvider,
    private val asset: MediaAsset,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val builder = input as EventBuilder
                builder.name = "action.share"
                // This is read when invoke runs, not at construction, so a later change on the
                // tracker shows up.
                builder.put("shareLevel", tracker.shareLevel)
                builder.put("contentId", asset.id)
                return Unit
            }
            else -> {
                val builder = input as EventBuilder
                builder.name = "action.share"
                builder.put("shareLevel", tracker.shareLevel)
                builder.put("contentId", asset.id)
                return Unit
            }
        }
    }
}
