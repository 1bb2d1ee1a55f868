/*
 * Detects providers, then writes the outcome to the owner's state and analytics. It clears the
 * loading flag, sets the step by whether anything was found, and tracks a view event with the
 * updated context.
 */
package app.isp.activation

import app.analytics4.B2bContextSetup
import app.analytics4.TrackingUtils
import app.controls.B2bProviderViewModel
import app1001.common.domain.model.subscription.B2bProvidersStep
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

internal class B2bProvidersUpdateCoroutine(private val owner: B2bProviderViewModel) {
    suspend fun run() {
        // coroutineScope waits until both lookups started by the detector finish. If either one
        // fails, the other is cancelled.
        val providers = coroutineScope { B2bProviderDetector(owner).detect(this@coroutineScope) }
        owner.state.update {
            it.copy(
                isLoading = false,
                b2bProvidersStep = if (providers.isEmpty()) B2bProvidersStep.PROVIDERS_NOT_DETECTED else B2bProvidersStep.PROVIDERS_DETECTED,
                detectedProviders = providers
            )
        }

        val isDetected = providers.isNotEmpty()
        // The context is updated before tracking, so the event carries the detection flag.
        owner.analyticsContext = owner.analyticsContext.copy(
            isB2bUserDetected = isDetected
        )
        TrackingUtils.track("b2b_bottom_sheet_viewed", owner.analyticsContext, B2bContextSetup(owner.analyticsContext))
    }
}
