package app.password

import androidx.lifecycle.viewModelScope
import app.content.pipeline.AccountGateway
import app.content.pipeline.RepositoryGateway
import app.screens.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/** Create password: loads the password rules, checks each edit against them and sets the password. */
class PasswordViewModel(val createRepository: AccountGateway, val rulesRepository: RepositoryGateway) : BaseViewModel() {

    val _uiState = MutableStateFlow(CreatePasswordState.INITIAL)

    init {
        launchBlock { loadPasswordRules() }
        // Continue is enabled for a typed password while nothing loads; an invalid one then shows the unmet rules.
        combine(observeState(), loadingFlow) { state, loading -> state.passwordTextFieldValue.text.isNotEmpty() && !loading && !state.isError }
            .onEach { enabled -> _uiState.update { it.copy(isContinueButtonEnable = enabled) } }
            .launchIn(viewModelScope)
    }

    override fun observeState() = _uiState

    fun onEvent(event: PasswordEvent) {
        if (event is PasswordChanged) {
            val textFieldValue = event.textFieldValue
            val password = textFieldValue.text
            val rules = PasswordRuleChecker.check(password, observeState().value.passwordRules)
            // The password counts as valid only when every rule passes; for an empty rule list, all() gives true.
            val isValid = rules.all { it.second }
            // Typing clears any earlier error and the loading flag.
            _uiState.update { state ->
                state.copy(
                    password = password,
                    passwordTextFieldValue = textFieldValue,
                    isPasswordValid = isValid,
                    authError = null,
                    passwordRules = rules,
                    isLoading = false,
                    isContinueButtonEnable = isValid,
                )
            }
        } else if (event is CreatePassword) {
            // The password sent is the one in state, from the latest PasswordChanged event.
            val password = observeState().value.password
            launchBlock { createPassword(password) }
        }
    }
}
