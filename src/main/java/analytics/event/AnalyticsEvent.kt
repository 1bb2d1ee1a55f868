/*
 * Immutable analytics event: a type name plus four optional maps of event, user, group and group
 * properties, printed under the label Event.
 */
package analytics.event

data class AnalyticsEvent(
        val eventType: String,
        val eventProperties: Map<String, Any>?,
        val userProperties: Map<String, Any>?,
        val groups: Map<String, Any>?,
        val groupProperties: Map<String, Any>?) {

    override fun toString(): String =
            "Event(eventType=$eventType, eventProperties=$eventProperties, userProperties=$userProperties, " +
                    "groups=$groups, groupProperties=$groupProperties)"
}
