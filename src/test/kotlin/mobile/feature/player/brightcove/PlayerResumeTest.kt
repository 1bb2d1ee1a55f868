/*
 * Signs in, seeds the backend with a continue-watching playhead for movie-1, and sets a my-content
 * layout whose only row is continue watching. It opens that page through a deep link, goes from
 * the row to the movie page and presses Play. It then starts the player Activity from the intent
 * Play launched and checks where playback begins.
 */
package mobile.feature.player.brightcove

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import app1001.common.domain.model.Movie
import app1001.common.domain.model.continueWatching.ContinueWatchingBody
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Play on a movie opened from continue watching starts the player at the user's playhead (the backend's, in my content's row). */
class PlayerResumeTest : BackendAppTest() {
    @Test
    fun playOnAMovieFromContinueWatchingStartsAtThePlayhead() {
        signIn()
        activateVoucher()
        // Records movie-1 at playhead 97 on the backend; the final check expects playback at or
        // past 97 seconds.
        runBlocking { api.updateContinueWatching(ContinueWatchingBody("movie-1", "97")) }
        // The row lists no contentIds of its own, so the movie it shows comes from the
        // continue-watching record.
        putData("layouts", "my-content-page", Json.parseToJsonElement("""{"id": "my-content", "documentId": "my-content-page",
            "title": "My content", "displayText": "My content", "template": "my-content", "containers": [{"id": "c-continue",
            "documentId": "c-continue", "title": "Continue watching", "displaytext": "Continue watching", "template": "continue-watching", "contentIds": []}]}"""))
        // An ACTION_VIEW intent for the app's my-content link opens the launcher Activity on that
        // page.
        val main = Robolectric.buildActivity(Mobile1001Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/my-content"))).setup()
        compose.waitUntil(60_000) { shown("The Long Road") }
        // onFirst is used because the title can be matched by more than one node.
        compose.onAllNodesWithText("The Long Road").onFirst().performClick()
        // Play acts on the movie the page loaded (the backend's, which names its trailer; the row's copy does not).
        val viewModel = ViewModelProvider(main.get())[MainViewModel::class.java]
        // Pressing Play before the page's own movie loads would act on the row's copy, which has
        // no trailer, so the trailer check waits for the backend's movie.
        compose.waitUntil(30_000) { shown("Play") && (viewModel.currentAsset.value as? Movie)?.trailer?.isNotEmpty() == true }
        compose.onNodeWithText("Play").performClick()

        // startedActivity() gives the intent the Play click started, and the player Activity is
        // built from it by hand.
        val player = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, startedActivity()).setup().get().getPlayerViewModel().player
        waitUntil { player.isPlaying }
        // The message carries the actual time if the check fails.
        assertTrue("at ${player.currentTime}", player.currentTime >= 97.0)
    }
}
