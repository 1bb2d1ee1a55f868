package app.content.pipeline

import api.request.ApiClient
import app.auth.password.AccountRig
import app1001.common.domain.model.rating.Rating
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** The user rating (job 19): the rating dialog's answer goes through ContentRatingController to the movie's rating session on stubs/backend. */
@RunWith(RobolectricTestRunner::class)
class UserRatingTest : AccountRig() {
    private fun signIn() = runBlocking {
        val number = "+971507777777"
        val api = ApiClient(backend.baseUrl, { "" }, flowOf("en"), store, null)
        api.requestOtp(number)
        assertTrue(accounts.loginWithMagicLink(api.verifyTelecomOtp(number, backend.outbox.lastCodeFor(number)!!, true).magicLink!!).getOrThrow())
    }

    // The backend's record of the session, as its profile/ratings endpoint shows it.
    private fun stored(sessionId: String) = (URL(backend.baseUrl + "profile/ratings/" + sessionId).openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer " + store.authToken)
        Json.parseToJsonElement(inputStream.bufferedReader().readText()).jsonObject
    }

    @Test
    fun aRatedMovieIsStoredAsRatedWithItsScoreAndItsKeysCleared() = runBlocking {
        signIn()
        val controller = ContentRatingController(context, middleware)
        val sessionId = middleware.createSession("movie", "movie-1", "", "").getOrThrow()!!
        controller.preferences.edit().putString("content_to_rate", sessionId).putString(sessionId, "The Long Road").commit()

        controller.sendRating(sessionId, Rating.Happy)
        val record = stored(sessionId)
        assertEquals("rated", record["status"]!!.jsonPrimitive.content)
        assertEquals("4", record["rating"]!!.jsonPrimitive.content)
        assertNull(controller.preferences.getString("content_to_rate", null))
    }

    @Test
    fun aDismissedDialogIsStoredAsDismissed() = runBlocking {
        signIn()
        val controller = ContentRatingController(context, middleware)
        val sessionId = middleware.createSession("movie", "movie-1", "", "").getOrThrow()!!
        controller.dismissRating(sessionId)
        assertEquals("dismissed", stored(sessionId)["status"]!!.jsonPrimitive.content)
    }
}
