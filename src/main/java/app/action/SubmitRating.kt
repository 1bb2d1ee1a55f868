/*
 * FlowEvent carrying a Rating; its companion keeps a private reference to Rating.Companion.
 */
package app.action

import app1001.common.domain.model.rating.Rating

internal data class SubmitRating(
    val rating: Rating,
) : FlowEvent {
    companion object {
        private val companion = Rating.Companion
    }
}
