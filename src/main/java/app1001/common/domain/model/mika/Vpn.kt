/*
 * Serializable Vpn settings; when keys are missing, blockConnections defaults to false and
 * errorBarDisableAfter to zero.
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class Vpn(
    val blockConnections: Boolean = false,
    val errorBarDisableAfter: Int = 0,
)
