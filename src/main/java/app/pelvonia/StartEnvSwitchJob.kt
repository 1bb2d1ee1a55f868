/*
 * Fetches the account state first. On success it resets the preferences store and then calls
 * switchEnvironment with the three values. On failure it stops loading and sets the view model's
 * state flag to true.
 */
package app.pelvonia

import kotlinx.coroutines.flow.update

class StartEnvSwitchJob(
    private val viewModel: PelvoNiaViewModel,
    private val apiSecretKey: String,
    private val tv1001AppKey: String,
    private val mwBaseUrl: String
) {
    suspend fun run() {
        viewModel.tokenProvider.fetchAccountState()
            .onSuccess {
                // The reset happens before the switch, so the new environment starts from a reset
                // store.
                viewModel.envRepository.dataSource.store.reset()
                viewModel.switchEnvironment(
                    apiSecretKey,
                    tv1001AppKey,
                    mwBaseUrl
                )
            }
            .onFailure {
                viewModel.stopLoading()
                viewModel.stateFlow.update { EnvSwitchState(true) }
            }
    }
}
