/*
 * Starts ISP activation with the grace period checker's current subscription state value.
 */
package app.action

class SubscriptionUpdateJob(
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        viewModel.ispActivationManager.activateViaIsp(viewModel.gracePeriodChecker.subscriptionStateFlow.value)
    }
}
