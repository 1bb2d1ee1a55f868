/*
 * Wraps serializable feature settings; a missing maintenance key decodes to Maintenance().
 */
package app1001.common.domain.model.mika

import kotlinx.serialization.Serializable

@Serializable
data class Features(
    val maintenance: Maintenance = Maintenance()
)
