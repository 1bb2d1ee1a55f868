/*
 * Provider with required name and icon; deeplink, support contacts, steps and telecom flow type
 * default to empty or NONE.
 */
package app1001.common.domain.model.subscription

import app1001.common.domain.model.telecoms.TelecomFlowType

data class B2bProvider(
    val name: String,
    val iconUrl: String,
    val deeplinkUrl: String = "",
    val supportPhone: String = "",
    val supportEmail: String = "",
    val howToWatchSteps: List<String> = emptyList(),
    val telecomFlowType: TelecomFlowType = TelecomFlowType.NONE,
) {
    /**
     * True for every telecom flow type except NONE, so default-constructed providers start no
     * flow.
     */
    val startsTelecomFlow: Boolean get() = telecomFlowType != TelecomFlowType.NONE
}
