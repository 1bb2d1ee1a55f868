/*
 * Signs in and starts the main Activity. It then reports a player reset of movie-1 to
 * contentRatingController, which makes the backend open a rating session. That session's id shows
 * up as laLigaStateHolder's match id. DismissRating then clears the stored content_to_rate
 * preference, and the backend's record for that session reads status dismissed.
 */
package app.action

import androidx.lifecycle.ViewModelProvider
import app1001.common.domain.model.Movie
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL

/** The session the player marked reaches MainViewModel's laLigaStateHolder; closing the prompt (DismissRating) marks it dismissed. */
class RatingDismissTest : BackendAppTest() {
    @Test
    fun closingThePromptDismissesTheMarkedSession() {
        signIn()
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        viewModel.contentRatingController.onPlayerReset(Movie(id = "movie-1", title = "The Long Road"), 0.95f, 0.9f)
        // An empty match id means the session has not reached the state holder yet; the wait gives
        // up after 6000 ms.
        waitUntil(6000) { viewModel.laLigaStateHolder.flow.value.match.id.isNotEmpty() }
        val sessionId = viewModel.laLigaStateHolder.flow.value.match.id
        viewModel.processEvent(DismissRating)
        // The cleared preference shows that the dismissal has been handled, so the backend is
        // queried only after that.
        waitUntil(6000) { viewModel.contentRatingController.preferences.getString("content_to_rate", null) == null }
        // Reads the session record straight from the backend with the stored bearer token, not
        // through the app.
        val record = (URL(backend.baseUrl + "profile/ratings/" + sessionId).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer " + store.authToken)
            Json.parseToJsonElement(inputStream.bufferedReader().readText()).jsonObject
        }
        // Throws if the record has no status field.
        assertEquals("dismissed", record["status"]!!.jsonPrimitive.content)
    }
}
