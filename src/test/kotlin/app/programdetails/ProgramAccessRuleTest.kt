package app.programdetails

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 14's access rule (ActionsBuilder) over a backend asset opened on the programme route. */
class ProgramAccessRuleTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The access rule: a signed-in member without a package is offered Subscribe for paid content, never Play. */
    @Test
    fun paidContentOffersASignedInFreeMemberSubscribe() {
        signIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/program/movie-1?program=p-1&startTime=0&endTime=0"))
        Robolectric.buildActivity(Mobile1001Activity::class.java, link).setup()
        compose.waitUntil(60_000) { compose.onAllNodesWithText("The Long Road").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Subscribe").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Play").assertCountEquals(0)
    }
}
