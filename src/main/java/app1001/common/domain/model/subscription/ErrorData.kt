package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * Extra data of a failed voucher activation; remainingTime holds the lockout seconds as text,
 * e.g. "30.0".
 */
@Serializable
data class ErrorData(
    val remainingTime: String? = null,
)
