/*
 * Packs one of three deferred tasks into a Runnable, and the constructor used decides which one.
 * The tasks are laying out a full-screen in-app message, fetching one field of a JSON document
 * over HTTP, and collecting a view hierarchy. Each constructor stores a kind tag and its five
 * arguments in generic slots, and run casts the slots back according to kind. The fetch task
 * passes its result through a shared holder and then signals a condition, so a caller reads the
 * result after awaiting that condition under the same lock.
 */
package app.ui

import android.content.Context
import android.util.Log
import android.view.View
import app.player3.SourceUtils
import com.braze.models.inappmessage.InAppMessageFull
import com.braze.ui.inappmessage.factories.DefaultInAppMessageFullViewFactory
import com.braze.ui.inappmessage.views.InAppMessageFullView
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import db.LazyKt
import io.sentry.ILogger
import io.sentry.android.core.ViewHierarchyEventProcessor
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import charsets.Charsets
import org.json.JSONObject

/**
 * Slot order need not follow a constructor's parameter order. The URL constructor puts
 * resultHolder in the last slot, so run reads the holder from fifth.
 */
class DispatchRunnable private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
) : Runnable {

    /** Runs [DefaultInAppMessageFullViewFactory.a] with the given views, message and context. */
    constructor(
        inAppMessageView: View,
        inAppMessageBaseView: InAppMessageFullView,
        inAppMessage: InAppMessageFull,
        context: Context,
        buttonView: View,
    ) : this(0, inAppMessageView, inAppMessageBaseView, inAppMessage, context, buttonView)

    /**
     * Fetches the JSON document at [metadataUrl], stores its value keyed by [fieldName] in
     * [resultHolder], and signals [doneCondition] when finished, also after a failure.
     */
    constructor(
        metadataUrl: URL,
        resultHolder: Ref.ObjectRef<String>,
        fieldName: String,
        doneLock: ReentrantLock,
        doneCondition: Condition,
    ) : this(1, metadataUrl, fieldName, doneLock, doneCondition, resultHolder)

    /** Runs [ViewHierarchyEventProcessor.a] with the given arguments. */
    constructor(
        nodeHolder: AtomicReference<*>,
        root: View,
        windows: List<*>,
        windowsLatch: CountDownLatch,
        logger: ILogger,
    ) : this(2, nodeHolder, root, windows, windowsLatch, logger)

    override fun run() {
        when (kind) {
            0 -> DefaultInAppMessageFullViewFactory.a(
                first as View,
                second as InAppMessageFullView,
                third as InAppMessageFull,
                fourth as Context,
                fifth as View,
            )
            1 -> {
                val metadataUrl = first as URL
                val fieldName = second as String
                val doneLock = third as ReentrantLock
                val doneCondition = fourth as Condition
                @Suppress("UNCHECKED_CAST")
                val resultHolder = fifth as Ref.ObjectRef<String>
                // Opens the connection through Firebase Performance instrumentation. The cast to
                // HttpURLConnection assumes an HTTP or HTTPS URL.
                val connection = FirebasePerfUrlConnection.instrument(metadataUrl.openConnection()) as HttpURLConnection
                try {
                    try {
                        val responseText = SourceUtils.readAll(BufferedReader(
                            InputStreamReader(connection.inputStream, Charsets.utf8), 8192,
                        ))
                        connection.inputStream.close()
                        val parsed = JSONObject(responseText)
                        // optString does not throw when the field is absent, so a document without
                        // the field still overwrites the holder with optString's default.
                        resultHolder.element = parsed.optString(fieldName)
                    } catch (e: Exception) {
                        // Any failure here, such as invalid JSON or an HTTP error status, is only
                        // logged at debug level and leaves the holder unchanged. A fixed message
                        // stands in when the exception has none.
                        Log.d(LazyKt::class.java.name, if (e.message != null) e.message else "Error getting public key")
                    }
                } finally {
                    // This runs on success and failure alike, so a waiter on doneCondition is
                    // always woken. signal requires holding doneLock, which is why the lock wraps
                    // it.
                    connection.disconnect()
                    doneLock.lock()
                    try {
                        doneCondition.signal()
                    } finally {
                        doneLock.unlock()
                    }
                }
            }
            2 -> ViewHierarchyEventProcessor.a(
                first as AtomicReference<*>,
                second as View,
                third as List<*>,
                fourth as CountDownLatch,
                fifth as ILogger,
            )
        }
    }
}
