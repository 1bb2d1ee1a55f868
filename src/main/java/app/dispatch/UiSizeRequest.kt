/*
 * Runs one deferred action, chosen by an integer kind, on an untyped receiver and argument that
 * each branch casts to the types it expects. Each instance is built with a kind and two values,
 * then handed to a thread or executor that calls run(), which dispatches through a single when
 * block. The kinds cover unrelated areas: playback session acquisition, future completion, token
 * refresh after a request batch, app event queuing and flushing, indexing timers, surface swapping
 * and web view calls. Many branches first check CrashShieldRegistry, skipping the work when the
 * class is disabled and passing any thrown error to the registry instead of letting it escape
 * run().
 */
package app.dispatch

import ads.AdMapper
import analytics.ScopeCallbackAdapter
import analytics.EventAction
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.util.Pair
import android.view.Surface
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import bo.app.gp
import builders.IndexingRequests
import buttons.ButtonEventLogger
import buttons.ButtonTrackers
import collections.CollectionUtils
import com.facebook.AccessToken
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.common.util.concurrent.SettableFuture
import core.SdkHelper
import dispatching.EventDispatcher
import engine.SurfaceListener
import errors.ErrorCategory2
import app.mobile.support.AccessTokenAppId
import app.mobile.support.AppEvent
import app.mobile.support.AppEventQueue
import app.mobile.support.CoroutineScopes
import app.mobile.support.EventCollection
import app.mobile.support.EventCollectionMap
import app.mobile.support.FlushBehavior
import app.mobile.support.FlushReason
import app.mobile.support.InternalAppEventLogger
import filters.IgnoredEvents
import hashing.Digests
import indexing.ClipboardLogger
import indexing.EventConverters
import indexing.IndexingScheduler
import indexing.IndexingTask
import io.sentry.android.core.SentryLogcatAdapter
import loading.UriLoader
import media.SizeUpdate
import network.Connection
import player.PlayerCommand
import player.PlayerComponents
import playback.AdSchedule
import playback.PlaybackEvent
import app.analytics.facebook.EventSender
import app.analytics.facebook.FacebookEventType
import app.analytics.facebook.FacebookEvents
import crashshield.CrashShieldRegistry
import sdk.PendingRequest
import sdk.RequestBatch
import sdk.RequestCallback
import sdk.RequestResult
import sdk.RequestTracker
import sdk.SdkSettings
import surfaces.SurfaceHolder
import text.CharsetHolder
import timeline.TimelineUpdate
import tokens.TokenAccess
import tracking.TrackingEntry
import tracking.TrackingRegistry
import tracking.TrackingTask
import util.Platform
import util.ValueConsumer
import player.events.Warning
import app.controls.WebUiController
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

// Runs one of several deferred callbacks, selected by kind, on receiver and argument.
class UiSizeRequest(val kind: Int, val receiver: Any?, val argument: Any?) : Runnable {
    /**
     * A kind above 28, or any negative kind, reaches the else branch, so every unlisted value is
     * treated as a network type observer call.
     */
    override fun run() {
        when (kind) {
            // A session is acquired only while the manager is still prepared (prepareCount
            // non-zero) and the reference is not released; otherwise the branch does nothing, so a
            // request arriving after release leaves no session behind.
            0 -> {
                val reference = receiver as SessionReference
                val manager = reference.manager
                if (manager.prepareCount != 0 && !reference.released) {
                    // The looper is asserted non-null, and it is read only after the prepared
                    // check above passes.
                    val looper = manager.playbackLooper!!
                    val format = argument as androidx.media3.common.a_2
                    reference.session = manager.acquireSession(looper, reference.dispatcher, format, false)
                    // The reference joins the manager's list only in the branch where a session
                    // was just acquired.
                    manager.references.add(reference)
                }
            }
            // Completes the future with null after a successful release, or with the thrown error,
            // so a waiter sees either outcome and is not left pending by an exception from
            // release().
            1 -> {
                val future = argument as SettableFuture<Any?>
                val holder = receiver as ReleasableHolder
                try {
                    holder.releasable.release()
                    future.set(null)
                } catch (e: Throwable) {
                    future.setException(e)
                }
            }
            // The key must already map to a loader in the registry, because a null lookup fails at
            // the cast; the loader is cancelled with true.
            2 -> {
                val holder = (receiver as TrackingTask).holder
                val entry = argument as TrackingEntry
                ((holder.value as TrackingRegistry).state.loaders.get(entry.key) as UriLoader).cancel(true)
            }
            3 -> {
                gp.a(receiver as Bitmap, argument as ImageView)
            }
            // The pending flag is cleared before load() starts, so the loader no longer counts as
            // waiting while it loads.
            4 -> {
                val loader = receiver as UriLoader
                loader.pending = false
                loader.load(argument as Uri)
            }
            // Each stored callback first receives its own result, in list order, and only then is
            // every pending token refresh in the batch finished.
            5 -> {
                val results = receiver as ArrayList<Pair<*, *>>
                val batch = argument as RequestBatch
                for (pair in results) {
                    val callback = pair.first as RequestCallback
                    val result = pair.second
                    callback.onCompleted(result as RequestResult)
                }
                // Each pending request carries the old token, the server response and the
                // permission lists gathered while the refresh was in flight.
                for (request in batch.callbacks as ArrayList<PendingRequest>) {
                    val oldToken = request.token
                    val response = request.response
                    val permissionsFetched = request.permissionsFetched
                    val permissions = request.permissions
                    val declinedPermissions = request.declinedPermissions
                    val expiredPermissions = request.expiredPermissions
                    val refreshing = request.tracker.refreshing
                    // Values missing from the response stay null here, and the old token's values
                    // are kept for them when the new token is built.
                    val newAccessToken = response.accessToken as String?
                    val expiresAt = response.expiresAt
                    val dataAccessExpirationTime = response.dataAccessExpirationTime as Long?
                    val graphDomain = response.graphDomain as String?
                    try {
                        val helper = RequestTracker.sdkHelper
                        // A refresh is applied only when a current token exists, it matches the
                        // old one on field i, and the response brings something new: fetched
                        // permissions, a new token string or a non-zero expiresAt.
                        if (helper.tokenManager().currentToken != null) {
                            val currentToken = helper.tokenManager().currentToken
                            // Only a token that is still the current one gets refreshed.
                            if (currentToken?.i == oldToken.i &&
                                (permissionsFetched.get() || newAccessToken != null || expiresAt != 0)
                            ) {
                                // Expiration starts as the old token's value. An absolute
                                // expiresAt in seconds takes precedence; otherwise a relative
                                // expiresIn is added to the current time. Example: expiresAt 0 and
                                // expiresIn 3600 gives now plus 3,600,000 ms.
                                var expirationTime = oldToken.a
                                if (response.expiresAt != 0) {
                                    expirationTime = Date(response.expiresAt * 1000L)
                                } else if (response.expiresIn != 0) {
                                    val now = Date().time
                                    expirationTime = Date(response.expiresIn * 1000L + now)
                                }
                                // The new token copies the old one and replaces only what the
                                // response or the permission fetch supplied. The three permission
                                // lists come from the fetch only when permissionsFetched is set,
                                // and the data access time is converted from seconds to
                                // milliseconds.
                                val token = AccessToken(
                                    newAccessToken ?: oldToken.e,
                                    oldToken.h,
                                    oldToken.i,
                                    if (!permissionsFetched.get()) oldToken.b else permissions,
                                    if (!permissionsFetched.get()) oldToken.c else declinedPermissions,
                                    if (!permissionsFetched.get()) oldToken.d else expiredPermissions,
                                    oldToken.f,
                                    expirationTime,
                                    Date(),
                                    if (dataAccessExpirationTime != null) Date(dataAccessExpirationTime * 1000L) else oldToken.j,
                                    graphDomain ?: oldToken.k
                                )
                                helper.tokenManager().setCurrentToken(token, true)
                            }
                        }
                    } finally {
                        // The refreshing flag is cleared even when building or storing the token
                        // throws, so a failed refresh does not block a later one.
                        refreshing.set(false)
                    }
                }
            }
            // Adds the event to the collection for its app id under the store's lock, then either
            // flushes at once or makes sure a delayed flush exists.
            6 -> {
                val appId = receiver as AccessTokenAppId
                val event = argument as AppEvent
                if (!CrashShieldRegistry.isDisabled(AppEventQueue::class.java)) {
                    try {
                        val store = AppEventQueue.store
                        synchronized(store) {
                            store.collectionFor(appId)?.addEvent(event)
                        }
                        // An immediate flush needs both a flush behavior other than EXPLICIT_ONLY
                        // and more than 100 stored events. At exactly 100 events, or in
                        // EXPLICIT_ONLY mode at any count, the code falls through to the timed
                        // flush.
                        if (SdkHelper.flushBehavior() != FlushBehavior.EXPLICIT_ONLY && AppEventQueue.store.eventCount() > 100) {
                            AppEventQueue.flush(FlushReason.EVENT_THRESHOLD)
                        } else if (AppEventQueue.scheduledFlush == null) {
                            // At most one delayed flush is pending at a time. If scheduledFlush is
                            // already set, the new event waits for it; otherwise a flush is
                            // scheduled to run 15 seconds later.
                            AppEventQueue.scheduledFlush =
                                AppEventQueue.executor.schedule(AppEventQueue.flushRunnable, 15L, TimeUnit.SECONDS)
                        }
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(AppEventQueue::class.java, e)
                    }
                }
            }
            // Persists the given collection for the app id, and any error goes to the crash shield
            // rather than escaping.
            7 -> {
                val appId = receiver as AccessTokenAppId
                val collection = argument as EventCollection
                if (!CrashShieldRegistry.isDisabled(AppEventQueue::class.java)) {
                    try {
                        CoroutineScopes.persistEvents(appId, collection)
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(AppEventQueue::class.java, e)
                    }
                }
            }
            // Probes the classpath for a fixed list of SDK kits and logs an initialize event only
            // when the set found differs from the one stored last time.
            8 -> {
                val context = receiver as Context
                val logger = argument as InternalAppEventLogger
                val bundle = Bundle()
                // This array and the keys array below are parallel: when the class at an index
                // loads, the key at the same index is set to 1 in the bundle.
                val classNames = arrayOf(
                    "com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share",
                    "com.facebook.places.Places", "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices", "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val keys = arrayOf(
                    "core_lib_included", "login_lib_included", "share_lib_included",
                    "places_lib_included", "messenger_lib_included", "applinks_lib_included",
                    "marketing_lib_included", "gamingservices_lib_included", "all_lib_included",
                    "billing_client_lib_included", "billing_service_lib_included"
                )
                var index = 0
                var bitmask = 0
                // Records which SDK kits are on the classpath as bits of a mask.
                while (true) {
                    // The loop visits indices 0 through 10 and breaks once next passes 10,
                    // matching the 11 entries in each array. Bit i of the mask is set when class i
                    // loads. Example: if only the first and third classes are present, the mask is
                    // 1 or 4 = 5.
                    val next = index + 1
                    val className = classNames[index]
                    val key = keys[index]
                    // A missing class is skipped, leaving its key out of the bundle and its bit
                    // clear.
                    try {
                        Class.forName(className)
                        bundle.putInt(key, 1)
                        bitmask = bitmask or (1 shl index)
                    } catch (e: ClassNotFoundException) {
                    }
                    if (next > 10) break
                    index = next
                }
                val preferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
                // The stored mask defaults to 0, so a first run logs the event unless no kit is
                // found. The new mask is written with apply() before the event is logged.
                if (preferences.getInt("kitsBitmask", 0) != bitmask) {
                    preferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.logInternalEvent(bundle, "fb_sdk_initialize")
                }
            }
            // Marks the connection state as no longer in progress and as failed; the IOException
            // is cast but not kept.
            9 -> {
                val holder = (receiver as Connection).state
                argument as IOException
                holder.inProgress = false
                holder.failed = true
            }
            // Only an EditText gets the helper attached; any other view is ignored.
            10 -> {
                val view = receiver as View
                val helper = argument as TextWatcherHelper
                if (!CrashShieldRegistry.isDisabled(TextWatcherHelper::class.java)) {
                    try {
                        if (view is EditText) helper.attachTo(view)
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(TextWatcherHelper::class.java, e)
                    }
                }
            }
            // Events are re-queued only for a code that is in the tracked set and not in the
            // ignored set; any other code leaves the pending list untouched.
            11 -> {
                val events = argument as List<Any>
                val ignored = IgnoredEvents.ignored
                val code = receiver as Int?
                if (!CollectionUtils.contains(ignored, code) && CollectionUtils.contains(IgnoredEvents.tracked, code)) {
                    // While retryCount is below 5, the events go back at the front of the pending
                    // list, so five retries are allowed. Once the count reaches 5, the whole
                    // pending list is emptied and the count is reset to 0.
                    if (IgnoredEvents.retryCount < 5) {
                        IgnoredEvents.pending().addAll(0, events)
                        IgnoredEvents.retryCount++
                    } else {
                        IgnoredEvents.pending().clear()
                        IgnoredEvents.retryCount = 0
                    }
                }
            }
            // Logs the event through a new logger built on the application context; failures go to
            // the crash shield under ClipboardLogger's class.
            12 -> {
                val eventName = receiver as String
                val parameters = argument as Bundle
                if (!CrashShieldRegistry.isDisabled(ClipboardLogger::class.java)) {
                    try {
                        val context = SdkSettings.applicationContext()
                        InternalAppEventLogger(context, null).logEvent(eventName, parameters)
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(ClipboardLogger::class.java, e)
                    }
                }
            }
            // Restarts indexing: any previous timer is cancelled and the stored digest is cleared,
            // so the first tree after a restart is sent even if it has not changed.
            13 -> {
                val scheduler = receiver as IndexingScheduler
                val task = argument as IndexingTask
                if (!CrashShieldRegistry.isDisabled(IndexingScheduler::class.java)) {
                    try {
                        try {
                            scheduler.timer?.cancel()
                            scheduler.previousDigest = null
                            val timer = Timer()
                            // The task runs immediately, then every 1000 ms at a fixed rate on the
                            // new timer's thread.
                            timer.scheduleAtFixedRate(task, 0L, 1000L)
                            scheduler.timer = timer
                        } catch (e: Exception) {
                            // Scheduling errors are only logged here, and the outer catch passes
                            // any other throwable to the crash shield.
                            SentryLogcatAdapter.e(IndexingScheduler.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(IndexingScheduler::class.java, e)
                    }
                }
            }
            14 -> {
                val tree = receiver as String
                val scheduler = argument as IndexingScheduler
                if (!CrashShieldRegistry.isDisabled(IndexingScheduler::class.java)) {
                    try {
                        // The tree is encoded with the shared charset before hashing, so the same
                        // text always yields the same MD5 digest to compare.
                        val bytes = tree.toByteArray(CharsetHolder.charset)
                        val digest = Digests.hash("MD5", bytes)
                        val token = TokenAccess.currentToken()
                        // Only a changed tree is sent again.
                        if (digest == null || digest != scheduler.previousDigest) {
                            // A null digest never matches, so such a tree is always sent. The
                            // digest is passed along with the request so the scheduler can compare
                            // the next tree against it.
                            scheduler.send(IndexingRequests.build(tree, token, SdkSettings.applicationId()), digest)
                        }
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(IndexingScheduler::class.java, e)
                    }
                }
            }
            // Dispatching a copy of the event list means changes to dispatcher.events during
            // dispatch do not affect this pass.
            15 -> {
                val dispatcher = receiver as EventDispatcher
                val collections = argument as EventCollectionMap
                if (!CrashShieldRegistry.isDisabled(EventDispatcher::class.java)) {
                    try {
                        dispatcher.dispatch(ArrayList(dispatcher.events), collections)
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(EventDispatcher::class.java, e)
                    }
                }
            }
            16 -> {
                (receiver as ValueConsumer).accept(argument as PlaybackEvent)
            }
            17 -> {
                (receiver as AdSchedule).update(argument as TimelineUpdate)
            }
            // Converts the app event and sends the result as custom app events for the application
            // id. Conversion and sending each have their own crash shield check, so conversion
            // still runs when only the sender is disabled.
            18 -> {
                val applicationId = receiver as String
                val event = argument as AppEvent
                if (!CrashShieldRegistry.isDisabled(FacebookEvents::class.java)) {
                    try {
                        val events = EventConverters.convert(event)
                        if (!CrashShieldRegistry.isDisabled(EventSender::class.java)) {
                            try {
                                EventSender.shared.send(FacebookEventType.CUSTOM_APP_EVENTS, applicationId, events)
                            } catch (e: Throwable) {
                                CrashShieldRegistry.handle(EventSender::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShieldRegistry.handle(FacebookEvents::class.java, e)
                    }
                }
            }
            19 -> {
                val buttonId = receiver as String?
                val buttonText = argument as String
                val trackedButtons = ButtonTrackers.trackedButtons
                // The button is logged with an empty float array.
                ButtonEventLogger.log(buttonId, buttonText, FloatArray(0))
            }
            20 -> {
                ((receiver as AdMapper).source as PlayerComponents).listener!!
            }
            21 -> {
                val command = receiver as PlayerCommand
                val sdkVersion = Platform.sdkVersion
                val engine = command.owner.engine
                // The size update is wrapped and sent to the engine's listener set as event 25.
                val callback = ScopeCallbackAdapter(argument as SizeUpdate, 8)
                engine.listeners.sendEvent(25, callback)
            }
            22 -> {
                val command = receiver as PlayerCommand
                val sdkVersion = Platform.sdkVersion
                val analytics = command.owner.engine.analytics
                // One event time is read and used for both the report and the action it carries.
                val eventTime = analytics.eventTime()
                analytics.report(eventTime, 1019, EventAction(eventTime, argument as String, 21))
            }
            // The new surface is built and stored before the old pair is released, so every
            // listener is moved to the new surface first. The listener list is a
            // CopyOnWriteArrayList, so listeners can be added or removed while the loop runs.
            23 -> {
                val holder = receiver as SurfaceHolder
                val oldTexture = holder.texture
                val oldSurface = holder.surface
                val texture = argument as SurfaceTexture
                val surface = Surface(texture)
                holder.texture = texture
                holder.surface = surface
                for (listener in holder.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                    listener.owner.setVideoSurface(surface)
                }
                // Either old value can be null when no texture was set before; both are released
                // only after all listeners have switched.
                oldTexture?.release()
                oldSurface?.release()
            }
            24 -> {
                (receiver as WebView).loadUrl(argument as String)
            }
            25 -> {
                val controller = receiver as WebUiController
                val webView = controller.webView
                // Without a web view the call is dropped and a warning is reported; the script is
                // not kept for a later attempt.
                if (webView == null) {
                    val warning = Warning(ErrorCategory2.General, "Call could not be relayed to Web UI. No WebView available.")
                    controller.errorHandler.report(warning)
                } else {
                    // No callback is passed, so the script's result is discarded.
                    webView.evaluateJavascript(argument as String, null)
                }
            }
            26 -> {
                val command = receiver as Runnable
                val executor = argument as androidx.room.z_2
                // The finally step runs after the command even when the command throws, and that
                // exception still propagates out of run().
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            27 -> {
                JobInfoSchedulerService.a(receiver as JobInfoSchedulerService, argument as JobParameters)
            }
            28 -> {
                AudioRendererEventListener.EventDispatcher.c(
                    receiver as AudioRendererEventListener.EventDispatcher,
                    argument as String
                )
            }
            else -> {
                NetworkTypeObserver.a(receiver as NetworkTypeObserver, argument as NetworkTypeObserver.Listener)
            }
        }
    }
}
