/*
 * Serializable contact details; defaults let either field be absent when decoding.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class ProviderContactInfo(val email: String = "", val phoneNumber: String = "")
