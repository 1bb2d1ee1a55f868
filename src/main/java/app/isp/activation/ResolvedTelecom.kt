/*
 * Pairs a telecom name with its TelecomFlowType.
 */
package app.isp.activation

import app1001.common.domain.model.telecoms.TelecomFlowType

internal data class ResolvedTelecom(
    val name: String,
    val flowType: TelecomFlowType,
)
