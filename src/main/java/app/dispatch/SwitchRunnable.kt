/*
 * Defers one of 28 numbered deliveries chosen by type. Each instance holds a target and two object
 * arguments, and run() casts them as its case demands. Many cases only cast and call a static
 * helper of a library class, such as ExoPlayer event dispatchers, Firebase Performance, Sentry
 * replay or Braze. Others do inline work, such as reacting to license errors on a player, loading
 * EmojiCompat fonts, syncing a surface, answering call callbacks, switching cast tracks and
 * updating a queue. Any type outside 0 to 27 reaches the last branch.
 */
package app.dispatch

import C2.H_2
import C2.r_2
import C2.s_2
import I0.c1_2

import android.content.Context
import android.os.Bundle
import android.util.Pair
import android.view.SurfaceView
import android.view.View
import android.view.ViewParent
import android.widget.ListView

import com.braze.events.FeedUpdatedEvent
import com.braze.ui.BrazeFeedFragment
import com.braze.ui.inappmessage.views.InAppMessageImmersiveBaseView
import com.facebook.FacebookRequestError
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.common.util.BiConsumer
import com.google.common.collect.ImmutableList
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.TraceMetric
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.npaw.analytics.product.experiments.Experiment
import com.npaw.balancer.providers.p2p.PeerManager
import com.npaw.balancer.providers.p2p.SegmentDownloader

import io.sentry.IScope
import io.sentry.ReplayRecording
import io.sentry.SpanContext
import io.sentry.android.replay.ReplayCache
import io.sentry.android.replay.ScreenshotRecorder
import io.sentry.android.replay.util.PersistableLinkedList
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode
import io.sentry.cache.PersistingScopeObserver

import java.io.IOException
import java.util.ArrayList
import java.util.Deque
import java.util.LinkedHashMap
import java.util.concurrent.ThreadPoolExecutor

import nh.S_2

import w2.V_2

import app.playback4.X_2

/**
 * Both arguments are plain objects, unlike the int argument of ArgsRunnable, and the constructor
 * takes type second, before the arguments.
 */
class SwitchRunnable(
    val target: Any?,
    val type: Int,
    val arg1: Any?,
    val arg2: Any?
) : Runnable {

    override fun run() {
        when (type) {

            0 -> {
                // Works like case 0 of ArgsRunnable, but the method called is r and the third
                // value is arg2 as an Exception.
                val info = target as r_2
                (arg1 as s_2).r(
                    info.a,
                    info.b,
                    arg2 as Exception
                )
            }

            1 -> {
                InAppMessageImmersiveBaseView.a(
                    target as View,
                    arg1 as InAppMessageImmersiveBaseView,
                    arg2 as ViewParent
                )
            }

            2 -> {
                val player = target as Q8.b_2
                val current = player.x

                // P(true) runs only when the player's x is non-null and equals arg2. The license
                // check below runs either way.
                if (current != null && current == arg2 as X_2) {
                    player.P(true)
                }

                val code = (arg1 as B7.c_2).code
                // Only these two codes destroy the player, and R() follows only if y is still
                // false after destroy().
                if (code == B7.j_2.LicenseKeyNotFound || code == B7.j_2.LicenseAuthenticationFailed) {
                    player.destroy()

                    if (!player.y) {
                        player.R()
                    }
                }
            }

            3 -> {
                val loader = target as U1.l
                val emojiCompat = arg1 as u6.a_2
                val executor = arg2 as ThreadPoolExecutor

                try {
                    // A null from G becomes a RuntimeException, so the catch below handles a
                    // missing provider like any other failure.
                    val s = o2.c_2.G(loader.a)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")

                    val metadataLoader = s.a as U1.r_2
                    // The executor is stored while holding the lock on d, before loading starts
                    // with a U1.k_2 built from the same emojiCompat and executor.
                    synchronized(metadataLoader.d) {
                        metadataLoader.f = executor
                    }
                    s.a.a(U1.k_2(emojiCompat, executor))
                } catch (t: Throwable) {
                    // On any failure the error goes to emojiCompat.P and the executor is shut
                    // down, so it accepts no further tasks. On success it stays open.
                    emojiCompat.P(t)
                    executor.shutdown()
                }
            }

            4 -> {
                q2.w_2.a
                val player = (target as W2.A_2).b.a
                val format = arg1 as androidx.media3.common.a_2
                // The format is stored on M first. F then receives event code 1017 together with a
                // single eventTime taken from E(), the format and arg2.
                player.M = format

                val listeners = player.s_3

                val eventTime = listeners.E()
                val v = arg2 as w2.h_2

                listeners.F(eventTime, 1017, x2.f_2(eventTime, format, v, 0))
            }

            5 -> {

                val attachedSurfaceControl = (target as SurfaceView).rootSurfaceControl

                // Without a root surface control the case does nothing, and arg1 is never invoked.
                if (attachedSurfaceControl != null) {

                    // The new group is stored in arg2's a_4 before the control is added, arg1 runs
                    // after the add, and H_2.x comes last.
                    val surfaceSyncGroup = N.n_2.k()
                    (arg2 as T3.b_2).a_4 = surfaceSyncGroup

                    q2.b_2.i(surfaceSyncGroup.add(attachedSurfaceControl, Ia.c_2(18)))
                    (arg1 as s7.b_2).invoke()

                    H_2.x(attachedSurfaceControl, c1_2.i())
                }
            }

            // Cases 6 to 16 only cast and forward to static library helpers, and the order of
            // values in each call follows the helper's parameters rather than the field order.
            6 -> {
                AudioRendererEventListener.EventDispatcher.d(
                    target as AudioRendererEventListener.EventDispatcher,
                    arg1 as Format,
                    arg2 as DecoderReuseEvaluation
                )
            }

            7 -> {
                DrmSessionEventListener.EventDispatcher.e(
                    target as DrmSessionEventListener.EventDispatcher,
                    arg1 as DrmSessionEventListener,
                    arg2 as Exception
                )
            }

            8 -> {
                MediaSourceEventListener.EventDispatcher.e(
                    target as MediaSourceEventListener.EventDispatcher,
                    arg1 as MediaSourceEventListener,
                    arg2 as MediaLoadData
                )
            }

            9 -> {

                VideoRendererEventListener.EventDispatcher.i(
                    target as VideoRendererEventListener.EventDispatcher,
                    arg1 as Format,
                    arg2 as DecoderReuseEvaluation
                )
            }

            10 -> {
                val context = arg1 as Context

                SessionManager.a(
                    target as SessionManager,
                    context,
                    arg2 as PerfSession
                )
            }

            11 -> {
                // Each metric type has its own helper: f for gauges, c for traces and d for
                // network requests.
                TransportManager.f(
                    target as TransportManager,
                    arg1 as GaugeMetric,
                    arg2 as ApplicationProcessState
                )
            }

            12 -> {
                TransportManager.c(
                    target as TransportManager,
                    arg1 as TraceMetric,
                    arg2 as ApplicationProcessState
                )
            }

            13 -> {
                TransportManager.d(
                    target as TransportManager,
                    arg1 as NetworkRequestMetric,
                    arg2 as ApplicationProcessState
                )
            }

            14 -> {
                // Casts to generic types are unchecked at runtime, so only the raw class is
                // verified here, and wrong type parameters fail later inside the helper.
                ConfigGetParameterHandler.a(
                    target as BiConsumer<String, ConfigContainer>,
                    arg1 as String,
                    arg2 as ConfigContainer)
            }

            15 -> {
                Experiment.a(
                    target as LinkedHashMap<String, Any?>,
                    arg1 as Experiment,
                    arg2 as vd.k_2<*, *>
                )
            }

            16 -> {
                SegmentDownloader.a(
                    target as SegmentDownloader,
                    arg1 as String,
                    arg2 as PeerManager
                )
            }

            17 -> {
                val handler = target as CustomTabLoginMethodHandler
                val request = arg1 as LoginClient.Request
                val values = arg2 as Bundle

                // An Ha.j_2 thrown by j, or by the first o call, leads to o being called with a
                // null bundle and the exception.
                try {
                    handler.j(request, values)
                    handler.o(request, values, null)
                } catch (e: Ha.j_2) {
                    handler.o(request, null, e)
                }
            }

            18 -> {
                val handler = target as NativeAppLoginMethodHandler
                val request = arg1 as LoginClient.Request
                val values = arg2 as Bundle

                // Catch clauses are tried in order, so an Ha.r_2 always takes the first branch,
                // which passes the FacebookRequestError's d, a() and b as text. Any other Ha.j_2
                // passes only its message.
                try {
                    handler.j(request, values)
                    handler.p(request, values)
                } catch (e: Ha.r_2) {
                    val error: FacebookRequestError = e.a
                    handler.o(request, error.d, error.a(), error.b.toString())
                } catch (e: Ha.j_2) {
                    handler.o(request, null, e.message, null)
                }
            }

            19 -> {
                // Cases 19 to 22 forward to static helpers of Sentry's replay and scope
                // persistence classes.
                ScreenshotRecorder.a(
                    target as ScreenshotRecorder,
                    arg1 as View,
                    arg2 as ArrayList<Deque<ViewHierarchyNode>>
                )
            }

            20 -> {
                ScreenshotRecorder.b(
                    target as ScreenshotRecorder,
                    arg1 as ViewHierarchyNode,
                    arg2 as View
                )
            }

            21 -> {
                PersistableLinkedList.a(
                    target as PersistableLinkedList<*>,
                    arg1 as ReplayRecording,
                    arg2 as ReplayCache
                )
            }

            22 -> {
                PersistingScopeObserver.b(
                    target as PersistingScopeObserver,
                    arg1 as SpanContext,
                    arg2 as IScope
                )
            }

            23 -> {
                val call = (target as me.k_2).c
                val call2: nh.m_2 = call as nh.m_2
                // Cancellation is read when this runs, not when it was queued. When canceled, arg2
                // is never cast, so any value is accepted.
                val canceled = call2.b.isCanceled
                val callback = arg1 as nh.f_2

                if (canceled) {
                    callback.y(call2, IOException("Canceled"))
                } else {
                    callback.H(call2, arg2 as S_2)
                }
            }

            24 -> {
                // Unlike case 23, arg2 is always reported to y as a failure, whatever the call's
                // cancel state.
                val call = (target as me.k_2).c
                val call2: nh.m_2 = call as nh.m_2
                (arg1 as nh.f_2).y(call2, arg2 as Throwable)
            }

            25 -> {

                val castSession = (target as s9.y_2).a.sessionManager.currentCastSession
                // Nothing happens unless there is a connected current cast session with a remote
                // media client.
                castSession?.takeIf { it.isConnected }?.let { session ->
                    val remoteMediaClient = session.remoteMediaClient

                    if (remoteMediaClient != null) {

                        // arg1 maps the media status, which may be null, to a list of tracks whose
                        // ids form trackInfo.
                        val tracks = (arg1 as vd.k_2<Any?, Any?>)
                            .invoke(remoteMediaClient.mediaStatus) as Iterable<MediaTrack>

                        val trackInfo = ArrayList<Long>(id.p.s0(tracks, 10))
                        for (track in tracks) {
                            trackInfo.add(track.id)
                        }

                        // active tracks not covered by the given track list are kept
                        val activeTrackIds = remoteMediaClient.mediaStatus?.activeTrackIds
                        // Active ids not in trackInfo are kept. For example, active ids [1, 2, 5]
                        // with track ids [2, 3] keep [1, 5], and with no active ids the list
                        // starts empty.
                        val activeTracks: MutableList<Long> = if (activeTrackIds != null) {
                            val remaining = ArrayList<Long>()
                            for (trackId in activeTrackIds) {
                                if (!trackInfo.contains(trackId)) {
                                    remaining.add(trackId)
                                }
                            }
                            id.n_2.x1(remaining)
                        } else {
                            ArrayList()
                        }

                        (arg2 as String?)?.let { Me.w_2.m0(it) }?.let { activeTracks.add(it.toLong()) }

                        // Before this call, a non-null arg2 that Me.w_2.m0 turns into a non-null
                        // value is appended as a Long. The receiver's active tracks are then
                        // replaced by this whole list.
                        remoteMediaClient.setActiveMediaTracks(id.n_2.w1(activeTracks))
                    }
                }
            }

            26 -> {
                // The helper takes its values in reverse field order: list view, event, then
                // fragment.
                BrazeFeedFragment.i(
                    arg2 as ListView,
                    arg1 as FeedUpdatedEvent,
                    target as BrazeFeedFragment
                )
            }

            27 -> {
                val builder = arg1 as ImmutableList.Builder<P2.G_2>
                // The builder is built once and queue.b gets a copy. e and f change only for a
                // non-empty list, so an empty list keeps the previous ones. For [g1, g2], e
                // becomes g1 and f becomes arg2.
                val list = builder.build()
                val streamInformation = (target as w2.O_2).c
                val player = streamInformation.g
                val queue = streamInformation.d

                queue.b = ImmutableList.copyOf(list)
                if (!list.isEmpty()) {
                    queue.e = list[0]
                    queue.f = arg2 as P2.G_2
                }
                // queue.d is created only while it is null, from the player and the queue's b, e
                // and a, and is reused on later runs.
                if (queue.d == null) {
                    queue.d = x2.g_2.b(player, queue.b, queue.e, queue.a)
                }
                // Runs on every delivery with the player's S0(), after b, e and f have been
                // updated.
                queue.d(player.S0())
            }

            else -> {
                // Mirrors the last branch of ArgsRunnable but calls r with an Exception. The
                // Pair's first must be a non-null Int, because the !! throws NullPointerException
                // on null.
                val collector = (target as V_2).b.h
                val pair = arg1 as Pair<*, *>

                collector.r((pair.first as Int?)!!, pair.second as P2.G_2, arg2 as Exception)
            }
        }
    }
}
