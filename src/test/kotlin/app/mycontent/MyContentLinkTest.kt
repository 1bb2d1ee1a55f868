package app.mycontent

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import app.deeplink.resolveIntent
import app1001.common.domain.model.cms.Page
import mobile.app.AppStartTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** A my-content link (the first commit's MyContentKey deep links) opens the my-content route the graph builds. */
class MyContentLinkTest : AppStartTest() {
    @Test
    fun myContentLinkOpensTheMyContentRoute() {
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        val nav = NavHostController(activity).apply {
            navigatorProvider.addNavigator(ComposeNavigator())
            graph = createGraph("home") {
                composable("home") {}
                myContentDestination(Page(id = "my-content", title = "My content"), {}, {}, {})
            }
        }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("streaming://my-content")).resolveIntent()!!
        nav.handleDeepLink(link)
        assertEquals("my-content", nav.currentDestination?.route)
    }
}
