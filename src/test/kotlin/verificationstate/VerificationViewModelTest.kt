/*
 * Sends events to a VerificationViewModel built on an AccountGateway over the rig's accounts and
 * reads the next effect after each. The magic-link test uses one link twice. The first use signs
 * in and marks the store logged in, and the second must fail with an auth error in state, since
 * the backend stub forgets a magic-link code once it is used. The code test waits for the resent
 * code to reach the backend's outbox before entering and confirming it.
 */
package verificationstate

import app.auth.password.AccountRig
import app.content.pipeline.AccountGateway
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Magic-link sign-in and sign-in by a sent code through VerificationViewModel against stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class VerificationViewModelTest : AccountRig() {
    private val number = "+971501234567"

    @Test
    fun magicLinkSignsInOnceAndAUsedLinkFails() = runBlocking {
        middleware.fetchTelecomOtp(number)
        val link = middleware.getContentApi().verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!
        val vm = VerificationViewModel(AccountGateway(accounts, 7))
        vm.processEvent(MagicLink(link))
        assertEquals(VerificationSucceeded, nextOf(vm.effects))
        assertTrue(store.isLoggedIn)

        vm.processEvent(MagicLink(link))
        assertEquals(VerificationFailed, nextOf(vm.effects))
        assertNotNull(vm.state.value.authError)
    }

    @Test
    fun sentCodeIsConfirmed() = runBlocking {
        val vm = VerificationViewModel(AccountGateway(accounts, 7))
        vm.processEvent(ResendCode(number))
        // ResendCode sends the code asynchronously, so reading the outbox at once could find no
        // code yet.
        idleUntil { backend.outbox.lastCodeFor(number) != null }
        vm.processEvent(CodeChanged(backend.outbox.lastCodeFor(number)!!))
        vm.processEvent(ConfirmCode(number))
        assertEquals(VerificationSucceeded, nextOf(vm.effects))
    }
}
