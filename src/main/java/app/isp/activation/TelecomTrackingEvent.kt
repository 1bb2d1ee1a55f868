package app.isp.activation

import app.analytics4.EventBuilder
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomsActivationState

internal fun telecomActivationClickedEvent(
    isRenewal: Boolean,
    state: TelecomsActivationState,
    authState: AuthState,
): EventBuilder.() -> Unit = {
    name = if (isRenewal) "telco_renewal_confimration_clicked" else "telco_activation_clicked"
    putProperty("partner_name", state.telecomName)
    putProperty("User_ID", authState.userId)
    putProperty("phone_number", state.phoneNumber)

    if (isRenewal) {
        // source and platform are attached only to renewal events.
        putProperty("source", state.source)
        putProperty("platform", state.platform)
    }
}

internal fun telecomSuccessEvent(
    isRenewal: Boolean,
    state: TelecomsActivationState,
    authState: AuthState,
): EventBuilder.() -> Unit = {
    name = if (isRenewal) "telco_renewal_confirmed" else "telco_registered_continue"
    putProperty("partner_name", state.telecomName)
    putProperty("User_ID", authState.userId)
    putProperty("phone_number", state.phoneNumber)

    if (isRenewal) {
        // Matches the clicked event: renewal events alone carry source and platform.
        putProperty("source", state.source)
        putProperty("platform", state.platform)
    }
}
