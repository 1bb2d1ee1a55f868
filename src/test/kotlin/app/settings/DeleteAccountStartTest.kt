package app.settings

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 28 from the start: a signed-in user deletes the account from the settings tab, after confirming, and is signed out. */
class DeleteAccountStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun confirmedDeletionSignsTheUserOut() {
        signIn()
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Settings").fetchSemanticsNodes().isNotEmpty() && viewModel.authStateFlow.value.userId.isNotEmpty() }
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Account settings").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Account settings").performClick()
        compose.onNodeWithText("Delete account").performClick()
        compose.onNodeWithText("Confirm").performClick()
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); viewModel.authStateFlow.value.userId.isEmpty() }
    }
}
