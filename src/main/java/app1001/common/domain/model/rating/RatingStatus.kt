/*
 * Serialization uses constant names; value holds the separate lowercase string.
 */
package app1001.common.domain.model.rating

import kotlinx.serialization.Serializable

@Serializable
enum class RatingStatus(val value: String) {
    Rated("rated"), Dismissed("dismissed"), RemindLater("remind_later")
}
