/*
 * Sends events to Firebase Analytics or, in mode 0, only writes debug logs describing each call.
 * The tagOrAnalytics field serves both paths: in mode 0 it holds the class name used in log
 * prefixes, otherwise start replaces it with the FirebaseAnalytics instance. Outside mode 0, start
 * must run before any tracking or user call; in mode 1 the field is still null until then and the
 * firebaseAnalytics getter throws UninitializedPropertyAccessException.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import app.analytics4.TrackerEvent
import tracking.LogLevel
import tracking.Phase
import util.isInternalLand

class FirebaseTracker(
    private val context: Context,
    private val mode: Int,
) : Phase {

    // mode 0 keeps the log tag here, other modes the FirebaseAnalytics instance
    private var tagOrAnalytics: Any? = if (mode == 1) null else javaClass.simpleName

    /**
     * Reads the instance stored by start; a null field means start has not run.
     */
    private val firebaseAnalytics: FirebaseAnalytics
        get() = tagOrAnalytics as FirebaseAnalytics?
            ?: throw UninitializedPropertyAccessException("lateinit property firebaseAnalytics has not been initialized")

    override fun start() {
        when (mode) {
            0 -> Timber.d("${getLogPrefix()} has started!!")
            else -> {
                tagOrAnalytics = FirebaseAnalytics.getInstance(context)
            }
        }
    }

    override fun setUserId(userId: String) {
        when (mode) {
            0 -> Timber.d("${getLogPrefix()} setId $userId")
            else -> firebaseAnalytics.setUserId(userId)
        }
    }

    override fun setUserProperty(key: String, value: String) {
        // Outside mode 0 the value is cut to its first 36 characters before it is sent.
        when (mode) {
            0 -> Timber.d("${getLogPrefix()} setUserProperty $key: $value")
            else -> firebaseAnalytics.setUserProperty(key, value.take(36))
        }
    }

    override fun setLogLevel(level: LogLevel) {
        when (mode) {
            0 -> Timber.d("${getLogPrefix()} log level: $level")
            else -> {}
        }
    }

    override fun isEnabled(): Boolean {
        return when (mode) {
            // In mode 0 the result comes from context.isInternalLand(); every other mode reports
            // enabled.
            0 -> {
                val enabled = context.isInternalLand()
                Timber.d("${getLogPrefix()} is enabled $enabled")
                enabled
            }
            else -> true
        }
    }

    private fun getLogPrefix(): String {
        return "${context.applicationInfo.name}:${context.applicationInfo.packageName}:$tagOrAnalytics"
    }

    override fun trackEvent(event: TrackerEvent) {
        when (mode) {
            0 -> Timber.d("${getLogPrefix()} trackEvent ${event.name}")
            else -> {
                val bundle = Bundle()
                // Each property value is cut to 100 characters before it goes into the bundle.
                event.properties?.forEach { entry ->
                    bundle.putString(entry.key, entry.value.take(100))
                }
                val name = event.name
                if (name == "screen.view") {
                    // A screen view also gets SCREEN_NAME from screenTitle, cut to 100 characters;
                    // with no title, a null string is put.
                    val title = event.properties?.get("screenTitle")?.let { v -> (v as String).take(100) }
                    bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, title)
                }
                // Dots become underscores, so "screen.view" is logged as "screen_view".
                firebaseAnalytics.logEvent(name.replace(".", "_"), bundle)
            }
        }
    }

    override fun trackError(event: TrackerEvent) {
        when (mode) {
            0 -> Timber.d("${getLogPrefix()} trackError ${event.name}")
            else -> {
                val bundle = Bundle()
                event.properties?.forEach { entry ->
                    bundle.putString(entry.key, entry.value.take(100))
                }
                // Every error is logged under the single event name app_error, carrying only the
                // event's properties.
                firebaseAnalytics.logEvent("app_error", bundle)
            }
        }
    }
}
