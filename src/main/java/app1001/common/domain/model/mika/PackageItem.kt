/*
 * Serializable package entry with an id, name and icon, each defaulted when absent.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class PackageItem(
    val id: Int = 0,
    val name: String = "",
    val icon: String = "",
)
