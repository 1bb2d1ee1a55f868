/*
 * Lets one class stand in for many unrelated callback interfaces by holding three untyped captured
 * values and casting them back only when a callback fires. Each interface method reads arg1, arg2
 * and arg3 in its own fixed roles and forwards them, together with the callback's own argument, to
 * a static helper or a listener. Where one interface serves more than one purpose
 * (ListenerSet.Event, Continuation, FailureCallback), index picks the branch. Nothing is kept
 * between calls except the captured values, so a mismatched index or argument order surfaces only
 * as a ClassCastException at callback time.
 */
package app.dispatch3

import android.app.Activity
import android.util.Log

import androidx.dynamicanimation.animation.h_2

import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.IInAppMessageViewWrapper
import com.braze.ui.inappmessage.listeners.IWebViewClientStateListener
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber

import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.internal.gestures.SentryGestureListener

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

import activity.HostActivity
import billing.BillingResponse
import billing.ProductDetailsListener
import billing.ProductInfo
import cache.EventCache
import common.Action
import common.ValueConsumer
import config.LogLevel
import delivery.FailureCallback
import events.EventBatch
import events.EventPayload
import logging.LogConfig
import app.util3.TrackGroup2
import mediaevents.EventContext
import mediaevents.LoadListener
import network.NetworkRequest
import period.PeriodInfo
import purchase.ProductDetailsResult
import selection.TrackInfo
import selection.TrackInfoFactory
import selection.TrackParameters
import state.PurchaseError
import subscription.BillingError
import subscription.SubscriptionManager
import tasks.RunnableAdapter

/**
 * Implements several callback interfaces with three captured values; [index] selects the
 * body for the interfaces that are used in more than one place.
 */
class CallbackAdapter_(
    val arg1: Any?,
    val index: Int,
    val arg2: Any?,
    val arg3: Any?
) : ValueConsumer,
    TrackInfoFactory,
    ListenerSet.Event<Any>,
    Continuation<Any?, Any?>,
    OnSuccessListener<ConfigContainer>,
    SynchronizationGuard.CriticalSection<Any?>,
    Scope.IWithTransaction,
    FailureCallback,
    ProductDetailsListener,
    Action,
    IWebViewClientStateListener {

    // Load-error event: the error is kept in arg2 and the media data in arg3.
    constructor(
        eventContext: EventContext,
        loadInfo: AdsManager2,
        mediaData: CastChannel,
        error: IOException,
        wasCanceled: Boolean
    ) : this(
        arg1 = eventContext,
        index = 12,
        arg2 = error,
        arg3 = mediaData
    )

    /**
     * Sentry scope callback: passes the captured listener, scope and ITransaction, plus the
     * transaction the scope hands in, to SentryGestureListener.b.
     */
    override fun accept(transaction: ITransaction?) {
        SentryGestureListener.b(
            arg1 as SentryGestureListener,
            arg2 as IScope,
            arg3 as ITransaction,
            transaction
        )
    }

    /**
     * The incoming value is the listener, and only the index field of the PeriodInfo in arg1 is
     * passed on; arg2 must hold a LoadInfo and arg3 a CastChannel when this runs.
     */
    override fun accept(o: Any?) {
        val c = o as LoadEventListener
        val b = (arg1 as PeriodInfo).index
        val d = arg3 as CastChannel
        c.onLoadEvent(b, arg2 as LoadInfo, d)
    }

    /**
     * Builds one TrackInfo per track, in track order, pairing track i with supports[i]; supports
     * needs at least group.length entries or the lookup throws, and an empty group yields an empty
     * list. The three captured values are the same for every track.
     */
    override fun buildItems(rendererIndex: Int, group: TrackGroup2, supports: IntArray): ImmutableList<TrackInfo> {
        val builder = ImmutableList.builder<TrackInfo>()
        for (trackIndex in 0 until group.length) {
            val support = supports[trackIndex]
            val parameters = arg1 as TrackParameters
            val primaryKey = arg2 as String
            val secondaryKey = arg3 as String
            builder.add(TrackInfo(rendererIndex, group, trackIndex, parameters, support, primaryKey, secondaryKey))
        }
        return builder.build()
    }

    /**
     * Looks for the first product whose id equals the captured productId; only a match leads to
     * the UI-thread step, and any miss ends in a PurchaseError.
     */
    override fun onProductDetailsResponse(billingResult: BillingResponse, result: ProductDetailsResult) {
        val manager = arg1 as SubscriptionManager
        val activity: Activity = arg2 as HostActivity
        val productId = arg3 as String
        val productDetailsList = result.productDetailsList as List<ProductInfo>
        val productDetails = productDetailsList.firstOrNull { it.productId == productId }
        // Worked cases: responseCode 3 gives BillingError(3) and code 3; responseCode 0 gives a
        // null error and code -4. Either code is reported statically and posted against the
        // manager's current purchaseState.
        if (productDetails == null) {
            val responseCode = billingResult.responseCode
            val error = BillingError(responseCode).takeIf { responseCode != 0 }
            // -4 stands in when the response was OK but the product is missing
            val code = error?.code ?: -4
            SubscriptionManager.onBillingError(code)
            manager.postState(manager.purchaseState, PurchaseError(code))
            return
        }
        // The full list is stored on the manager before the runnable is queued, so the work done
        // on the UI thread (RunnableAdapter with index 1) runs after the details are set.
        manager.setProductDetails(productDetailsList)
        activity.runOnUiThread(RunnableAdapter(manager, 1, activity, productDetails))
    }

    /**
     * Braze web-view state callback; passes the view wrapper, manager and activity on to the
     * static helper.
     */
    override fun c() {
        val manager = arg2 as BrazeInAppMessageManager
        val activity = arg3 as Activity
        BrazeInAppMessageManager.c(arg1 as IInAppMessageViewWrapper, manager, activity)
    }

    /**
     * Body of a synchronization-guard critical section; its return value is whatever the scheduler
     * helper returns.
     */
    override fun execute(): Any? =
        DefaultScheduler.a(
            arg1 as DefaultScheduler,
            arg2 as TransportContext,
            arg3 as EventInternal
        )

    /**
     * Index 2 sends event time, track groups and track selections to the analytics helper. Any
     * other index treats the listener as a LoadListener, reading the media data from arg3 and the
     * exception from arg2, the layout the secondary constructor stores.
     */
    override fun invoke(listener: Any) {
        when (index) {
            2 -> {
                DefaultAnalyticsCollector.f0(
                    arg1 as AnalyticsListener.EventTime,
                    arg2 as TrackGroupArray,
                    arg3 as TrackSelectionArray,
                    listener as AnalyticsListener
                )
                return
            }
            else -> {
                (listener as LoadListener).onLoadError(arg1 as EventContext, arg3 as CastChannel, arg2 as IOException)
                return
            }
        }
    }

    /**
     * On a successful config fetch, hands the handler, the captured task, the subscriber and the
     * fetched container to the static helper.
     */
    override fun onSuccess(o: ConfigContainer) {
        val handler = arg1 as RolloutsStateSubscriptionsHandler
        val callback = arg3 as RolloutsStateSubscriber
        RolloutsStateSubscriptionsHandler.a(handler, arg2 as Task<*>, callback, o)
    }

    /**
     * Index 3 passes the completion source, the AtomicBoolean and the cancellation token with the
     * finished task to CrashlyticsTasks.a; index 4 passes the config instance and two captured
     * tasks to FirebaseRemoteConfig.h; any other index goes to ConfigRealtimeHttpClient.b.
     */
    override fun then(task: Task<Any?>): Any? {
        when (index) {
            3 -> {
                val tran = arg2 as AtomicBoolean
                val tokenSource = arg3 as CancellationTokenSource
                val completionSource = arg1 as TaskCompletionSource<Any?>
                return CrashlyticsTasks.a(
                    completionSource,
                    tran,
                    tokenSource,
                    task
                )
            }
            4 -> return FirebaseRemoteConfig.h(arg1 as FirebaseRemoteConfig, arg2 as Task<*>, arg3 as Task<*>, task)
            else -> return ConfigRealtimeHttpClient.b(arg1 as ConfigRealtimeHttpClient, arg2 as Task<*>, arg3 as Task<*>, task)
        }
    }

    /**
     * Index 9 handles a single EventPayload, any other index an EventBatch. Both record the
     * failure in the EventCache read from arg2's c field, then pass the same exception and request
     * to the optional next callback in arg3, which is skipped when null.
     */
    override fun onFailure(e: IOException, request: NetworkRequest) {
        when (index) {
            9 -> {
                val payload = arg1 as EventPayload
                val message = "Failed to send " + payload.name
                // The single-event message is logged only at DEBUG level, while the batch branch
                // always logs through Sentry's error adapter.
                if (LogConfig.level == LogLevel.DEBUG) {
                    Log.d("PersistentCacheBackend", message)
                }
                ((arg2 as h_2).c as EventCache).onEventFailed(payload)
                (arg3 as FailureCallback?)?.onFailure(e, request)
                return
            }
            else -> {
                val batch = arg1 as EventBatch
                val message = "Failed to send " + batch.name
                SentryLogcatAdapter.e("PersistentCacheBackend", message)
                ((arg2 as h_2).c as EventCache).onBatchFailed(batch)
                (arg3 as FailureCallback?)?.onFailure(e, request)
                return
            }
        }
    }
}
