/*
 * A no-argument callback that stores a content route's values and, when invoked, forwards them to
 * one of two handlers picked by the stored variant. The first constructor pairs a download-list
 * action with a route-content fallback, and the second pairs a route builder with a string and
 * fixes the variant at 2.
 */
package app.dispatch4

import app.download.compose.DownloadListItemLambda
import app.main.RouteBuilderHandler
import app.voucher.RouteContentLambda
import java.io.Serializable
import kotlin.jvm.internal.Lambda

/**
 * Variants 0 and 1 pass [preference] on to [action] when it is not blank and otherwise call
 * [callback] without it; variant 2 hands all captured values to a [RouteBuilderHandler].
 */
class ContentLambda : Lambda<Unit>, () -> Unit {
    val variant: Int
    val preference: String
    val action: Lambda<*>
    val contentId: String
    val bundle: Boolean
    val item: Boolean
    /**
     * Typed as Serializable so it can hold a RouteContentLambda (first constructor) or a String
     * (second); invoke casts it back by variant, so the two must match.
     */
    val callback: Serializable

    constructor(
        preference: String,
        action: DownloadListItemLambda,
        contentId: String,
        bundle: Boolean,
        item: Boolean,
        callback: RouteContentLambda,
        variant: Int,
    ) : super(0) {
        this.variant = variant
        this.preference = preference
        this.action = action
        this.contentId = contentId
        this.bundle = bundle
        this.item = item
        this.callback = callback
    }

    constructor(
        action: RouteBuilderHandler,
        preference: String,
        contentId: String,
        bundle: Boolean,
        item: Boolean,
        callback: String,
    ) : super(0) {
        this.variant = 2
        this.action = action
        this.preference = preference
        this.contentId = contentId
        this.bundle = bundle
        this.item = item
        this.callback = callback
    }

    override fun invoke() {
        // Any variant other than 0 or 1 takes the route-builder branch, which needs the action and
        // callback types that the second constructor sets.
        when (variant) {
            0 -> {
                // isBlank counts whitespace as empty. With preference "  " the callback gets
                // (contentId, bundle, item); with "hd" the action gets those three plus "hd".
                if (preference.isBlank()) {
                    (callback as RouteContentLambda).invoke(contentId, bundle, item)
                } else {
                    (action as DownloadListItemLambda).invoke(contentId, bundle, item, preference)
                }
            }
            1 -> {
                if (preference.isBlank()) {
                    (callback as RouteContentLambda).invoke(contentId, bundle, item)
                } else {
                    (action as DownloadListItemLambda).invoke(contentId, bundle, item, preference)
                }
            }
            else -> (action as RouteBuilderHandler).navigate(preference, contentId, bundle, item, callback as String)
        }
    }
}
