/*
 * Holds the phone-entry state in a StateFlow and turns the screen's actions into updates of that
 * state. The start action runs an account check through launchBlock. The check's result leaves in
 * one of two ways: as a one-off environment event on a buffered channel, or as an authError
 * written into the state. Editing or resetting the number clears any earlier error. The check
 * reads the input and country as they are when it runs, so both must be set before the start
 * action is sent.
 */
package app.signup

import androidx.compose.ui.text.input.TextFieldValue
import app.auth.errors.AuthApiError
import app.auth.errors.AuthUnknownError
import app.content.pipeline.AccountGateway
import app.country.CountryData
import app.environment.CustomEnvironmentEvent
import app.environment.EnvironmentEvent
import app.environment.PrimaryEnvironmentEvent
import app.environment.SecondaryEnvironmentEvent
import app.screens.BaseViewModel
import app1001.common.domain.model.login.App1001CustomEnv
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/** Phone entry of sign-in and sign-up: the number with its country, then the account check that tells the two apart. */
class SignupViewModel(val accountGateway: AccountGateway) : BaseViewModel() {

    val state = MutableStateFlow(InputScreenState())

    /**
     * With a BUFFERED channel, send suspends only once the buffer is full. receiveAsFlow hands
     * each event to a single collector, once, so an event is consumed by whoever collects first.
     */
    private val events = Channel<EnvironmentEvent>(Channel.BUFFERED)
    val flow = events.receiveAsFlow()

    /**
     * Returns the mutable flow itself, not a read-only view of it.
     */
    override fun observeState() = state

    fun onAction(action: Any) {
        // Any action that is not one of these five is ignored. SignupStartAction is an object, so
        // it is matched by equality rather than by type.
        when (action) {
            is SignupSubmitAction -> state.update { it.copy(input = action.value, authError = null) }
            is SignupFieldAction -> state.update { it.copy(country = action.country) }
            is SignupVerifyAction -> state.update { it.copy(isVerified = action.isVerified) }
            is SignupResetAction -> state.update { it.copy(input = TextFieldValue(""), authError = null) }
            SignupStartAction -> launchBlock { checkAccount() }
        }
    }

    private suspend fun checkAccount() {
        val input = state.value.input.text
        // A number equal to the custom environment trigger is never checked against the backend.
        // It sends a custom environment event for the stage environment and stops there.
        if (input == App1001CustomEnv.CUSTOM_NUM_ENV_TRIGGER) {
            events.send(CustomEnvironmentEvent(App1001CustomEnv.STAGE_ENV))
            return
        }
        // The dial code comes first; with no country the code is empty and only the input is used.
        // For example, code "44" with input "123" gives "44123".
        val number = state.value.country?.code.orEmpty() + input
        // On success, true sends PrimaryEnvironmentEvent and false sends
        // SecondaryEnvironmentEvent, each carrying the full number. On failure, an AuthApiError is
        // stored as it is, and any other throwable becomes AuthUnknownError.UNKNOWN.
        accountGateway.accountRepository.checkAccountExists(number)
            .onSuccess { hasPassword -> events.send(if (hasPassword) PrimaryEnvironmentEvent(number) else SecondaryEnvironmentEvent(number)) }
            .onFailure { e -> state.update { it.copy(authError = e as? AuthApiError ?: AuthUnknownError.UNKNOWN) } }
    }
}

/** The phone entry's state. */
data class InputScreenState(
    val input: TextFieldValue = TextFieldValue(""),
    val country: CountryData? = null,
    val isVerified: Boolean = false,
    val authError: AuthApiError? = null,
)

/** Continue: checks the number. */
object SignupStartAction

/** Clears the number. */
class SignupResetAction

/** Each edit of the number. */
class SignupSubmitAction(val value: TextFieldValue)

/** The chosen country (its dial code leads the number). */
class SignupFieldAction(val country: CountryData)

/** The consent check box. */
class SignupVerifyAction(val isVerified: Boolean)
