/*
 * Runs one of twenty-nine numbered bodies, chosen by kind, against the single subject captured at
 * construction, so one class serves many unrelated call sites. Each body casts subject to the type
 * it expects, so pairing a kind with a subject of another type throws ClassCastException on
 * invoke. Side-effect bodies return Unit, and the others return a value that the caller must cast.
 * Any kind outside 0 to 28, negative ones included, falls through to the paging check at the end.
 * Nothing is kept between calls except what a body writes into subject.
 */
package app.ui.compose3

import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import app1001.common.domain.model.subscription.PremiumContentType
import java.io.File
import kotlin.jvm.internal.Lambda
import mobile.ui.modular.base.PagingPlaceholderKey
import tv.app1001.android.R

// Shared no-argument callback; kind selects which body runs against subject.
class BranchedAction(@JvmField val subject: Any?, @JvmField val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Discards owner and stores state as subject with kind 26, so invoke runs the body that checks
     * state.a; owner is never read.
     */
    constructor(owner: Q.B1_2, state: Q.I0_2) : this(state, 26)

    /**
     * The result type depends on kind: Unit for side effects, an Int or null for kind 2, true for
     * kinds 18 and 19, a Boolean for the fallback, and objects for the rest.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            (subject as NullableHolder).value = null
            Unit
        }
        1 -> {
            val toggle = subject as J.d_2
            // Passes the negation of t to u, so t true calls u(false); t itself is not changed
            // here.
            toggle.u.invoke(!toggle.t)
            Unit
        }
        2 -> {
            val contentType = subject as PremiumContentType
            // The checks run in this order and the first match wins, so third-party content takes
            // its icon from thirdPartyContentType before any fixed logo is tried; a type that
            // matches none returns null.
            if (contentType.isThirdPartyContent()) contentType.thirdPartyContentType().iconRes
            else if (contentType.isStarzplay()) R.drawable.starzplay_logo
            else if (contentType.isWide()) R.drawable.wide_logo_transparent
            else if (contentType.isOneThousandOne()) R.drawable.logo_1001_transparent
            else if (contentType.isAlsharqiya()) R.drawable.logo_alsharqiya_transparent
            else if (contentType.isLaliga()) R.drawable.ic_laliga
            else if (contentType.isRotana()) R.drawable.rotana_logo
            else null
        }
        3 -> {
            (subject as Jg.e_2).invoke()
            Unit
        }
        4 -> {
            val builtIns = subject as Kd.j_2
            // f works as a one-shot initializer: a missing f raises AssertionError, and because f
            // is cleared after use, a second invoke on the same subject also throws.
            val initializer = builtIns.f
                ?: throw AssertionError("JvmBuiltins instance has not been initialized properly")
            val settings = initializer.invoke() as Kd.i_2
            // f is cleared only after invoke returns, so if the initializer throws, f stays set
            // and a later call runs it again.
            builtIns.f = null
            settings
        }
        5 -> {
            // Returns subject itself; the cast only checks its type.
            subject as S0.g_2
        }
        6 -> {
            m0.f_2.f(subject as x.k_2)
            Unit
        }
        7 -> {
            (subject as L.a0_2).d()
        }
        8 -> {
            L.C0_2(subject as y.l0_2, 0.0f)
        }
        9 -> {
            f1.j_2((subject as f1.k_2).b())
        }
        10 -> {
            L3.J_2()
        }
        11 -> {
            ((subject as Ld.M_2).b as Function1<Any?, Any?>).invoke(Be.g_2.a) as te.n_2
        }
        12 -> {
            // The result is built by chaining plus: first the combination of a fresh Re.O0_2 with
            // a W0.n_2 keyed by Re.E_2.a, then the subject's a, then an element named by the fixed
            // string.
            val job = Re.O0_2(null)
            val handlerKey = Re.E_2.a
            x7.a_2.L(job, W0.n_2(handlerKey, 1)).plus((subject as Mb.e_2).a)
                .plus(Re.G_2("ktor-okhttp-context"))
        }
        13 -> {
            val annotated = subject as Md.j_2
            annotated.a.i(annotated.b).i()
        }
        14 -> {
            // Looks up the input method service through the context of the view held in a.
            val systemService = ((subject as N.q_2).a as View).context.getSystemService("input_method")
            systemService as InputMethodManager
        }
        15 -> {
            // Per the platform contract, fullEditor false marks the connection as not backed by a
            // full text editor.
            BaseInputConnection((subject as N.w_2).a, false)
        }
        16 -> {
            ((subject as ec.i_2) as ec.h_2).readFrom()
        }
        17 -> {
            (subject as J9.d_2).invoke(c5.a_2.a)
            Unit
        }
        18 -> {
            val target = subject as O.h_2
            // The field is cleared before x runs, so x sees it as null; this body and kind 19 both
            // return true.
            target.p_2 = null
            O.h_2.x(target)
            true
        }
        19 -> {
            val target = subject as O.k_2
            target.l_2 = null
            O.k_2.x(target)
            true
        }
        20 -> {
            val typeAlias = subject as Od.e_2
            val aliasDescriptor = typeAlias as ye.r_2
            // A null M0 gives an empty list without looking at any constructor.
            val classDescriptor = aliasDescriptor.M0()
            if (classDescriptor == null) {
                emptyList<Any?>()
            } else {
                val result = ArrayList<Any?>()
                // Each constructor is converted on its own, and one that fails substitution or
                // value-parameter mapping is left out, so the result can be shorter than d().
                for (item in classDescriptor.d()) {
                    val constructor = item as Od.k_2
                    var created: Od.w_2? = null
                    val storageManager = typeAlias.f
                    // The substitutor is rebuilt from N0 for every constructor.
                    val substitutor = if (aliasDescriptor.M0() == null) null else Ae.b0_2.d(aliasDescriptor.N0())
                    if (substitutor != null) {
                        val substituted = constructor.c_3(substitutor)
                        if (substituted != null) {
                            val original = constructor as Od.w_2
                            val aliasConstructor: Od.w_2 = Od.S_2(
                                storageManager, typeAlias, substituted, null,
                                (constructor as M6.a_2).annotations, original.kind, typeAlias.source
                            )
                            val valueParameters = Od.w_2.Q0(aliasConstructor, original.z(), substitutor, false, false, null)
                            if (valueParameters != null) {
                                val returnType = Ae.c_2.y(Ae.c_2.j((substituted as Od.w_2).h_3.u0()), aliasDescriptor.i())
                                val dispatchReceiver = original.k
                                val noAnnotations = Md.g_2.a
                                val dispatchReceiverParameter = if (dispatchReceiver != null) {
                                    me.l.k(aliasConstructor, substitutor.g(dispatchReceiver.type, Ae.h0_2.INVARIANT), noAnnotations)
                                } else {
                                    null
                                }
                                val owner = aliasDescriptor.M0()
                                val contextReceivers = if (owner != null) {
                                    // Context receivers are renamed by position with je.g_2.b as
                                    // the prefix, so the receiver at index 2 gets that prefix
                                    // followed by _2.
                                    original.j0().mapIndexed { index, parameter ->
                                        val receiver = parameter as Od.x_2
                                        val type = substitutor.g(receiver.type, Ae.h0_2.INVARIANT)
                                        val receiverValue = ue.a_2(owner, type, (receiver.M0() as ue.a_2).K0())
                                        Od.x_2(owner, receiverValue, noAnnotations, je.f_2.e("${je.g_2.b}_$index"))
                                    }
                                } else {
                                    emptyList()
                                }
                                aliasConstructor.R0(
                                    dispatchReceiverParameter, null, contextReceivers, typeAlias.k(),
                                    valueParameters, returnType, Ld.y_2.FINAL, typeAlias.g
                                )
                                // Only a fully built constructor reaches created; a null at any
                                // earlier step leaves it null and the item is skipped.
                                created = aliasConstructor
                            }
                        }
                    }
                    if (created != null) {
                        result.add(created)
                    }
                }
                result
            }
        }
        21 -> {
            (subject as Od.U_2).m.value as List<*>
        }
        22 -> {
            // The file comes from the subject's a_4 producer, which is called once per invoke.
            val file = ((subject as P1.F_2).a_4 as Function0<*>).invoke() as File
            val absolutePath = file.absolutePath
            // The active-path set j is static and guarded by lock k, so calls for the same
            // absolute path run one at a time, and the second fails the check with
            // IllegalStateException until the path is removed from j.
            synchronized(P1.F_2.k) {
                val activeFiles = P1.F_2.j
                check(!activeFiles.contains(absolutePath)) {
                    "There are multiple DataStores active for the same file: " + file +
                        ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                }
                activeFiles.add(absolutePath)
            }
            file
        }
        23 -> {
            (subject as Pb.s_2).c
        }
        24 -> {
            (subject as Pf.F_2).invoke()
            Unit
        }
        25 -> {
            Q.B0_2.a(subject as Q.B0_2).c0(Q.A0_2.c)
        }
        26 -> {
            val state = subject as Q.I0_2
            // Nothing happens while state.a is null; otherwise A0 runs on b first, then p runs on
            // the scope's b only when both the scope and its b exist.
            if (state.a != null) {
                id.t_2.A0(state.b, Q.r_2(null, 10))
                val scope = state.c
                if (scope != null) {
                    scope.b?.p(scope, null)
                }
            }
            Unit
        }
        27 -> {
            ((subject as Q.l0_2).i as W.H0_2).value as Map<*, *>
        }
        28 -> {
            val dispatcher = subject as Q0.a_2
            // g is cleared before dispatch, and the trace section is closed in finally so an
            // exception from a() cannot leave it open.
            dispatcher.g = null
            Trace.beginSection("OnPositionedDispatch")
            try {
                dispatcher.a()
            } finally {
                Trace.endSection()
            }
            Unit
        }
        else -> {
            val pagingState = subject as F.z_2
            // Items with placeholder keys are skipped, so only the last real loaded item counts.
            val lastLoaded = (pagingState.b().l as List<F.q_2>).lastOrNull { it.b !is PagingPlaceholderKey }
            if (lastLoaded == null) {
                false
            } else {
                // True when that item's a is within two of o: with o 20, an a of 18 gives true and
                // 17 gives false. With no real loaded item the result is false.
                lastLoaded.a >= pagingState.b().o - 2
            }
        }
    }
}
