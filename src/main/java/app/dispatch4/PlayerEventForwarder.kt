/*
 * Forwards an incoming event to one receiver fixed at construction, with the integer kind deciding
 * how the event is cast and which operation it triggers. Kinds 0 and 1 prepare a source or chat
 * view model and then hand a launch block built from the event's fields to J_2.D. Every other kind
 * casts the receiver to X6.e_2 and either calls one of its static helpers or updates its fields
 * directly. Each branch casts the event to a specific type, so an instance must only receive
 * events of the type its kind expects, or the cast throws.
 */
package app.dispatch4

import E7.E_2
import E7.G_2
import E7.H0_2
import E7.K0_2
import E7.N0_2
import E7.R0_2
import E7.T_2
import E7.X0_2
import E7.X_2
import E7.Y_2
import E7.Z_2
import E7.a0_2
import E7.e0_2
import E7.f0_2
import E7.i0_2
import E7.j0_2
import E7.k0_2
import E7.o0_2
import E7.w0_2
import Re.J_2
import android.util.Log
import androidx.lifecycle.U_2
import app.dispatch.SourceEvent
import app.dispatch.SourceLaunchBlock
import app.dispatch.SourceViewModel
import app.flow.dispatch.ChatEvent
import app.flow.dispatch.ChatLaunchBlock
import app.flow.dispatch.ChatViewModel
import io.sentry.android.core.SentryLogcatAdapter

/**
 * Bound event handlers: [kind] selects the handler, and [target] is the view model or
 * player adapter that receives the event.
 */
class PlayerEventForwarder(
    private val kind: Int,
    private val target: Any,
) : (Any?) -> Unit {
    /**
     * Nothing is returned and every effect lands on the receiver. Exceptions escape to the caller
     * except in kinds 5, 13 and 28, which catch and log them.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val evt = p1 as SourceEvent
                val vm = target as SourceViewModel
                if (evt is SourceEvent) {
                    // The view model's prepareLaunch is called before the launch block is created
                    // and handed off.
                    vm.prepareLaunch()
                    // The block captures the view model and the event's first, second and third
                    // values, and the remaining arguments are passed as written.
                    J_2.D(U_2.j(vm), null, null, SourceLaunchBlock(vm, evt.first, evt.second, evt.third, null), 3)
                }
            }
            1 -> {
                val evt = p1 as ChatEvent
                val vm = target as ChatViewModel
                if (evt is ChatEvent) {
                    vm.prepareLaunch()
                    // Follows the same pattern as kind 0, but the chat launch block carries only
                    // the event's single value.
                    J_2.D(U_2.j(vm), null, null, ChatLaunchBlock(vm, evt.value, null), 3)
                }
            }
            2 -> {
                // The cast result is not used. The cast only checks the event type before the
                // receiver's helper is called without an event argument.
                p1 as Y_2
                X6.e_2.l(target as X6.e_2)
            }
            3 -> {
                val event = p1 as o0_2
                X6.e_2.t(target as X6.e_2, event)
            }
            4 -> {
                val event = p1 as E7.q_2
                X6.e_2.h(target as X6.e_2, event)
            }
            5 -> {
                val event = p1 as E_2
                val adapter = target as X6.e_2
                try {
                    // Adds the event's b value to the receiver's running m. Any exception is
                    // logged with its message through the Sentry logcat adapter and is not
                    // rethrown, so the caller never sees it.
                    adapter.m += event.b
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("BitmovinPlayerAdapter", e.message, e)
                }
            }
            6 -> {
                val event = p1 as R0_2
                X6.e_2.x(target as X6.e_2, event)
            }
            7 -> {
                p1 as w0_2
                X6.e_2.u(target as X6.e_2)
            }
            8 -> {
                val event = p1 as H0_2
                X6.e_2.v(target as X6.e_2, event)
            }
            9 -> {
                p1 as E7.C_2
                X6.e_2.i(target as X6.e_2)
            }
            10 -> {
                val event = p1 as G_2
                val adapter = target as X6.e_2
                // The debug log is written only when r7.e_2.a equals V6.a_2.DEBUG, and the error
                // handling below runs either way.
                if (r7.e_2.a == V6.a_2.DEBUG) {
                    Log.d("BitmovinPlayerAdapter", "onPlayerError")
                }
                // Kinds 10 and 11 both convert their event with U1.q_2.x and pass the result to
                // the receiver's B. After logging, player and source errors therefore take the
                // same path.
                adapter.B(U1.q_2.x(event))
            }
            11 -> {
                val event = p1 as K0_2
                val adapter = target as X6.e_2
                if (r7.e_2.a == V6.a_2.DEBUG) {
                    Log.d("BitmovinPlayerAdapter", "onSourceError")
                }
                adapter.B(U1.q_2.x(event))
            }
            12 -> {
                p1 as N0_2
                val adapter = target as X6.e_2
                if (r7.e_2.a == V6.a_2.DEBUG) {
                    Log.d("BitmovinPlayerAdapter", "On Source Loaded")
                }
                // Kind 12 only clears the receiver's n flag, after the optional debug log.
                adapter.n = false
            }
            13 -> {
                p1 as E7.f_2
                val adapter = target as X6.e_2
                try {
                    // d is called on adapter.b with q7.i_2.d and the position from adapter.z(),
                    // and k is reset to 0L only after that call returns. If either call throws, k
                    // keeps its old value and the exception is logged.
                    val stateMachine = adapter.b
                    val position = adapter.z()
                    stateMachine.d(q7.i_2.d, position)
                    stateMachine.k = 0L
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("BitmovinPlayerAdapter", e.message, e)
                }
            }
            14 -> {
                p1 as E7.e_2
                X6.e_2.g(target as X6.e_2)
            }
            15 -> {
                p1 as k0_2
                X6.e_2.s(target as X6.e_2)
            }
            16 -> {
                val event = p1 as a0_2
                X6.e_2.n(target as X6.e_2, event)
            }
            17 -> {
                p1 as X0_2
                X6.e_2.w(target as X6.e_2)
            }
            18 -> {
                p1 as X_2
                X6.e_2.k(target as X6.e_2)
            }
            19 -> {
                p1 as Z_2
                X6.e_2.m(target as X6.e_2)
            }
            20 -> {
                val event = p1 as T_2
                X6.e_2.j(target as X6.e_2, event)
            }
            21 -> {
                p1 as i0_2
                X6.e_2.q(target as X6.e_2)
            }
            22 -> {
                p1 as f0_2
                X6.e_2.p(target as X6.e_2)
            }
            23 -> {
                p1 as e0_2
                X6.e_2.o(target as X6.e_2)
            }
            24 -> {
                p1 as j0_2
                X6.e_2.r(target as X6.e_2)
            }
            25 -> {
                // Kinds 25 to 28 repeat the handling of kinds 2 to 5 exactly, with the same event
                // types and receiver calls.
                p1 as Y_2
                X6.e_2.l(target as X6.e_2)
            }
            26 -> {
                val event = p1 as o0_2
                X6.e_2.t(target as X6.e_2, event)
            }
            27 -> {
                val event = p1 as E7.q_2
                X6.e_2.h(target as X6.e_2, event)
            }
            28 -> {
                val event = p1 as E_2
                val adapter = target as X6.e_2
                try {
                    adapter.m += event.b
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("BitmovinPlayerAdapter", e.message, e)
                }
            }
            else -> {
                // Every kind not matched above, including any negative number or any number above
                // 28, lands here and is handled like kind 6, so the event must be an R0_2.
                val event = p1 as R0_2
                X6.e_2.x(target as X6.e_2, event)
            }
        }
    }
}
