package ui.otp

import handlers.EffectHandler
import kotlinx.coroutines.CoroutineScope
import app.otp.validation.OtpViewModel

/**
 * Collects the view model's effects and hands each one to [onEffect].
 */
class EffectCollector(
    @JvmField val viewModel: OtpViewModel,
    @JvmField val onEffect: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for as long as the effects flow is being collected; cancelling the scope stops
     * collection.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.effects.collect(EffectHandler(3, onEffect))
    }
}
