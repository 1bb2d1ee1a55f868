/*
 * Fills a Sentry scope for one captured error: a tag from tag_name/tag_value, an extra from
 * extra_name/extra_value, and level ERROR; missing names fall back to "tag" and "extra", missing
 * values to empty.
 */
package analytics

import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.SentryLevel
import app.analytics4.TrackerEvent

class ScopeCallbackAdapter(private val event: TrackerEvent) : ScopeCallback {
    override fun run(scope: IScope) {
        val tagName = event.properties?.get("tag_name") as String? ?: "tag"
        val tagValue = event.properties?.get("tag_value") as String? ?: ""
        scope.setTag(tagName, tagValue)
        val extraName = event.properties?.get("extra_name") as String? ?: "extra"
        val extraValue = event.properties?.get("extra_value") as String? ?: ""
        scope.setExtra(extraName, extraValue)
        scope.level = SentryLevel.ERROR
    }
}
