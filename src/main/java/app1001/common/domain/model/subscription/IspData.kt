/*
 * Describes an ISP subscriber record that kotlinx.serialization decodes from and encodes to JSON,
 * holding contact, contract, balance and account identifiers; every property is nullable, so
 * explicit JSON nulls decode to null.
 */
package app1001.common.domain.model.subscription

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The generated serializer uses SerialName keys such as "auto_renew" and "static_ip" for the
 * annotated properties, and the Kotlin property names for the rest.
 */
@Serializable
data class IspData(
    val address: String?,
    @SerialName("auto_renew") val autoRenew: Int?,
    val balance: Int?,
    val company: String?,
    @SerialName("contract_id") val contractId: String?,
    val email: String?,
    val firstname: String?,
    val id: Int?,
    val lastname: String?,
    @SerialName("loan_balance") val loanBalance: Int?,
    val name: String?,
    @SerialName("parent_id") val parentId: Int?,
    val phone: String?,
    @SerialName("profile_id") val profileId: Int?,
    @SerialName("registered_on") val registeredOn: RegisteredOn?,
    @SerialName("static_ip") val staticIp: String?,
    val username: String?
)
