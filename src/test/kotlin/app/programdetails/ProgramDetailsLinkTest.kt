package app.programdetails

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app1001.common.domain.model.Media
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Job 14 from the start: a programme link opens the programme route, whose ProgramDetailsViewModel (from the graph's assisted
 * factory) loads the route's channel from the backend and builds its actions; Play on the free channel plays the loaded programme.
 */
class ProgramDetailsLinkTest : BackendAppTest() {
    @Test
    fun programmeLinkShowsTheChannelFromTheBackendAndPlaysIt() {
        signIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/program/live-1?program=p-1&startTime=3600000&endTime=7200000"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { shown("Stub News 24") }
        compose.waitUntil(10_000) { shown("Start watching") }
        compose.onNodeWithText("Start watching").performClick()
        val started = startedActivity()
        assertEquals("live-1", started.getParcelableExtra<Media>("KEY_ARG_MEDIA")!!.asset.id)
    }
}
