/*
 * Collects the view model's valueFlow, handing each value to an ActionCollector built with kind 4
 * and the callback, until the flow ends or the launching scope is cancelled.
 */
package app.ui.screen

import app.banner.ActionCollector
import app.otp.reset.OtpResetPasswordViewModel
import kotlinx.coroutines.CoroutineScope

internal class CollectingSuspendLambda(
    private val repository: OtpResetPasswordViewModel,
    private val callback: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        repository.valueFlow.collect(ActionCollector(4, callback))
    }
}
