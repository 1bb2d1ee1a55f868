/*
 * Builds a click analytics event from a content partner. Kind 0 gives content_partner_clicked with
 * the partner name under content_provider; any other kind gives content_clicked with the name
 * under carousel_specific_partner.
 */
package app.main

import app.analytics4.EventBuilder
import app1001.common.domain.model.ContentDiscovery

class ContentPartnerClickTracker(
    val contentDiscovery: ContentDiscovery,
    val kind: Int
) : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        when (kind) {
            0 -> {
                event.name = "content_partner_clicked"
                event.putProperty("content_provider", contentDiscovery.name)
            }

            else -> {
                event.name = "content_clicked"
                event.putProperty("carousel_specific_partner", contentDiscovery.name)
            }
        }
    }
}
