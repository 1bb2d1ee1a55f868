/*
 * Fills an analytics event builder for a menu item: kind picks the event name, and each branch
 * adds the item's title as menuTitle.
 */
package app.main

import app.analytics4.EventBuilder
import app.api.Labeled

/**
 * Analytics event builders carrying the menu title of [event], selected by [kind].
 */
internal class AnalyticsTrackLambda(
    private val event: Labeled,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        // Kinds 0 and 1 have their own names; any other value, negatives included, falls through
        // to the menu click event.
        when (kind) {
            0 -> {
                builder.name = "homepage.enter-page"
                builder.putProperty("menuTitle", event.title)
            }
            1 -> {
                builder.name = "screen.change"
                builder.putProperty("menuTitle", event.title)
            }
            else -> {
                builder.name = "action.click.menu"
                builder.putProperty("menuTitle", event.title)
            }
        }
    }
}
