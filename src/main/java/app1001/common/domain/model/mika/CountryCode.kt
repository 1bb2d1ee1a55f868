/*
 * Describes one country decoded from JSON, with its snake_case keys mapped to properties by
 * SerialName.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so any key missing from the input is optional when decoding.
 */
@Serializable
data class CountryCode(
    @SerialName("alpha2_code") val alpha2Code: String = "",
    @SerialName("arabic_name") val arabicName: String = "",
    @SerialName("english_name") val englishName: String = "",
    @SerialName("phone_code") val phoneCode: String = ""
)
