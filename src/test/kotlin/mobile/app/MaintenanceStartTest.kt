package mobile.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 2 from the start: a configuration that announces full planned maintenance leads from the splash to the maintenance screen. */
class MaintenanceStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun plannedMaintenanceShowsTheMaintenanceScreen() {
        val config = backend.data.getValue("configuration").jsonObject
        val maintenance = Json.parseToJsonElement("""{"mode": "planned", "type": "full", "enabled": true, "expectedResumeTime": "14:05"}""")
        backend.data = JsonObject(backend.data + ("configuration" to JsonObject(config + ("maintenance" to maintenance))))
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Planned maintenance title").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Planned maintenance app message 2:05 PM").fetchSemanticsNodes().isNotEmpty() }
    }
}
