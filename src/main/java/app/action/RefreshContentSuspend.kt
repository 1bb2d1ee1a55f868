/*
 * Refreshes subscription state, prepares content, and only then collects the content flow into a
 * ViewModelCollector built with 0, so collection starts after the content has been prepared.
 */
package app.action

import kotlinx.coroutines.CoroutineScope

internal class RefreshContentSuspend(
    private val viewModel: MainViewModel,
    private val refresh: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.refreshSubscriptionState(refresh = refresh)
        viewModel.prepareContent()
        viewModel.contentState.contentFlow.collect(collector = ViewModelCollector(viewModel = viewModel, 0))
    }
}
