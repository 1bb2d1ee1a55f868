/*
 * Fills provider-selection properties on an EventBuilder. Variant 0 leaves the event name to the
 * caller; any other value names the event itself.
 */
package app.analytics4

import kotlin.jvm.internal.Lambda

class ProviderSetup(
    private val variant: Int,
    private val providerName: String,
    private val providerCategory: String,
    private val selectionSource: String,
) : Lambda<Unit>(1), (EventBuilder) -> Unit {

    override fun invoke(variant: EventBuilder): Unit = when (this.variant) {
        0 -> with(variant) {
            // The name is normalized, e.g. "MyProvider" becomes "my_provider".
            TrackingUtils.putProviderName(this, providerName)
            putProperty("provider_category", providerCategory)
            putProperty("selection_source", selectionSource)
        }
        else -> with(variant) {
            name = "action.click.item"
            // The same three values go under different keys here.
            putProperty("componentTitle", providerName)
            putProperty("contentId", providerCategory)
            putProperty("title", selectionSource)
        }
    }
}
