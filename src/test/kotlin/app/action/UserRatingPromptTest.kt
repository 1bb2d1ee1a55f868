package app.action

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bitmovin.player.api.source.PlainSource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import mobile.app.BackendAppTest
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import java.net.HttpURLConnection
import java.net.URL

/**
 * From the start: Play opens the player on the movie; closing it once the movie was watched past the threshold
 * (the Activity's onDestroy sends UpdatePreferences, PlayerViewModel.stopCurrentPlayback feeds ContentRatingController)
 * opens the backend's rating session; the main screen asks for the rating (ContentRatingPrompt) and the answer goes
 * through MainViewModel (SubmitRatingJob) to that session.
 */
class UserRatingPromptTest : PlayerRatingTest() {
    @Test
    fun closingAWatchedMovieAsksForTheRatingAndSendsIt() {
        val record = watchAndClose(seconds = 1.0)
        compose.waitUntil(60_000) { shown("Rating happy") }
        compose.onNodeWithText("Rating happy").performClick()
        compose.onNodeWithTag("content_rating_dialog_submit").performClick()
        waitUntil(3000) { record()?.get("status")?.jsonPrimitive?.content == "rated" }
        assertEquals("4", record()!!["rating"]!!.jsonPrimitive.content)
    }
}

/** The threshold: 1 s of an hour-long movie (progress from the start the player set) opens no rating session. */
class RatingThresholdTest : PlayerRatingTest() {
    @Test
    fun closingAMovieBeforeTheThresholdOpensNoRatingSession() {
        val record = watchAndClose(seconds = 3600.0)
        waitUntil(200) { record() != null }
        assertEquals(null, record())
    }
}

/** The configuration's threshold reaches the player: at 1 % a minute-long movie closed after 1 s opens the rating session. */
class ConfiguredRatingThresholdTest : PlayerRatingTest() {
    @Test
    fun theConfigurationsThresholdDecidesTheRatingSession() {
        putData("configuration", "ratingPromptThreshold", JsonPrimitive(0.01))
        val record = watchAndClose(seconds = 60.0)
        waitUntil(3000) { record() != null }
        assertNotNull(record())
    }
}

/** One test a class: the device id the graph needs is set once a class (AppStartTest). */
abstract class PlayerRatingTest : BackendAppTest() {
    /**
     * Plays movie-1 through Play (its stream from the configuration's CDN, the backend),
     * gives the title a [seconds] long duration (over the manifest's, read before the play), closes the player after 1 s.
     */
    protected fun watchAndClose(seconds: Double): () -> JsonObject? {
        signIn()
        activateVoucher()
        openMovie("Play")
        compose.onNodeWithText("Play").performClick()
        val started = startedActivity()
        val player = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, started).setup()
        val engine = player.get().getPlayerViewModel().player
        waitUntil { engine.isPlaying }
        (engine.source as PlainSource).duration = seconds
        Thread.sleep(1000)
        player.get().onBackPressedDispatcher.onBackPressed()
        waitUntil { player.get().isFinishing }
        player.pause().stop().destroy()
        return {
            (URL(backend.baseUrl + "profile/ratings/movie-1").openConnection() as HttpURLConnection).run {
                setRequestProperty("Authorization", "Bearer " + store.authToken)
                if (responseCode == 200) Json.parseToJsonElement(inputStream.bufferedReader().readText()).jsonObject else null
            }
        }
    }
}
