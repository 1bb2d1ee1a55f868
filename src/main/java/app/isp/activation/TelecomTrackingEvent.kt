/*
 * Builds analytics event lambdas that set a name and properties on an EventBuilder from the
 * activation and auth state. Nothing is recorded until a lambda is run against a builder, as
 * AnalyticsHolder's track does. Renewal variants add source and platform to the shared partner,
 * user and phone properties.
 */
package app.isp.activation

import app.analytics4.EventBuilder
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomsActivationState

/**
 * The renewal flag chooses both the event name and whether the extra properties are added.
 */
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
        // Only renewal events carry source and platform; activation clicks omit them.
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
        putProperty("source", state.source)
        putProperty("platform", state.platform)
    }
}

/**
 * Has no renewal split, and it always includes platform but never source.
 */
internal fun telecomOtpSentEvent(state: TelecomsActivationState, authState: AuthState): EventBuilder.() -> Unit = {
    name = "otp_sent"
    putProperty("partner_name", state.telecomName)
    putProperty("User_ID", authState.userId)
    putProperty("phone_number", state.phoneNumber)
    putProperty("platform", state.platform)
}

/**
 * The partner name comes from the caller rather than state.telecomName, so the two can differ.
 */
internal fun telecomExitEvent(isRenewal: Boolean, partner: String, authState: AuthState, state: TelecomsActivationState): EventBuilder.() -> Unit = {
    name = if (isRenewal) "telco_renewal_confimration_exit" else "telco_registered_exit"
    putProperty("partner_name", partner)
    putProperty("User_ID", authState.userId)
    putProperty("phone_number", state.phoneNumber)
    if (isRenewal) {
        putProperty("source", state.source)
        putProperty("platform", state.platform)
    }
}

/**
 * Source and platform come from the caller rather than the state, unlike the renewal branches
 * above.
 */
internal fun telecomRenewalStartedEvent(state: TelecomsActivationState, authState: AuthState, source: String, platform: String): EventBuilder.() -> Unit = {
    name = "telco_renewal_started"
    putProperty("partner_name", state.telecomName)
    putProperty("User_ID", authState.userId)
    putProperty("phone_number", state.phoneNumber)
    putProperty("source", source)
    putProperty("platform", platform)
}
