package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * Whether the user's telecom line may activate a subscription.
 */
@Serializable
enum class EligibilityStatus {
    ELIGIBLE,
    NOT_ELIGIBLE,
    ALREADY_ELIGIBLE,
}
