/*
 * Autofills the sign-in code from an incoming SMS through the Play services SMS user-consent flow.
 * The effect starts consent and registers a receiver for the retrieved broadcast. On success the
 * receiver launches the consent intent through the result launcher, whose callback reads the
 * message once the user allows it. The receiver is unregistered when the composable leaves
 * composition.
 */
package app.otp

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/** SMS user-consent autofill of the sign-in code (moved out of the R8-merged app/mobile/support/CoroutineScopes.kt). */
@Composable
fun SmsOtpListener(onOtpReceived: (String) -> Unit) {
    val context = LocalContext.current
    // Remembered so that recomposition does not fetch a new client.
    val client = remember { SmsRetriever.getClient(context) }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The whole SMS text is passed on, not just the code, so the caller must extract the
            // code; a declined consent gives no callback.
            result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let(onOtpReceived)
        }
    }

    // A Unit key runs this once per entry into composition, so consent starts and the receiver is
    // registered only once.
    DisposableEffect(Unit) {
        // A null sender means no filter on the sending number.
        client.startSmsUserConsent(null)
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
                val extras = intent.extras ?: return
                // A missing status or one of another type ends handling quietly.
                val status = extras.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
                if (status.statusCode != CommonStatusCodes.SUCCESS) return
                @Suppress("DEPRECATION")
                val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT) ?: return
                launcher.launch(consentIntent)
            }
        }
        // Exported because Play services sends the broadcast from outside the app; only senders
        // holding SEND_PERMISSION are delivered.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED,
        )
        onDispose {
            // Pairs with the registration above; without it the receiver would outlive the screen
            // and keep launching consent.
            context.unregisterReceiver(receiver)
        }
    }
}
