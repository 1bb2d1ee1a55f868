package app1001.common.domain.model.account

import app1001.common.domain.model.subscription.EligibilityStatus
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so deserialization tolerates missing fields. A credentials object
 * built without a creation time is stamped with the current epoch milliseconds.
 */
@Serializable
data class UserCredentials(
    val userId: String = "",
    val mobileNumber: String = "",
    val evCustomerId: String = "",
    val emails: List<String> = emptyList(),

    val loginProvider: Provider = Provider.UNKNOWN,
    val creationTimestamp: Long = System.currentTimeMillis(),

    val issuer: String = "",
    val expirationTimestamp: Long = 0,
    val tokenIdentifier: String = "",

    val telecom: String? = null,
    val telecomEligibilityStatus: EligibilityStatus? = null,

    //  this flag is used to indicate that the user is in the middle of a renewal flow
    val isRenewalFlow: Boolean = false,
)
