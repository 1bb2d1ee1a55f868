/*
 * Calls the app's Firebase messaging service directly with a RemoteMessage built from a bundle. It
 * then reads what Robolectric's notification manager shadow recorded: the one posted
 * notification's title, and the Activity and link its content intent carries.
 */
package mobile.app.service

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import mobile.app.Mobile1001Activity
import mobile.app.AppStartTest
import mobile.app.Mobile1001Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A push with a notification and the app's deep link posts a notification whose tap opens the launcher Activity on that link. */
class PushNotificationTest : AppStartTest() {
    @Test
    fun pushWithADeepLinkPostsANotificationOpeningIt() {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        // Granted first so that posting a notification is not refused for lack of
        // POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Built with no start intent, since the test hands the message straight to
        // onMessageReceived.
        val service = Robolectric.buildService(AlSharFirebaseMessagingService::class.java).create().get()
        val push = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New episode")
            putString("gcm.n.body", "Watch it now")
            // The app's own data key, which carries the link the tap must open.
            putString("tv_1001_deep_link", "https://streaming.example/movie/42")
        }
        service.onMessageReceived(RemoteMessage(push))

        // single() fails if no notification was posted or if more than one was.
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("New episode", shadowOf(posted).contentTitle.toString())
        assertEquals(Mobile1001Activity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
        assertEquals("https://streaming.example/movie/42", shadowOf(posted.contentIntent).savedIntent.dataString)
    }
}
