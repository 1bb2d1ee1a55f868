package app.password

import androidx.compose.ui.text.input.TextFieldValue
import app.auth.password.AccountRig
import app.content.pipeline.AccountGateway
import app.content.pipeline.RepositoryGateway
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Create password (job 24) through PasswordViewModel against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class PasswordViewModelTest : AccountRig() {
    private val number = "+971501234567"

    @Test
    fun passwordMeetingTheRulesIsSetAfterTheVerifiedCode() = runBlocking {
        accounts.requestLoginCode(number)
        assertTrue(accounts.verifyLoginCode(number, backend.outbox.lastCodeFor(number)!!).getOrThrow())
        val vm = PasswordViewModel(AccountGateway(accounts, 7), RepositoryGateway(accounts, 2))
        idleUntil { vm._uiState.value.passwordRules.size == 3 }

        vm.onEvent(PasswordChanged(TextFieldValue("short")))
        assertFalse(vm._uiState.value.isPasswordValid)
        vm.onEvent(CreatePassword)
        idleUntil { vm._uiState.value.showInvalidRules }

        vm.onEvent(PasswordChanged(TextFieldValue("secret123")))
        assertTrue(vm._uiState.value.passwordRules.all { it.second })
        vm.onEvent(CreatePassword)
        assertEquals(PasswordCreated, nextOf(vm.valueFlow))
        assertTrue(accounts.loginWithPassword(number, "secret123", false).getOrThrow())
    }

    @Test
    fun withoutAVerifiedCodeTheBackendRefusalIsShown() {
        val vm = PasswordViewModel(AccountGateway(accounts, 7), RepositoryGateway(accounts, 2))
        idleUntil { vm._uiState.value.passwordRules.size == 3 }
        vm.onEvent(PasswordChanged(TextFieldValue("secret123")))
        vm.onEvent(CreatePassword)
        idleUntil { vm._uiState.value.authError != null }
        assertFalse(store.isLoggedIn)
    }
}
