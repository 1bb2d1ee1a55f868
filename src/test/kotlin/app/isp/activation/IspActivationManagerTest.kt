package app.isp.activation

import androidx.test.core.app.ApplicationProvider
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionActionRouter
import app.subscription.SubsFixture
import app1001.common.domain.model.isp.ContentProviderType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Content-provider activation through IspActivationManager as the graph builds it (MainViewModel's ispActivationManager). */
@RunWith(RobolectricTestRunner::class)
class IspActivationManagerTest {
    private val fx = SubsFixture(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = fx.stop()

    @Test
    fun refusedActivationShowsTheErrorAndKeepsTheProviderInactive() {
        val manager = IspActivationManager(
            SubscriptionActionRouter(fx.subscriptions, 0), RepositoryGateway(fx.account, 9), SubscriptionActionRouter(fx.subscriptions, 2),
        )
        // The backend finds the user eligible for no provider.
        runBlocking { manager.activate(ContentProviderType.TOD, true) }
        assertTrue(manager.state.value.isActivationError)
        assertFalse(manager.state.value.isActivationButtonLoading)

        // Back from the provider's page: still inactive, so its dialog opens again.
        manager.onActivationResult(ContentProviderType.TOD, "https://tod.example/activate")
        assertEquals(true, manager.state.value.showContentProviderDialog[ContentProviderType.TOD])
        assertEquals("https://tod.example/activate", manager.state.value.externalUrl)
    }
}
