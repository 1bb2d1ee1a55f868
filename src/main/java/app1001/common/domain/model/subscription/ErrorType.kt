package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * Error reported with a subscription; UNDEFINED when there is none.
 */
@Serializable
enum class ErrorType {
    UNDEFINED,
}
