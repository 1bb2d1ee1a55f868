/*
 * Turns a click on page content into a handler call keyed by the page. Kind 0 builds a key from
 * the page title and passes it to handler with the clicked Media. Kind 1 hands an Asset to
 * AppNavigator.resolveMedia, with a new kind-0 instance sharing the same handler and pageState as
 * the callback.
 */
package app.main

import app.navigation3.AppNavigator
import app.page.PageState
import app.media.EventOnMedia as MediaClickHandler
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Media
import kotlin.jvm.internal.Lambda

class PageKeyLambda : Lambda<Any>, (Any?) -> Any {
    val kind: Int
    val handler: MediaClickHandler
    val pageState: PageState

    /**
     * Sets kind 1, so invoke resolves an Asset first.
     */
    constructor(navigator: AppNavigator, handler: MediaClickHandler, pageState: PageState) : super(1) {
        kind = 1
        this.handler = handler
        this.pageState = pageState
    }

    constructor(handler: MediaClickHandler, pageState: PageState) : super(1) {
        kind = 0
        this.handler = handler
        this.pageState = pageState
    }

    override fun invoke(clicked: Any?): Any {
        return when (kind) {
            0 -> {
                val media = clicked as Media
                val page = pageState.page
                val title = page.title

                // Falls back to the template name when the page has no title.
                val trimmed = (if (title.isBlank()) page.template.name else title).trim().lowercase()

                // Example: title " Top  Picks " becomes "top  picks", then each whitespace run
                // becomes one underscore, giving "top_picks_page" below.
                val replaced = trimmed.replace(Regex("\\s+"), "_")

                val pageKey = replaced + "_page"

                handler.invoke(media, pageKey)
                Unit
            }
            else -> {
                val asset = clicked as Asset
                AppNavigator.resolveMedia(asset, PageKeyLambda(handler, pageState))
                Unit
            }
        }
    }
}
