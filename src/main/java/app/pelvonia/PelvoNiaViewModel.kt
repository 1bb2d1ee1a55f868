/*
 * Exposes the environment switch state and performs the switch through the account repository. On
 * success it stops loading, waits 500 ms and then emits EnvSwitchCompleted. On failure it stops
 * loading and sets the state flag to true.
 */
package app.pelvonia

import app.content.pipeline.PreferencesRepository
import app.account.AccountRepository
import app.content.pipeline.RepositoryGateway
import app.screens.BaseViewModel
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PelvoNiaViewModel(
    val apiService: AccountRepository,
    val tokenProvider: RepositoryGateway,
    val envRepository: PreferencesRepository
) : BaseViewModel() {

    /**
     * The state starts at false. Both this class and StartEnvSwitchJob set it to true on failure.
     */
    val stateFlow = MutableStateFlow(EnvSwitchState(false))

    override fun observeState() = stateFlow

    suspend fun switchEnvironment(secretKey: String, appKey: String, baseUrl: String) {
        apiService.setTestingEnv(secretKey, appKey, baseUrl)
            .onSuccess {
                stopLoading()
                // Loading stops before the pause, so the completion event arrives 500 ms later.
                delay(500.milliseconds)
                sendValue(EnvSwitchCompleted)
            }
            .onFailure {
                stopLoading()
                stateFlow.update { EnvSwitchState(true) }
            }
    }

}
