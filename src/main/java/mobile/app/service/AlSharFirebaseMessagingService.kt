/*
 * Shows incoming push messages as notifications and passes deep links along with them.
 * handleIntent first copies the custom deep-link extra under gcm.n.link_android, then hands the
 * intent to the base class. onMessageReceived lets Braze claim the message first. Otherwise it
 * builds a high-importance notification from the notification payload, using direction-adjusted
 * text and an optional downloaded image. Tapping it opens Mobile1001Activity with the deep link as
 * intent data. The notification is posted only when POST_NOTIFICATIONS is granted.
 */
package mobile.app.service

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection

import java.net.URL
import java.net.URLConnection
import java.util.Calendar

import mobile.app.Mobile1001Activity
import extensions.runCatchingWithLog

import timber.log.Timber

import tv.app1001.android.R

import v4.toDirectionalText

class AlSharFirebaseMessagingService : FirebaseMessagingService() {

    override fun handleIntent(intent: Intent?) {
        // The copy happens before super.handleIntent, so the base handling sees the link under
        // that key; intents without the extra pass through unchanged.
        intent?.getStringExtra("tv_1001_deep_link")?.let {
            intent.putExtra("gcm.n.link_android", it)
        }
        super.handleIntent(intent)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // A true result means Braze owns the message, so no second, local notification is built.
        if (BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage)) {
            Timber.d("Braze handled the push notification.")
            return
        }

        val notificationManagerCompat = NotificationManagerCompat.from(applicationContext)

        // This is read from the data payload and may be null; it is only used for the tap intent
        // below.
        val uri = remoteMessage.data["tv_1001_deep_link"]
        // Messages without a notification payload show nothing here.
        remoteMessage.notification?.let { notification ->
            val isRTL =
                resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

            val title = notification.title?.toDirectionalText(isRTL)
            val messageBody = notification.body?.toDirectionalText(isRTL)

            // A channel id sent in the payload wins over the app's default channel.
            val channelId = notification.channelId ?: getString(R.string.alshar_notification_channel_id)
            // The old channel is deleted on every message, and any failure is ignored so display
            // continues.
            runCatching {
                notificationManagerCompat.deleteNotificationChannel(getString(R.string.alshar_notification_channel_id_old))
            }
            val channel = NotificationChannel(
                channelId,
                getString(R.string.alshar_notification_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            )
            // Android reads this as alternating off and on times in milliseconds: wait 100,
            // vibrate 600, wait 100, vibrate 200, wait 100.
            channel.vibrationPattern = longArrayOf(100, 600, 100, 200, 100)
            notificationManagerCompat.createNotificationChannel(channel)

            val builder = NotificationCompat.Builder(this, channelId)
            val bigTextStyle = NotificationCompat.BigTextStyle().bigText(messageBody).setSummaryText(title)
            builder.setStyle(bigTextStyle).setContentTitle(title).setContentText(messageBody).setAutoCancel(true)
            builder.setSmallIcon(R.drawable.logo_1001)
            // The image is fetched on the calling thread. Any failure in the URL, the connection
            // or decoding leaves the big-text style in place. On success, the big-picture style
            // replaces the big-text style, and the large icon is hidden while the notification is
            // expanded.
            if (notification.imageUrl != null) runCatching {
                with(FirebasePerfUrlConnection.instrument(URL(notification.imageUrl.toString()).openConnection()) as URLConnection) {
                    // decodeStream yields null for undecodable data, which gives a notification
                    // with no image but no failure.
                    val bitmapImage: Bitmap? = getInputStream().use { inputStream -> BitmapFactory.decodeStream(inputStream) }
                    builder.setLargeIcon(bitmapImage)
                    val bigPictureStype = NotificationCompat.BigPictureStyle().bigPicture(bitmapImage)
                    bigPictureStype.bigLargeIcon(null as Bitmap?)
                    builder.setStyle(bigPictureStype)
                }
            }
            // CLEAR_TOP brings an existing activity instance forward instead of stacking another
            // copy above it.
            val notificationIntent = Intent(applicationContext, Mobile1001Activity::class.java).apply {
                this.action = Intent.ACTION_VIEW
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // A deep link that cannot be parsed is logged and becomes null data, so the activity
            // opens without a link.
            val data = uri?.runCatchingWithLog { Uri.parse(this) }?.getOrNull()
            notificationIntent.data = data
            val openPendingIntent = PendingIntent.getActivity(
                applicationContext,
                0,
                notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(openPendingIntent)
            val notification = builder.build()
            if (notification != null) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The id is the current time in milliseconds truncated to Int, so later
                    // notifications do not replace earlier ones; two posted in the same
                    // millisecond share an id, and the later replaces the earlier.
                    notificationManagerCompat.notify(Calendar.getInstance().timeInMillis.toInt(), notification)
                }
            }
        }
    }

    /**
     * A refreshed token is only logged; nothing is stored or sent.
     */
    override fun onNewToken(token: String) {
        Timber.d("FCMService token refreshed")
    }
}
