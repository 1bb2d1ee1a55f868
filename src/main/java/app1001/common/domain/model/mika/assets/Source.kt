/*
 * Wraps one source string read from the JSON key "src", which is empty when the key is missing.
 */
package app1001.common.domain.model.mika.assets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Source(
    @SerialName("src")
    val src: String = ""
)
