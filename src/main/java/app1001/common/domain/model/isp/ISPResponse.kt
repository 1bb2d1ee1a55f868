/*
 * Read by kotlinx.serialization: each snake_case JSON key maps to one nullable field, so explicit
 * nulls decode, though no field has a default.
 */
package app1001.common.domain.model.isp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ISPResponse(
    @SerialName("auto_login_url")
    val autoLoginUrl: String?,
    @SerialName("base_url")
    val baseUrl : String?,
    @SerialName("check_eligibility_url")
    val checkEligibilityUrl : String?,
    @SerialName("get_user_info_url")
    val getUserInfoUrl : String?,
    @SerialName("name")
    val name : String?
)
