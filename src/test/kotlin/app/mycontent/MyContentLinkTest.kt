package app.mycontent

import android.content.Intent
import android.net.Uri
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: the app's my-content link (MyContentKey's deep links) opens the my-content route the backend's route mappings register. */
class MyContentLinkTest : BackendAppTest() {
    @Test
    fun myContentLinkOpensTheMyContentRoute() {
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("streaming://my-content"))).setup()
        compose.waitUntil(60_000) { shown("My content") }
    }
}
