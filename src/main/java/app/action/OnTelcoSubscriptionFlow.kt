/*
 * Event that starts the telecom subscription flow. The public constructor fixes platform to
 * "mobile_app" and defaults the start step to ELIGIBILITY_OFFER.
 */
package app.action

import app1001.common.domain.model.telecoms.TelecomsActivationStep

data class OnTelcoSubscriptionFlow private constructor(
    val source: String,
    val platform: String,
    val startStep: TelecomsActivationStep
) : FlowEvent {
    constructor(
        source: String,
        startStep: TelecomsActivationStep = TelecomsActivationStep.ELIGIBILITY_OFFER
    ) : this(source, "mobile_app", startStep)
}
