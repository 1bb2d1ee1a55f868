/*
 * Re-queries subscriptions through the voucher call and closes the restoring dialog on both
 * success and failure.
 */
package app.subscription.details

import kotlinx.coroutines.flow.update

class SubscriptionStatusUpdater(
    val viewModel: ManageSubscriptionViewModel,
) {
    suspend fun update() {
        val result = viewModel.settingsRepository.activateVoucher()
        result.onSuccess { response ->
            val shouldSend = response.subscriptions.isNotEmpty()
            viewModel.state.update {
                it.copy(
                    showSubscriptionRestoringDialog = false
                )
            }
            // AdComponents is sent only when a successful response lists at least one
            // subscription.
            if (shouldSend) {
                viewModel.sendValue(AdComponents)
            }
        }
        result.onFailure {
            viewModel.state.update {
                it.copy(
                    showSubscriptionRestoringDialog = false
                )
            }
        }
    }
}
