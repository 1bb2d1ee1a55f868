/*
 * Turns an untyped payload into a typed action chosen by branch and passes it to the dispatcher.
 * The branch fixes both the action class and the type the payload is cast to, so each caller must
 * pair its index with a matching payload type. A mismatch throws ClassCastException before
 * anything is dispatched. From 2 to 17 the indices repeat a cycle of four: content provider click,
 * login flow, restricted content, then how-to-watch, with 5 opening B2b instead. Any index outside
 * 0 to 17 logs a menu click.
 */
package app.main

import app1001.common.domain.model.Asset
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.isp.ContentProviderMetadata
import app1001.common.domain.model.subscription.B2bProviderCategory

import app.action.HandleContentProviderClick
import app.action.HandleRestrictedContent
import app.action.HowToWatchClickedEvent
import app.action.LogMenuClickedEvent
import app.action.OnMaintenanceScreenViewed
import app.action.OpenB2bFromSubscriptions
import app.action.ProceedToLoginFLow as ProceedToLoginFlow

import app.api.TopLevelNavigationItem
import app.player3.PlayerEventDispatcher

class ActionMapper(
    private val branch: Int,
    private val handler: PlayerEventDispatcher,
) : (Any) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(payload: Any) {
        // For example, branch 7 given true dispatches ProceedToLoginFlow(true), while given a
        // MediaAsset it throws.
        when (branch) {
            // Branch 0 is the only one that takes a String payload.
            0 -> handler(OnMaintenanceScreenViewed(payload as String))
            1 -> handler(HowToWatchClickedEvent(payload as MediaAsset))
            2 -> handler(HandleContentProviderClick(payload as ContentProviderMetadata))
            3 -> handler(ProceedToLoginFlow(payload as Boolean))
            // Only the asset's premiumContentType is forwarded; branches 8, 12 and 16 reduce an
            // Asset the same way.
            4 -> handler(HandleRestrictedContent((payload as Asset).premiumContentType))
            5 -> handler(OpenB2bFromSubscriptions(payload as B2bProviderCategory))
            6 -> handler(HandleContentProviderClick(payload as ContentProviderMetadata))
            7 -> handler(ProceedToLoginFlow(payload as Boolean))
            8 -> handler(HandleRestrictedContent((payload as Asset).premiumContentType))
            9 -> handler(HowToWatchClickedEvent(payload as MediaAsset))
            10 -> handler(HandleContentProviderClick(payload as ContentProviderMetadata))
            11 -> handler(ProceedToLoginFlow(payload as Boolean))
            12 -> handler(HandleRestrictedContent((payload as Asset).premiumContentType))
            13 -> handler(HowToWatchClickedEvent(payload as MediaAsset))
            14 -> handler(HandleContentProviderClick(payload as ContentProviderMetadata))
            15 -> handler(ProceedToLoginFlow(payload as Boolean))
            16 -> handler(HandleRestrictedContent((payload as Asset).premiumContentType))
            17 -> handler(HowToWatchClickedEvent(payload as MediaAsset))
            else -> handler(LogMenuClickedEvent(payload as TopLevelNavigationItem))
        }
    }
}
