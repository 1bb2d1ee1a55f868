/*
 * Immutable flow event pairing a Media item with a source string.
 */
package app.action

import app1001.common.domain.model.Media

internal data class CheckSubscriptionStatusAndNavigate(val media: Media, val source: String) :
    FlowEvent
