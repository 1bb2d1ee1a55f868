package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * State of the user's subscription; NOT_FREE stands for any paid state the API does not name.
 */
@Serializable
enum class SubscriptionStatus {
    Active,
    Expired,
    Cancelled,
    NOT_FREE,
    ;

    companion object {
        /**
         * Matches the names ignoring case; an unknown status throws, so callers wrap it.
         */
        fun fromString(value: String): SubscriptionStatus =
            entries.first { it.name.equals(value, ignoreCase = true) }
    }
}
