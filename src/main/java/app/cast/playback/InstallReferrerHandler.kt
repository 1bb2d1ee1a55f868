package app.cast.playback

import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import androidx.datastore.preferences.core.edit
import app.coroutines.flow.ReferrerStore
import app.deeplink.buildWebUri
import app.diagnostics.reportError
import com.android.installreferrer.api.InstallReferrerClient
import java.util.concurrent.CancellationException
import mobile.app.Mobile1001Activity
import timber.log.Timber

suspend fun processInstallReferrer(referrerClient: InstallReferrerClient, netAppActivity: Mobile1001Activity) {
    try {
        val referrerDetails = referrerClient.installReferrer
        // Seconds are converted to milliseconds to compare with the current time; 86400000 ms is
        // 24 hours.
        val clickTimeMillis = referrerDetails.referrerClickTimestampSeconds * 1000
        val timeSinceClick = System.currentTimeMillis() - clickTimeMillis
        
        // Only act on referrers clicked within the last 24 hours
        if (timeSinceClick <= DateUtils.DAY_IN_MILLIS) {
            val referrerString = referrerDetails.installReferrer
            // Try parsing as URL query param first
            var code = Uri.parse("https://app.example?$referrerString").getQueryParameter("code")
            if (code == null || code.length <= 0) {
                // Fallback: parse manually
                val parts = referrerString.orEmpty().split("&")
                val codePart = parts.firstOrNull { 
                    it.contains("code", false)
                }
                code = if (codePart != null) {
                    // Splitting on the percent-encoded form handles a referrer whose equals sign
                    // was left encoded.
                    val subParts = codePart.split("code%3D")
                    subParts.last()
                } else null
            }
            
            // Code may be null or empty here, so the link is only sent when a code was found.
            if (!code.isNullOrEmpty()) {
                val autoLoginUri = buildWebUri("auto-login", "code=$code")
                val intent = Intent(Intent.ACTION_VIEW, autoLoginUri).apply {
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                netAppActivity.pendingIntentFlow.compareAndSet(null, intent)
            }
        }
        
        // Runs for old referrers too, so the flag is set whether or not a link was sent; a throw
        // before here skips it. The connection is closed in the finally block.
        
        val dataSource = netAppActivity.globalAppPreferencesDataSource
        dataSource.preferencesDataStore.edit { it[ReferrerStore.REFERRER_CONSUMED_KEY] = true }
    } catch (e: Throwable) {
        try {
            if (e !is CancellationException) {
                Timber.tag("runCatchingWithLog")
                Timber.e(e, "Error: %s", e.message)
                reportError(null, e)
            }
        } catch (logError: Throwable) {
            reportError(null, logError)
        }
    } finally {
        referrerClient.endConnection()
    }
}
