/*
 * Holds the family-mode activation state in a StateFlow and sends FamilyModeUpdated through a
 * separate effect flow. setFamilyMode writes the toggle through the activation repository and
 * returns the outcome. applyActivation reads the account state from the settings repository and
 * copies it into the state. Callers observe stateFlow and effectsFlow, and reset clears the
 * pending toggle effect that a successful setFamilyMode leaves.
 */
package app.isp.activation

import app.content.pipeline.RepositoryGateway
import app.util3.AnalyticsHolder
import app1001.common.domain.model.safeMode.FamilyModeToggleEffect
import app1001.common.domain.model.safeMode.FamilyModeToggleResult
import app1001.common.domain.model.safeMode.SafeModeActivationState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class FamilyModeController(
    private val settingsRepository: RepositoryGateway,
    private val activationRepository: RepositoryGateway,
) {
    internal val state = MutableStateFlow(SafeModeActivationState())
    val stateFlow = state.asStateFlow()

    /**
     * With no replay, emit waits until current collectors receive the effect, and an effect
     * emitted while nothing collects is lost.
     */
    private val effects = MutableSharedFlow<FamilyModeUpdated>()
    val effectsFlow = effects.asSharedFlow()

    fun markActivating() {
        state.update { it.copy(isPinLoading = true) }
    }

    suspend fun setFamilyMode(enabled: Boolean, currentSafeMode: Boolean, source: String?): FamilyModeToggleResult {
        val result = activationRepository.setEnabled(enabled)
        if (result.isFailure) {
            // On failure the switch goes back to the opposite of the requested value, no effect is
            // emitted, and isPinLoading stays as it was.
            state.update { it.copy(isLoading = false, activateSafeMode = !enabled, showSafeModeSwitch = currentSafeMode) }
            return FamilyModeToggleResult.FAILED
        }

        val toggleResult = if (enabled) FamilyModeToggleResult.ACTIVATED else FamilyModeToggleResult.DEACTIVATED
        AnalyticsHolder.get().track { it.name = "family_mode_status_updated"; it.putProperty("status", if (enabled) "active" else "inactive") }
        // isPinLoading, set by markActivating, is cleared only here.
        state.update { it.copy(isPinLoading = false, isLoading = false, activateSafeMode = enabled, showSafeModeSwitch = currentSafeMode, pendingToggleEffect = FamilyModeToggleEffect(toggleResult, source)) }
        effects.emit(FamilyModeUpdated)
        return toggleResult
    }

    suspend fun applyActivation(currentSafeMode: Boolean) {
        val result = settingsRepository.fetchAccountState()
        if (result.isSuccess) {
            // getOrThrow cannot throw here because success was checked above.
            val isFamilyMode = result.getOrThrow()
            state.update { it.copy(isLoading = false, activateSafeMode = isFamilyMode, showSafeModeSwitch = currentSafeMode) }
            if (isFamilyMode) effects.emit(FamilyModeUpdated)
        }
        if (result.isFailure) {
            // If the fetch fails, the switch is hidden and family mode shows as off.
            state.update { it.copy(isLoading = false, activateSafeMode = false, showSafeModeSwitch = false) }
        }
    }

    fun updateSafeMode(enabled: Boolean) = updateState(SafeModeStateUpdater(enabled, 2))

    fun reset() {
        state.update { it.copy(pendingToggleEffect = null) }
    }

    /**
     * The transform must return a SafeModeActivationState, or the cast throws.
     */
    fun updateState(transform: (SafeModeActivationState) -> Any?) = state.update { transform(it) as SafeModeActivationState }
}
