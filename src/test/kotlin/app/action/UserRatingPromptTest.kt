package app.action

import android.os.Looper
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app1001.common.domain.model.Movie
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job 19 from the start: a movie watched past the threshold is marked to rate; the main screen asks for the rating
 * (ContentRatingPrompt) and the answer goes through MainViewModel (SubmitRatingJob) to the rating session on stubs/backend.
 */
class UserRatingPromptTest : BackendAppTest() {
    @Test
    fun theMainScreenAsksForTheRatingAndSendsIt() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        signIn()
        val viewModel = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())[MainViewModel::class.java]
        val controller = viewModel.contentRatingController
        controller.onPlayerReset(Movie(id = "movie-1", title = "The Long Road"), 0.95f, 0.9f)
        compose.waitUntil(60_000) { shown("Rating happy") }
        val sessionId = controller.preferences.getString("content_to_rate", null)!!

        compose.onNodeWithText("Rating happy").performClick()
        compose.onNodeWithTag("content_rating_dialog_submit").performClick()
        repeat(3000) { if (controller.preferences.getString("content_to_rate", null) != null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        val record = (URL(backend.baseUrl + "profile/ratings/" + sessionId).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer " + store.authToken)
            Json.parseToJsonElement(inputStream.bufferedReader().readText()).jsonObject
        }
        assertEquals("rated", record["status"]!!.jsonPrimitive.content)
        assertEquals("4", record["rating"]!!.jsonPrimitive.content)
    }
}
