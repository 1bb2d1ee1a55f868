/*
 * Drives the whole app under Robolectric: a signed-in user opens the settings tab, then Account
 * settings, taps Delete account and confirms. The test then waits until the main view model's auth
 * state holds an empty user id. The view model comes from the built activity's ViewModelProvider,
 * so the test reads that activity's own instance.
 */
package app.settings

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** From the start: a signed-in user deletes the account from the settings tab, after confirming, and is signed out. */
class DeleteAccountStartTest : BackendAppTest() {
    @Test
    fun confirmedDeletionSignsTheUserOut() {
        signIn()
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        // The wait needs a non-empty user id as well as the Settings tab, so the deletion starts
        // signed in and the final empty-id check cannot pass before anything has happened.
        compose.waitUntil(60_000) { shown("Settings") && viewModel.authStateFlow.value.userId.isNotEmpty() }
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        compose.waitUntil(30_000) { shown("Account settings") }
        compose.onNodeWithText("Account settings").performClick()
        compose.onNodeWithText("Delete account").performClick()
        compose.onNodeWithText("Confirm").performClick()
        // Each poll advances the main looper by 100 ms so that main-thread work queued after the
        // Confirm tap runs; without this the auth state may not change within the wait.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); viewModel.authStateFlow.value.userId.isEmpty() }
    }
}
