package app.isp.activation

import app.action.FamilyModeLambda
import app.controls.B2bProviderViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import repository.LocalAnalyticsDataSourceHelper
import state.StateTransforms
import usecase.AccountStateFetcher

/**
 * Runs the account call, clears local user data when it succeeds and then notifies [onComplete].
 */
class ClearUserDataAction(private val store: B2bProviderViewModel, private val onComplete: FamilyModeLambda) {
    suspend fun execute() {
        val state = store.subscriptionProvider as MutableStateFlow<StateTransforms>
        state.update { it.copy(isLoading = true) }
        val result = (store.dispatcher as AccountStateFetcher).fetchAccountState()
        // Local user data is cleared only on success; a failure leaves it in place.
        if (result.isSuccess) {
            (store.repository as LocalAnalyticsDataSourceHelper).clearUserData()
            state.update { it.copy(isLoading = false, error = null) }
        }
        // Failure records the error in the state and returns without calling onComplete.
        if (result.exceptionOrNull() != null) {
            state.update { it.copy(isLoading = false, error = result.exceptionOrNull()) }
            return
        }
        onComplete.invoke()
    }
}
