package app.matches

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.time.LocalDate

/** From the start: the home page's internal-link container opens "matches", today's matches from the backend by start time; opening it is tracked. */
class MatchesStartTest : BackendAppTest() {
    @Test
    fun theHomeLinkOpensTodaysScheduleFromTheBackend() {
        // The app asks for today's matches only: the backend's sample matches are dated today.
        val today = JsonPrimitive(LocalDate.now().toString())
        backend.data = JsonObject(backend.data + ("matches" to JsonArray(backend.data.getValue("matches").jsonArray.map { JsonObject(it.jsonObject + ("date" to today)) })))
        pointAppAtBackend()
        val events = recordEvents()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Match schedule") }
        compose.onAllNodesWithText("Match schedule").onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("HIL - NAS", substring = true).fetchSemanticsNodes().isNotEmpty() }
        val rows = compose.onAllNodesWithText(" - ", substring = true).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() }
        assertEquals(listOf("SHA - TAA  15:30", "ITT - AHL  18:00", "HIL - NAS  20:00"), rows)
        assertEquals(1, events.count { it.name == "match_schedule_opened" })
    }
}
