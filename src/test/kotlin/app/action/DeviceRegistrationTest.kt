package app.action

import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: the launch of a signed-in user registers the device with the backend. */
class DeviceRegistrationTest : BackendAppTest() {
    @Test
    fun launchOfASignedInUserRegistersTheDevice() {
        val number = "+971507777777"
        signIn(number)
        assertTrue(backend.devices()[number].isNullOrEmpty())
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        waitUntil { !backend.devices()[number].isNullOrEmpty() }
        assertTrue("no device registered", !backend.devices()[number].isNullOrEmpty())
    }
}
