package mobile.app.service

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A push as FCM delivers it with the app in the background: the manifest's messaging service takes the push, and the tap on FCM's own notification opens the launcher Activity on the link's route. */
class PushDeliveryTest : BackendAppTest() {
    @Test
    fun thePushIntentReachesTheManifestServiceAndItsNotificationOpensTheLinksRoute() {
        pointAppAtBackend()
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val start = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        assertEquals(AlSharFirebaseMessagingService::class.java.name, app.packageManager.queryIntentServices(start, 0).single().serviceInfo.name)
        // The message itself, as FCM's receiver queues it for the started service.
        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "New episode").putExtra("gcm.n.body", "Watch it now")
            .putExtra("tv_1001_deep_link", "https://streaming.example/movie/movie-1")
        // In the background FCM shows the notification itself, from the link that handleIntent copied in.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        Robolectric.buildService(AlSharFirebaseMessagingService::class.java, start).create().get().handleIntent(push)

        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals("https://streaming.example/movie/movie-1", tap.dataString)
        // The tap resolves to the launcher Activity, which opens the link's movie route.
        assertEquals(Mobile1001Activity::class.java.name, app.packageManager.resolveActivity(tap, 0)!!.activityInfo.name)
        Robolectric.buildActivity(Mobile1001Activity::class.java, tap).setup()
        compose.waitUntil(60_000) { shown("The Long Road") }
    }
}
