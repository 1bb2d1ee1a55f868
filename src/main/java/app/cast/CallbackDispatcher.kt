/*
 * Lets one class act as many single-method callbacks from Play services tasks, ExoPlayer, Firebase
 * Remote Config and Sentry. The constructor stores two values. Each interface method casts them to
 * the types it needs and forwards them, with the callback's own argument, to a helper. Methods
 * with several behaviours switch on kind and send every unlisted kind to their else branch; the
 * others ignore kind. The stored values must match what the chosen kind expects, or the casts
 * throw when the callback fires.
 */
package app.cast

import android.content.Context
import android.content.ContextWrapper
import F3.D_2
import Ha.F_2
import P2.C_2
import P2.G_2
import P2.O_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.TracksInfo
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import io.sentry.IScope
import io.sentry.ITransaction
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.android.core.AnrV2Integration
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.cache.AndroidEnvelopeCache
import io.sentry.android.core.internal.gestures.SentryGestureListener
import io.sentry.android.fragment.SentryFragmentLifecycleCallbacks
import io.sentry.android.navigation.SentryNavigationListener
import io.sentry.util.HintUtils
import java.io.File
import java.util.Date
import java.util.HashMap

/**
 * Shared callback object: [kind] selects the behaviour, [first] and [second] are the values it works on.
 */
class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : OnCompleteListener<Any?>, Y2.r_2, q2.e_2, Qa.i_2, SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>, ListenerSet.IterationFinishedEvent<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>, Continuation<Any?, Any?>, HintUtils.SentryConsumer<Any?>,
    Scope.IWithTransaction, ScopeCallback {

    /**
     * Kind 25 passes second as the scope ahead of the transaction and first as the listener. Kind
     * 28 reads first as the scope and second as a stored transaction, and adds the incoming one.
     * Any other kind passes first as the navigation listener and second as the scope.
     */
    override fun accept(transaction: ITransaction?) {
        when (kind) {
            25 -> {
                val listener = first as SentryGestureListener?
                SentryGestureListener.d(second as IScope?, transaction, listener)
            }
            28 -> SentryNavigationListener.c(first as IScope?, second as ITransaction?, transaction)
            else -> {
                val scope = second as IScope?
                SentryNavigationListener.a(first as SentryNavigationListener?, scope, transaction)
            }
        }
    }

    /**
     * The value is the listener being notified, and every branch reads first as the event time.
     * Kind picks the type of second; kind 10 and any kind outside 8 to 16 fall to the video-size
     * helper.
     */
    override fun invoke(value: Any?) {
        val listener = value as AnalyticsListener?
        when (kind) {
            8 -> DefaultAnalyticsCollector.B(first as AnalyticsListener.EventTime?, second as AudioAttributes?, listener)
            9 -> DefaultAnalyticsCollector.q0(
                first as AnalyticsListener.EventTime?,
                second as PlaybackParameters?,
                listener
            )
            11 -> DefaultAnalyticsCollector.i0(first as AnalyticsListener.EventTime?, second as TracksInfo?, listener)
            12 -> DefaultAnalyticsCollector.S(first as AnalyticsListener.EventTime?, second as Player.Commands?, listener)
            13 -> DefaultAnalyticsCollector.n(
                first as AnalyticsListener.EventTime?,
                second as TrackSelectionParameters?,
                listener
            )
            14 -> DefaultAnalyticsCollector.t(first as AnalyticsListener.EventTime?, second as List<*>?, listener)
            15 -> DefaultAnalyticsCollector.G(first as AnalyticsListener.EventTime?, second as DeviceInfo?, listener)
            16 -> DefaultAnalyticsCollector.d0(first as AnalyticsListener.EventTime?, second as Metadata?, listener)
            else -> DefaultAnalyticsCollector.N(first as AnalyticsListener.EventTime?, second as VideoSize?, listener)
        }
    }

    /**
     * Kind 4 reads b and c from the D_2 in first and passes them with second to z on the incoming
     * value, which must not be null. Every other kind treats the value as an ANR hint for the
     * envelope cache in first.
     */
    override fun accept(value: Any?) {
        when (kind) {
            4 -> {
                val target = value as O_2
                val source = first as D_2
                val index = source.b
                val info = second as C_2?
                target.z(index, source.c as G_2?, info)
            }
            else -> {
                val hint = value as AnrV2Integration.AnrV2Hint?
                AndroidEnvelopeCache.d(first as AndroidEnvelopeCache?, second as SentryAndroidOptions?, hint)
            }
        }
    }

    /**
     * The same for every kind: passes the collector, the player and the collected flags to the
     * collector helper.
     */
    override fun invoke(value: Any?, flags: FlagSet?) {
        val listener = value as AnalyticsListener?
        DefaultAnalyticsCollector.T(first as DefaultAnalyticsCollector?, second as Player?, listener, flags)
    }

    /**
     * Both fields are written before h runs, so the callback sees the new file and the value from
     * second. When h is null, the fields are still updated.
     */
    override fun a(file: File) {
        val slave = first as Ra.d_2
        slave.g = second as Ra.b_2?
        slave.f = file
        val callback = slave.h ?: return
        callback.run()
    }

    // Guarded by the crash shield; the background task is started at most once.
    override fun b() {
        val parameter = second as String?
        if (!bb.a_2.b(La.d_2::class.java)) {
            val config = first as Wa.t_2?
            try {
                var featureEnabled = false
                val collectionEnabled = config != null && config.g
                // featureEnabled stays false when this check blocks F_2 or its calls throw, which
                // also stops the scheduling below.
                if (!bb.a_2.b(F_2::class.java)) {
                    try {
                        F_2.a.d()
                        featureEnabled = F_2.g.a()
                    } catch (e: Throwable) {
                        bb.a_2.a(F_2::class.java, e)
                    }
                }
                if (collectionEnabled && featureEnabled) {
                    val manager = La.d_2.a
                    if (!bb.a_2.b(manager)) {
                        try {
                            // h is set before the submission, so if execute throws, the flag is
                            // already true and later calls still skip.
                            if (!La.d_2.h) {
                                La.d_2.h = true
                                Ha.p.c().execute(Ia.u_2(parameter, 1))
                            }
                        } catch (e: Throwable) {
                            bb.a_2.a(manager, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                bb.a_2.a(La.d_2::class.java, e)
            }
        }
    }

    /**
     * Kind 18 reads second as an int array; every other kind reads it as a string. The helper's
     * list is cast unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(rendererIndex: Int, group: TrackGroup?, support: IntArray?): List<Nothing> {
        return when (kind) {
            18 -> DefaultTrackSelector.a(
                first as DefaultTrackSelector.Parameters?,
                second as IntArray?,
                rendererIndex,
                group,
                support
            ) as List<Nothing>
            else -> DefaultTrackSelector.d(
                first as DefaultTrackSelector.Parameters?,
                second as String?,
                rendererIndex,
                group,
                support
            ) as List<Nothing>
        }
    }

    /**
     * Returns a one-element array. When factory.c.c accepts the input, its b result is wrapped in
     * v3.h_2; otherwise P2.s_2 is built from the input.
     */
    override fun createExtractors(): Array<Y2.o_2> {
        val factory = first as P2.t_2
        val parserFactory = factory.c
        val input = second as androidx.media3.common.a_2?
        return arrayOf<Y2.o_2>(
            if (parserFactory.c(input)) v3.h_2(factory.c.b(input), null) else P2.s_2(input)
        )
    }

    /**
     * Kind 6 hands second to Uploader.e as an iterable; any other kind hands it to Uploader.h as a
     * map.
     */
    override fun execute(): Any? {
        return when (kind) {
            6 -> Uploader.e(first as Uploader?, second as Iterable<*>?)
            else -> Uploader.h(first as Uploader?, second as HashMap<*, *>?)
        }
    }

    /**
     * The task result is stored before the lifecycle search, so castContext is set even when the
     * search throws. Task.getResult throws if the task failed.
     */
    override fun onComplete(task: Task<Any?>) {
        val delegate = first as CastDelegate
        var localContext: Context? = second as Context
        delegate.castContext = task.result as CastContext?
        while (localContext is ContextWrapper) {
            if (localContext is e.l) {
                localContext.lifecycle.a(delegate)
                return
            }
            localContext = localContext.baseContext
        }

        throw IllegalStateException("Context should be an instance of ComponentActivity")
    }

    /**
     * Kind 26 forwards the scope, the transaction in second and the gesture listener in first. Any
     * other kind passes the fragment callbacks in first and the fragment in second.
     */
    override fun run(scope: IScope) {
        when (kind) {
            26 -> {
                val listener = first as SentryGestureListener?
                SentryGestureListener.a(scope, second as ITransaction?, listener)
            }
            else -> SentryFragmentLifecycleCallbacks.b(
                first as SentryFragmentLifecycleCallbacks?,
                second as androidx.fragment.app.y_2?,
                scope
            )
        }
    }

    /**
     * Kinds 20 and 21 give the fetch handler in first a date or a map. Any other kind passes the
     * realtime client and the task in second, along with the completed task.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            20 -> ConfigFetchHandler.c(first as ConfigFetchHandler?, second as Date?, task)
            21 -> ConfigFetchHandler.d(first as ConfigFetchHandler?, second as HashMap<*, *>?, task)
            else -> ConfigRealtimeHttpClient.a(first as ConfigRealtimeHttpClient?, second as Task<*>?, task)
        }
    }
}
