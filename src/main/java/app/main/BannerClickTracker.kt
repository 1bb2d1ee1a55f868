/*
 * Fills a banner_clicked analytics event from a container: link_type is its type's raw name and
 * topic is its topic, both empty when null, and banner_id is the topic joined to the position.
 */
package app.main

import app.analytics4.EventBuilder
import app1001.common.domain.model.cms.Container

class BannerClickTracker(
    val container: Container,
    val position: Int
) : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        event.name = "banner_clicked"
        val type = container.type
        val rawName = type?.rawName ?: ""
        event.putProperty("link_type", rawName)
        val topic = container.topic
        event.putProperty("topic", topic ?: "")
        event.putProperty("banner_id", "${container.topic}$position")
    }
}
