package app.container

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.local.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import mobile.app.AppStartTest
import mobile.app.Mobile1001Activity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import time.EpochTimeProvider

/** Job 10: the home page's query row ("Featured", no preset items, query "featured") loads its assets from the backend and opens them. */
class ModularPageQueryRowTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = BackendServer().apply { start() }

    @After
    fun stop() = backend.stop()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theFeaturedRowShowsItsQuerysAssets() {
        val store = LocalUserAuthDataSourceImpl(
            ApplicationProvider.getApplicationContext(), object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
        )
        runBlocking { store.setTestingEnv("secret", "app-key", backend.baseUrl) }
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Featured") }
        compose.waitUntil(30_000) { shown("The Long Road") && shown("Harbour Lights") }
        compose.onAllNodesWithText("The Long Road").onFirst().performClick()
        compose.waitUntil(30_000) { shown("Two friends drive across the desert.") }
    }
}
