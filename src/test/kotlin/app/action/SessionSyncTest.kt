package app.action

import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Job 26: the launch of a signed-in user syncs the account (SessionSyncCoroutine): the stored credentials are the backend's again. */
class SessionSyncTest : BackendAppTest() {
    @Test
    fun launchOfASignedInUserSyncsTheAccount() {
        signIn()
        val userId = store.userCredentials.userId
        store.setUserCredentials(store.userCredentials.copy(evCustomerId = ""))
        Robolectric.buildActivity(Mobile1001Activity::class.java).create() // created only: no splash composes, whose start request syncs too
        waitUntil { store.userCredentials.evCustomerId.isNotEmpty() }
        assertEquals(userId, store.userCredentials.evCustomerId)
    }
}
