/*
 * Defers one of several callback deliveries. Each instance holds a target, an object argument, an
 * int argument and a type code, and run() casts the fields as that code demands before forwarding
 * them. Nothing is checked at construction, so a wrong pairing of type and arguments only fails
 * with ClassCastException once run() executes. Any type outside 0 to 6 falls to the last branch.
 */
package app.dispatch

import C2.r_2
import C2.s_2

import android.content.Intent
import android.content.IntentSender
import android.util.Pair

import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.ListenerSet

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

import w2.V_2

class ArgsRunnable(
    val target: Any?,
    val arg1: Any?,
    val arg2: Int,
    val type: Int
) : Runnable {

    /**
     * Takes the int before the object argument and only reorders them into the primary
     * constructor, so both call orders produce the same fields.
     */
    constructor(target: Any?, arg2: Int, arg1: Any?, type: Int) : this(target, arg1, arg2, type)

    override fun run() {
        when (type) {
            0 -> {
                val info = target as r_2
                (arg1 as s_2).t(
                    info.a,
                    info.b,
                    arg2
                )
            }

            1 -> {
                ((target as P2.r_2).c as T3.c_2).a(arg2, arg1 as Serializable)
            }

            2 -> {
                DrmSessionEventListener.EventDispatcher.d(
                    target as DrmSessionEventListener.EventDispatcher,
                    arg1 as DrmSessionEventListener,
                    arg2
                )
            }

            3 -> {
                ListenerSet.a(
                    target as CopyOnWriteArraySet<*>,
                    arg2,
                    arg1 as ListenerSet.Event<*>
                )
            }

            4 -> {
                // The result is cast to Serializable before the key lookup, so a value that is not
                // Serializable throws even when arg2 maps to no key.
                val result = (arg1 as T8.l).b as Serializable
                val registry: h.i_2 = target as e.j_2
                val key = registry.a[arg2] as String?
                if (key != null) {
                    val holder = registry.e[key] as h.e_2?
                    val callback = holder?.a
                    // With a callback present, it runs only if the key was still in set d.
                    // Removing the key there means one entry in d receives at most one result.
                    if (callback == null) {
                        // no callback registered yet: keep the result pending
                        registry.g.remove(key)
                        registry.f.put(key, result)
                    } else if (registry.d.remove(key)) {
                        (callback as h.a_2<Any?>).a(result)
                    }
                }
            }

            5 -> {
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        arg1 as IntentSender.SendIntentException
                    )

                (target as e.j_2).a(arg2, 0, intent)
            }

            6 -> {
                (target as CopyOnWriteArraySet<q2.k_2<*>>).forEach {
                    // Entries whose d is set are skipped. For the rest, an arg2 of -1 skips only
                    // the b.a call, while c is still set and arg1 still receives the entry's a.
                    if (!it.d) {
                        if (arg2 != -1) {
                            it.b.a(arg2)
                        }
                        it.c = true
                        (arg1 as q2.i_2<Any?>).invoke(it.a)
                    }
                }
            }

            else -> {
                // The Pair's first must be a non-null Int, since the !! below throws
                // NullPointerException on null.
                val collector = (target as V_2).b.h
                val pair = arg1 as Pair<*, *>

                collector.t((pair.first as Int?)!!, pair.second as P2.G_2, arg2)
            }
        }
    }
}
