package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * Response after activating a voucher
 */
@Serializable
data class ActivateVoucherResponse(
    val orderId: String? = null,
    val subscriptionEndDate: String? = null,
    val success: Boolean? = null,
    val status: String? = null,
    val code: String? = null,
    val errorData: ErrorData? = null,
    val error: String? = null,
    val message: String? = null,
)
