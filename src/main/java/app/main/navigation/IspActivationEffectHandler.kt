/*
 * Turns ISP activation effects into callbacks: each activation-success effect calls onSuccess with
 * its matching provider type, and an activate-via-ISP effect calls onRedirect. As a FlowCollector,
 * it can be passed straight to collect, which calls emit once per value, in order.
 */
package app.main.navigation

import app1001.common.domain.model.isp.ISPActivationEffect
import kotlinx.coroutines.flow.FlowCollector
import app1001.common.domain.model.isp.ContentProviderType as ActivationSuccess

/**
 * Collects ISP activation effects and passes them on to the given callbacks.
 */
class IspActivationEffectHandler(
    private val onSuccess: (ActivationSuccess) -> Unit,
    private val onRedirect: (String) -> Unit
) : FlowCollector<ISPActivationEffect> {
    override suspend fun emit(value: ISPActivationEffect) {
        when (value) {
            ISPActivationEffect.OnOsnActivationSuccess -> {
                onSuccess(ActivationSuccess.OSN)
            }

            ISPActivationEffect.OnTodActivationSuccess -> {
                onSuccess(ActivationSuccess.TOD)
            }

            ISPActivationEffect.OnYangoActivationSuccess -> {
                onSuccess(ActivationSuccess.YANGO)
            }

            is ISPActivationEffect.OnActivateViaIsp -> {
                // The redirection URL is passed on unchanged.
                onRedirect(value.redirectionUrl)
            }
        }
    }
}
