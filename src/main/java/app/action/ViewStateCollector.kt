/*
 * Applies one upstream value to view-model state, then emits a result downstream. The integer mode
 * fixes both the expected value type and which state is changed. Mode 0 takes auth state, mode 1 a
 * configuration response, mode 2 a text pair, and any other mode a Boolean.
 */
package app.action

import app1001.common.domain.model.AuthState
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.milliseconds

/**
 * Updates the view model state from an upstream value, then forwards a result to [downstream].
 * [mode] selects which upstream value type is handled.
 */
class ViewStateCollector(
    val downstream: FlowCollector<Any?>,
    val viewModel: MainViewModel,
    val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // If a value's type does not match what the mode expects, the cast throws
                // ClassCastException and nothing is emitted.
                val state = value as AuthState
                viewModel.mainActivityState.update { currentMainActivityState ->
                    currentMainActivityState.copy(
                        userId = state.userId,
                    )
                }
                // Only this mode passes data downstream, namely the login flag; the other modes
                // emit Unit.
                downstream.emit(state.isLoggedIn())
            }

            1 -> {
                val response = value as MikaConfigurationResponse
                val telcoOtpLength = response.telcoOtpLength
                viewModel.telecomActivation.stateFlow.update {
                    it.copy(
                        telcoOtpLength = telcoOtpLength,
                    )
                }
                viewModel.mainActivityState.update { currentMainActivityState ->
                    currentMainActivityState.copy(
                        imageResizerServiceUrl = response.services.imageResizerServiceUrl,
                        mikaConfig = response,
                    )
                }
                downstream.emit(Unit)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val textPair = value as Pair<String, String>
                // Waits one second before changing state, so emit stays suspended for that long.
                delay(1000.milliseconds)
                // For example, Pair("", "x") gives hasText false, which hides the state and resets
                // its pair to two empty strings.
                val hasText = textPair.first.isNotEmpty()
                viewModel.textPairState.update {
                    it.copy(
                        isVisible = hasText,
                        textPair = textPair.takeIf { hasText } ?: Pair("", ""),
                    )
                }
                downstream.emit(Unit)
            }

            else -> {
                val isEnabled = value as Boolean
                // The offer is shown only when the value is false and the current view state's
                // config has laligaOffer set; a true value always hides it.
                viewModel.mainActivityState.update { currentMainActivityState ->
                    currentMainActivityState.copy(
                        showLaLigaOffer = !isEnabled &&
                            viewModel.viewState.value.mikaConfig.subscription.laligaOffer,
                    )
                }
                downstream.emit(Unit)
            }
        }
    }
}
