/*
 * Drives SignupViewModel's phone step with actions and reads the event it emits. A number with no
 * account yields a SecondaryEnvironmentEvent, and the same number after an account login yields a
 * PrimaryEnvironmentEvent. A second test checks that CountryData equality ignores the display
 * name.
 */
package app.signup

import androidx.compose.ui.text.input.TextFieldValue
import app.auth.password.AccountRig
import app.content.pipeline.AccountGateway
import app.country.CountryData
import app.environment.PrimaryEnvironmentEvent
import app.environment.SecondaryEnvironmentEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Phone entry's account check through SignupViewModel against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class SignupViewModelTest : AccountRig() {

    /**
     * Enters the number, starts the check, then returns whatever nextOf takes from the view
     * model's flow for that submission.
     */
    private fun SignupViewModel.submit(number: String): Any = runBlocking {
        onAction(SignupSubmitAction(TextFieldValue(number)))
        onAction(SignupStartAction)
        nextOf(flow)
    }

    @Test
    fun newNumberGoesToCreatePasswordOneWithPasswordToSignIn() = runBlocking {
        val vm = SignupViewModel(AccountGateway(accounts, 0))
        // Choosing the UAE entry makes its +971 code prefix the entered national number.
        vm.onAction(SignupFieldAction(CountryData("AE", "+971", "United Arab Emirates")))
        val first = vm.submit("501234567")
        assertTrue(first is SecondaryEnvironmentEvent)
        // '+971' joined with '501234567' gives '+971501234567'.
        assertEquals("+971501234567", (first as SecondaryEnvironmentEvent).value)

        // Signs in with the code the backend's outbox holds for this number, then logs in with a
        // password; getOrThrow turns a failed login into a test failure.
        accounts.requestLoginCode("+971501234567")
        accounts.verifyLoginCode("+971501234567", backend.outbox.lastCodeFor("+971501234567")!!)
        accounts.loginWithPasswordRemote("secret123", null).getOrThrow()
        // Resubmitting the same number now yields a primary event carrying the full number.
        assertEquals("+971501234567", (vm.submit("501234567") as PrimaryEnvironmentEvent).value)
    }

    @Test
    fun aCountryEqualToOneInASetIsFoundThereWhateverItsName() {
        // Set lookup uses hashCode and equals, so finding the entry named 'UAE' shows both ignore
        // the name.
        val countries = hashSetOf(CountryData("AE", "+971", "United Arab Emirates"))
        assertTrue(CountryData("AE", "+971", "UAE") in countries)
    }
}
