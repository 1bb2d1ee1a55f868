/*
 * Runs one of many player operations, picked by an integer index, and returns the result as Any,
 * so one class can be handed to ExoPlayerWrapper.runOnAppThread2. Each branch reads the wrapper's
 * player, timeouts, dispatcherFactory or view fields, and many call n1() on the player before
 * reading its t0 state. Some branches nest further work through runOnAppThread2: case 10 posts a
 * PlayerFlagLambda, and case 22 runs index 1 to get its count. Callers must cast the result to
 * what the chosen index yields, which is Unit for branches that only act.
 */
package app.player6

import app.player.metadata.CustomVideoRenderer
import com.google.common.collect.ImmutableList
import app.util3.L_2
import app.util3.x_2
import timing.w_2
import w2.A_2
import w2.G_2
import w2.d0_2

/**
 * Equals Long.MIN_VALUE + 1; branches 12 and 13 and the default branch use it as the "no time"
 * value, both in checks and as a result.
 */
private const val TIME_UNSET = -9223372036854775807L

/**
 * An action with dynamic returned types.
 *
 * We are passing instances of this class to [ExoPlayerWrapper.runOnAppThread2]
 *
 * @param index Selects the action that [invoke] runs.
 */
internal class PlayerLambda(private val player: ExoPlayerWrapper, private val index: Int) :
    () -> Any {

    /**
     * The value returned is whatever the chosen branch's last expression gives, so the type
     * differs from one index to the next.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> player.player.Q0()
            1 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                // Case 22 reaches this branch through a nested call and uses the size of h as its
                // array length.
                exoPlayer.h.size
            }
            2 -> player.timeouts.e
            3 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                exoPlayer.t0.e
            }
            4 -> player.dispatcherFactory.createDispatcher(
                player.player.t,
                "ExoPlayer app thread dispatcher"
            )
            5 -> player.dispatcherFactory.createDispatcher(
                player.player.m.j,
                "ExoPlayer playback thread dispatcher"
            )
            6 -> {
                val exoPlayer = player.player
                val surface = player.surface
                exoPlayer.n1()
                // The same d1 call runs in case 23 just before surface W is released.
                exoPlayer.d1()
                exoPlayer.g1(surface)
                // Size is 0 without a surface and -1 (unknown) with one.
                val size = if (surface == null) 0 else -1
                exoPlayer.a1(size, size)
                Unit
            }
            7 -> {
                player.player.h1(player.surfaceHolder)
                Unit
            }
            8 -> {
                player.player.i1(player.textureView)
                Unit
            }
            9 -> player.player.F0()
            10 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                exoPlayer.j1(null)
                val positionUs = exoPlayer.t0.s
                p2.c_2(ImmutableList.of())
                // Runs only after j1(null) and the c_2 call, posting the flag lambda back through
                // the wrapper rather than invoking it inline.
                player.runOnAppThread2(PlayerFlagLambda(player, false, 0))
                Unit
            }
            11 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                exoPlayer.t0.o
            }
            12 -> {
                val timeouts = player.timeouts
                var result = TIME_UNSET
                val base = timeouts.m
                if (base != TIME_UNSET) {
                    val step = timeouts.n
                    if (step != TIME_UNSET) {
                        // Both m and n must be set. For example, m = 1000 and n = 200 give 200 * 3
                        // + 1000 = 1600; if either is TIME_UNSET, TIME_UNSET is returned.
                        result = step * 3L + base
                    }
                }
                result
            }
            13 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                val mediaSources = exoPlayer.q
                val size = mediaSources.size
                val removeCount = Math.min(Int.MAX_VALUE, size)
                // Since size is an Int, removeCount always equals size, so every source is
                // targeted and an empty list skips straight to Unit.
                if (size > 0 && removeCount != 0) {
                    val oldInfo = exoPlayer.t0
                    // Window index, position and count are read from t0 before D is incremented
                    // and c1 runs, so the new timeline is compared with the pre-removal state.
                    val oldWindowIndex = exoPlayer.T0(oldInfo)
                    val oldPositionMs = exoPlayer.M0(oldInfo)
                    val oldCount = mediaSources.size
                    exoPlayer.D++
                    exoPlayer.c1(removeCount)
                    val newTimeline = d0_2(mediaSources, exoPlayer.H)
                    val oldTimeline = oldInfo.a
                    // When both timelines are non-empty, the period uid at the old position is
                    // sought in the new timeline. If it is missing (-1), G_2.S picks a replacement
                    // window whose l value, converted by w_2.c0, becomes the position; if none is
                    // found, -1 with TIME_UNSET is used.
                    val pair = if (!oldTimeline.p() && !newTimeline.p()) {
                        val periodPositionUs = w_2.Q(oldPositionMs)
                        val oldPair = oldTimeline.i(
                            exoPlayer.b as L_2,
                            exoPlayer.p_2,
                            oldWindowIndex,
                            periodPositionUs
                        )
                        val periodUid = oldPair.first
                        if (newTimeline.b(periodUid) == -1) {
                            val newWindowIndex = G_2.S(
                                exoPlayer.b as L_2,
                                exoPlayer.p_2,
                                0,
                                false,
                                periodUid,
                                oldTimeline,
                                newTimeline
                            )
                            if (newWindowIndex != -1) {
                                val window = exoPlayer.b as L_2
                                newTimeline.m(newWindowIndex, window, 0L)
                                exoPlayer.Z0(newTimeline, newWindowIndex, w_2.c0(window.l))
                            } else {
                                exoPlayer.Z0(newTimeline, -1, TIME_UNSET)
                            }
                        } else {
                            oldPair
                        }
                    } else {
                        // If either timeline is empty, only a switch from non-empty to empty
                        // passes -1 and TIME_UNSET. If both are empty, the old window index and
                        // position are kept.
                        val becameEmpty = !oldTimeline.p() && newTimeline.p()
                        exoPlayer.Z0(
                            newTimeline,
                            if (!becameEmpty) oldWindowIndex else -1,
                            if (!becameEmpty) oldPositionMs else TIME_UNSET
                        )
                    }
                    var newInfo = exoPlayer.Y0(oldInfo, newTimeline, pair)
                    val state = newInfo.e
                    // Forces state 4 when the state is neither 1 nor 4, all sources were removed
                    // and the old window index is at or past the new window count. For example,
                    // removing 3 of 3 sources with oldWindowIndex 2 against o() = 0 qualifies.
                    if (state != 1 && state != 4 && removeCount > 0 && removeCount == oldCount &&
                        oldWindowIndex >= newInfo.a.o()
                    ) {
                        newInfo = A_2.X0(newInfo, 4)
                    }
                    val shuffleOrder = exoPlayer.H
                    val handler = exoPlayer.m.h
                    val message = q2.u_2.b()
                    // The Android message carries what = 20, arg1 = 0, arg2 = removeCount and obj
                    // = the shuffle order H.
                    message.a = handler.a.obtainMessage(20, 0, removeCount, shuffleOrder)
                    message.b()
                    // The third argument is true when newInfo's period uid differs from that of
                    // the t0 held before this call.
                    exoPlayer.l1(
                        newInfo,
                        0,
                        newInfo.b.a != exoPlayer.t0.b.a,
                        4,
                        exoPlayer.R0(newInfo),
                        -1
                    )
                }
                Unit
            }
            14 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                val renderers = ArrayList<CustomVideoRenderer>()
                // Re-reads player.player for each index and keeps only renderers whose b is 2 and
                // that are CustomVideoRenderer instances, so the list can be empty.
                for (rendererIndex in 0 until exoPlayer.h.size) {
                    val current = player.player
                    current.n1()
                    val renderer = current.h[rendererIndex].takeIf { it.b == 2 } as? CustomVideoRenderer
                    if (renderer != null) {
                        renderers.add(renderer)
                    }
                }
                renderers
            }
            15 -> player.player.U0()
            16 -> player.player.S0()
            17 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                exoPlayer.t0.l
            }
            18 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                exoPlayer.t0.i.d
            }
            19 -> {
                player.player.b1()
                Unit
            }
            20 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                exoPlayer.t0.e
            }
            21 -> {
                val exoPlayer = player.player
                exoPlayer.n1()
                val positionMs: Long
                // When W0() is false there are three outcomes: v0 for an empty timeline, the n
                // value of window P0() when the d values of k and b differ, or a period-based
                // position computed below.
                if (exoPlayer.W0()) {
                    val info = exoPlayer.t0
                    positionMs = if (info.k == info.b) w_2.c0(exoPlayer.t0.q) else exoPlayer.U0()
                } else {
                    exoPlayer.n1()
                    if (exoPlayer.t0.a.p()) {
                        positionMs = exoPlayer.v0
                    } else {
                        val info = exoPlayer.t0
                        if (info.k.d != info.b.d) {
                            positionMs = w_2.c0(info.a.m(exoPlayer.P0(), exoPlayer.b as L_2, 0L).n)
                        } else {
                            val bufferedPositionUs = info.q
                            var contentPositionUs = 0L
                            if (exoPlayer.t0.k.b()) {
                                val loadingInfo = exoPlayer.t0
                                // If k.b() holds, the position comes from the period's d(k.b)
                                // rather than the buffered q. Either way the period's e is added
                                // before w_2.c0, e.g. 5_000_000 + 1_000_000 gives c0(6_000_000).
                                contentPositionUs = loadingInfo.a.g(loadingInfo.k.a, exoPlayer.p_2).d(exoPlayer.t0.k.b)
                            } else {
                                contentPositionUs = bufferedPositionUs
                            }
                            val loadingInfo = exoPlayer.t0
                            val timeline = loadingInfo.a
                            val periodUid = loadingInfo.k.a
                            val period = exoPlayer.p_2
                            // The return value of g is discarded, and e is then read from p_2, the
                            // object passed in, so this call must stay before the read.
                            timeline.g(periodUid, period)
                            positionMs = w_2.c0(contentPositionUs + period.e)
                        }
                    }
                }
                positionMs
            }
            22 -> {
                (0 until (player.runOnAppThread2(PlayerLambda(player, 1)) as Number).toInt()).map { rendererIndex ->
                    val exoPlayer = player.player
                    exoPlayer.n1()
                    exoPlayer.h[rendererIndex]
                }.toTypedArray()
            }
            23 -> {
                val exoPlayer = player.player
                // The log line holds the player's identity hash in hex, w_2.b and the registered
                // modules from x_2.b, read under a lock on x_2's class, and is logged with the tag
                // ExoPlayerImpl.
                val builder = StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(exoPlayer)))
                    .append(" [AndroidXMedia3/1.6.1] [")
                    .append(w_2.b).append("] [")
                x_2.a
                val registeredModules = synchronized(x_2::class.java) {
                    x_2.b
                }
                q2.b_2.s("ExoPlayerImpl", builder.append(registeredModules).append("]").toString())
                exoPlayer.n1()
                exoPlayer.y.j(false)
                exoPlayer.z.f(false)
                exoPlayer.A.f(false)
                val playbackInternal = exoPlayer.m
                // Under m's lock, when D is false and thread j is alive, 7 is sent to h, y0 is
                // called with a q_2 and t, and D becomes the result. An already-set D or a dead
                // thread counts as true.
                val released = synchronized(playbackInternal) {
                    if (!playbackInternal.D && playbackInternal.j.thread.isAlive) {
                        playbackInternal.h.e(7)
                        playbackInternal.y0(P2.q_2(playbackInternal, 5), playbackInternal.t)
                        playbackInternal.D
                    } else {
                        true
                    }
                }
                // Only when that result is false is h(10, ...) queued on n, which happens before
                // e() is called.
                if (!released) {
                    exoPlayer.n.h(10, m3.g_2(24))
                }
                exoPlayer.n.e()
                exoPlayer.k.a.removeCallbacksAndMessages(null)
                exoPlayer.u.e(exoPlayer.s_3)
                val info = exoPlayer.t0
                // Each step reassigns t0 and builds on the previous one: a() if p is set, then X0
                // with state 1, then c(b), and finally q set to s and r set to 0.
                if (info.p) {
                    exoPlayer.t0 = info.a()
                }
                val idleInfo = A_2.X0(exoPlayer.t0, 1)
                exoPlayer.t0 = idleInfo
                val resetInfo = idleInfo.c(idleInfo.b)
                exoPlayer.t0 = resetInfo
                resetInfo.q = resetInfo.s
                exoPlayer.t0.r = 0L
                val collector = exoPlayer.s_3
                val handler = collector.h
                q2.b_2.k(handler)
                handler.c(com.google.android.exoplayer2.analytics.h_2(collector, 19))
                exoPlayer.d1()
                val surface = exoPlayer.W
                // W is released and cleared only when it is set, so a second run finds null and
                // skips it.
                if (surface != null) {
                    surface.release()
                    exoPlayer.W = null
                }
                p2.c_2.b
                Unit
            }
            else -> {
                // Any index outside 0..23 lands here. With a non-empty timeline and a window whose
                // f is set, it returns w_2.C(g) - f - M0, e.g. 10_000 - 2_000 - 5_000 = 3_000;
                // otherwise it returns TIME_UNSET.
                val exoPlayer = player.player
                val timeline = exoPlayer.S0()
                var offset = TIME_UNSET
                if (!timeline.p()) {
                    val windowIndex = exoPlayer.P0()
                    val window = exoPlayer.b as L_2
                    if (timeline.m(windowIndex, window, 0L).f != TIME_UNSET) {
                        val liveOffset = w_2.C(window.g) - window.f
                        exoPlayer.n1()
                        offset = liveOffset - exoPlayer.M0(exoPlayer.t0)
                    }
                }
                offset
            }
        }
    }
}
