/*
 * Drives PasswordViewModel with events as the screen would: each test builds it on the rig's
 * accounts, waits until three password rules are in its UI state, then sends PasswordChanged
 * followed by CreatePassword. A five-letter entry is expected to stay invalid and to turn on
 * showInvalidRules, while the second entry is expected to come back as an authError with the store
 * still logged out.
 */
package app.password

import androidx.compose.ui.text.input.TextFieldValue
import app.auth.password.AccountRig
import app.content.pipeline.AccountGateway
import app.content.pipeline.RepositoryGateway
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Create password through PasswordViewModel against stubs/backend: its rules and the backend's refusal (the set password: RegistrationStartTest, ResetPasswordStartTest). */
@RunWith(RobolectricTestRunner::class)
class PasswordViewModelTest : AccountRig() {
    @Test
    fun aPasswordBreakingTheRulesShowsThemOnContinue() {
        val vm = PasswordViewModel(AccountGateway(accounts, 7), RepositoryGateway(accounts, 2))
        idleUntil { vm._uiState.value.passwordRules.size == 3 }
        vm.onEvent(PasswordChanged(TextFieldValue("short")))
        assertFalse(vm._uiState.value.isPasswordValid)
        vm.onEvent(CreatePassword)
        idleUntil { vm._uiState.value.showInvalidRules }
    }

    @Test
    fun withoutAVerifiedCodeTheBackendRefusalIsShown() {
        val vm = PasswordViewModel(AccountGateway(accounts, 7), RepositoryGateway(accounts, 2))
        idleUntil { vm._uiState.value.passwordRules.size == 3 }
        // Unlike the first test, nothing here checks isPasswordValid; the expected outcome of
        // CreatePassword is an authError and no login.
        vm.onEvent(PasswordChanged(TextFieldValue("secret123")))
        vm.onEvent(CreatePassword)
        idleUntil { vm._uiState.value.authError != null }
        assertFalse(store.isLoggedIn)
    }
}
