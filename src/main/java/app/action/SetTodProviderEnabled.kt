/*
 * Activates the TOD provider through the ISP activation manager, forwarding doNotShowAgain. The
 * action must be an ActivateTodClicked, or the cast throws ClassCastException.
 */
package app.action

import app1001.common.domain.model.isp.ContentProviderType
import kotlinx.coroutines.CoroutineScope

internal class SetTodProviderEnabled(
    private val action: FlowEvent,
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.ispActivationManager.activate(
            providerType = ContentProviderType.TOD,
            doNotShowAgain = (action as ActivateTodClicked).doNotShowAgain
        )
    }
}
