package mobile.app

import kotlinx.serialization.json.Json
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: a configuration that announces full planned maintenance leads from the splash to the maintenance screen. */
class MaintenanceStartTest : BackendAppTest() {
    @Test
    fun plannedMaintenanceShowsTheMaintenanceScreen() {
        putData("configuration", "maintenance", Json.parseToJsonElement("""{"mode": "planned", "type": "full", "enabled": true, "expectedResumeTime": "14:05"}"""))
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Planned maintenance title") }
        compose.waitUntil(10_000) { shown("Planned maintenance app message 2:05 PM") }
    }
}
