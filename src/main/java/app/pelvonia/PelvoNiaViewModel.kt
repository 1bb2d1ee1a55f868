package app.pelvonia

import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.screens.BaseViewModel
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class PelvoNiaViewModel(
    val apiService: RepositoryGateway,
    val tokenProvider: RepositoryGateway,
    val envRepository: PreferencesRepository
) : BaseViewModel<PelvoNiaCompleted>() {

    /**
     * The Boolean in the state becomes true after a failed switch.
     */
    val stateFlow = MutableStateFlow(PelvoNiaState(false))

    override fun createState() = stateFlow

    /**
     * On success, loading stops, then a 500 ms pause runs before PelvoNiaCompleted is sent. On
     * failure, loading stops and the error state is set.
     */
    suspend fun switchEnvironment(secretKey: String, appKey: String, baseUrl: String) {
        apiService.authenticate(secretKey, appKey, baseUrl)
            .onSuccess {
                stopLoading()
                delay(500.milliseconds)
                sendValue(PelvoNiaCompleted)
            }
            .onFailure {
                stopLoading()
                stateFlow.update { PelvoNiaState(true) }
            }
    }

}
