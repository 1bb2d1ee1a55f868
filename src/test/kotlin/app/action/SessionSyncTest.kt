package app.action

import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The start of a signed-in user syncs the account (the splash's start request): the stored credentials are the backend's again. */
class SessionSyncTest : BackendAppTest() {
    @Test
    fun startOfASignedInUserSyncsTheAccount() {
        signIn()
        val userId = store.userCredentials.userId
        store.setUserCredentials(store.userCredentials.copy(evCustomerId = ""))
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { store.userCredentials.evCustomerId.isNotEmpty() }
        assertEquals(userId, store.userCredentials.evCustomerId)
    }
}
