/*
 * Packs eight composable bodies into one class: invoke switches on kind and casts two untyped
 * slots back to the types that body needs, alongside the enabled flag. Kinds 0, 4 and 6 emit
 * content and return Unit; kinds 1, 2, 5 and the fallback return a modifier, and kind 3 returns a
 * color. Each of those non-content kinds opens a U group on the composer and closes it with
 * q(false) before returning. Kinds 2, 3 and 5 pick colors or thickness from enabled and a boolean
 * state that A6.h_2.x reads from the interaction source.
 */
package app.splash

import I0.A0_2
import L.C0_2
import Q.j0_2
import Q.w2_2
import T.S0_2
import T.V0_2
import T.w0_2
import Ue.c0_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app1001.common.domain.model.cms.ApplicationStatus
import appstate.AppState
import app.action.g1_2
import p0.T_2
import s.D_2
import screens.SplashScreens
import status.StatusScreens
import w.b0_2
import y.l0_2

class SplashComposableLambda : Function3<Any?, Composer, Int, Any?> {
    /**
     * Chooses the body in invoke; four constructors fix it to 0, 2, 5 or 7, and 7 reaches the
     * fallback branch.
     */
    val kind: Int
    /**
     * Its type depends on kind, such as a callback for kinds 0 and 7 or a scroller position for
     * kind 1; a value of the wrong type fails with ClassCastException at the cast in invoke.
     */
    val slot1: Any?
    val enabled: Boolean
    /**
     * Cast per kind in the same way, e.g. colors for kinds 2, 4 and 5 and the click label for kind
     * 7.
     */
    val slot2: Any?

    constructor(interactionSource: A.k_2?, enabled: Boolean, colors: S0_2?) {
        kind = 5
        slot1 = interactionSource
        this.enabled = enabled
        slot2 = colors
    }

    constructor(slot1: Any?, slot2: Any?, enabled: Boolean, kind: Int) {
        this.kind = kind
        this.slot1 = slot1
        this.slot2 = slot2
        this.enabled = enabled
    }

    /**
     * Unlike the constructor above, the interaction source comes third here yet still lands in the
     * second slot.
     */
    constructor(slot1: Any?, enabled: Boolean, interactionSource: A.k_2?, kind: Int) {
        this.kind = kind
        this.slot1 = slot1
        this.enabled = enabled
        slot2 = interactionSource
    }

    constructor(first: Function0<*>?, second: Function0<*>?, enabled: Boolean) {
        kind = 0
        this.enabled = enabled
        slot1 = first
        slot2 = second
    }

    constructor(enabled: Boolean, interactionSource: A.l?, colors: j0_2?) {
        kind = 2
        this.enabled = enabled
        slot1 = interactionSource
        slot2 = colors
    }

    constructor(enabled: Boolean, label: String?, onClick: Function0<*>?) {
        kind = 7
        this.enabled = enabled
        slot2 = label
        // Label in the second slot and onClick in the first match the casts made by the fallback
        // branch.
        slot1 = onClick
    }

    override fun invoke(p1: Any?, composer: Composer, changed: Int): Any? {
        when (kind) {
            0 -> {
                SplashScreens.SplashRouteContent(null, enabled, slot1 as Function0<*>?, slot2 as Function0<*>?, composer, 0)
                return Unit
            }
            1 -> {
                val composerImpl = composer as W.o_2
                composerImpl.U(805428266)
                val rtl = if (composerImpl.k(A0_2.n) == f1.m_2.Rtl) 1 else 0
                val scrollerPosition = slot1 as C0_2
                val orientation = scrollerPosition.f
                // True for a vertical orientation, or for any orientation when rtl is 0; only a
                // non-vertical scroller under Rtl gets false.
                val reverseDirection = orientation.value as l0_2 == l0_2.Vertical || rtl == 0
                val positionChanged = composerImpl.g(scrollerPosition)
                var onDelta = composerImpl.I()
                // The delta callback is rebuilt and stored with f0 when g reports the position
                // changed or I() yields Composer.Empty.
                if (positionChanged || onDelta == Composer.Empty) {
                    onDelta = Jb.i_2(scrollerPosition, 3)
                    composerImpl.f0(onDelta)
                }
                val latestOnDelta = androidx.compose.runtime.b_2.k(onDelta as Function1<*, *>, composerImpl)
                var draggableState = composerImpl.I()
                // The draggable state is created only when I() yields Composer.Empty, not when the
                // position changes, and it is built from the b_2.k wrapper rather than from
                // onDelta directly.
                if (draggableState == Composer.Empty) {
                    val deltaHandler = Cg.m_2(latestOnDelta, 24)
                    val created = y.q_2(deltaHandler)
                    composerImpl.f0(created)
                    draggableState = created
                }
                val dragState = draggableState as y.H0_2
                // Unlike ||, or evaluates both sides, so g runs for the drag state and the
                // scroller position each time.
                val stateChanged = composerImpl.g(dragState) or composerImpl.g(scrollerPosition)
                var dragLogic = composerImpl.I()
                if (stateChanged || dragLogic == Composer.Empty) {
                    dragLogic = L.A0_2(dragState, scrollerPosition)
                    composerImpl.f0(dragLogic)
                }
                // Dragging is only possible while enabled and with something to scroll
                val modifier = androidx.compose.foundation.gestures.a_2.b(dragLogic as L.A0_2,
                        orientation.value as l0_2, enabled && scrollerPosition.b.k() != 0.0f, reverseDirection,
                        slot2 as A.l?)
                composerImpl.q(false)
                return modifier
            }
            2 -> {
                val composerImpl = composer as W.o_2
                composerImpl.U(1398930845)
                val interactionSource = slot1 as A.l?
                val focusedState = A6.h_2.x(interactionSource, composerImpl, 0)
                val colors = slot2 as j0_2
                val isEnabled = enabled
                val colorState = colors.c(isEnabled, false, interactionSource, composerImpl, 0)
                val focused = focusedState.value as Boolean
                val unfocusedThickness = w2_2.d
                // Focused fields target w2_2.e and others w2_2.d; enabled fields move to the
                // target through v.h_2.a, while disabled ones stay at w2_2.d.
                val targetThickness = if (focused) w2_2.e else unfocusedThickness
                val thicknessState = if (isEnabled) {
                    composerImpl.U(772641254)
                    val animated = v.h_2.a(targetThickness, v.e_2.r(150, 0, null, 6), composerImpl, 48, 12)
                    composerImpl.q(false)
                    animated
                } else {
                    composerImpl.U(772737540)
                    val fixed = androidx.compose.runtime.b_2.k(f1.f_2(unfocusedThickness), composerImpl)
                    composerImpl.q(false)
                    fixed
                }
                // Thickness and color are merged into one w.v_2, whose width and the value itself
                // feed Mg.b_2 for the draw modifier.
                val stroke = androidx.compose.runtime.b_2.k(w.v_2((thicknessState.value as f1.f_2).a,
                        T_2((colorState.value as p0.r_2).a)), composerImpl).value as w.v_2
                val strokeWidth = stroke.a
                val modifier = androidx.compose.ui.draw.a_2.c(Modifier, Mg.b_2(strokeWidth, stroke, 1))
                composerImpl.q(false)
                return modifier
            }
            3 -> {
                val composerImpl = composer as W.o_2
                composerImpl.U(-1272940975)
                val colors = slot1 as j0_2
                composerImpl.U(727091888)
                val pressedState = A6.h_2.x(slot2 as A.k_2?, composerImpl, 0)
                // Disabled gives r, enabled and pressed gives p, enabled and not pressed gives q;
                // two U groups open here and two q(false) calls close them.
                val color = if (!enabled) colors.r else if (pressedState.value as Boolean) colors.p else colors.q
                val colorState = androidx.compose.runtime.b_2.k(p0.r_2(color), composerImpl)
                composerImpl.q(false)
                val value = (colorState.value as p0.r_2).a
                composerImpl.q(false)
                // Returns a new p0.r_2 holding the color value, not the state object.
                return p0.r_2(value)
            }
            4 -> {
                // Kind 4 emits through T.C0_2.a, passing the interaction source, colors and
                // enabled, with null and 0L for the rest.
                val defaults = T.C0_2.a
                val colors = slot2 as w0_2?
                defaults.a(slot1 as A.l?, null, colors, enabled, 0L, composer, 196608)
                return Unit
            }
            5 -> {
                val composerImpl = composer as W.o_2
                composerImpl.U(-891038934)
                val focused = A6.h_2.x(slot1 as A.k_2?, composerImpl, 0).value as Boolean
                val colors = slot2 as S0_2
                // Color is n when disabled, l_2 when focused, else m; enabled fields animate color
                // through u.A_2.a and thickness through v.h_2.a, while disabled ones hold n and
                // V0_2.d fixed via b_2.k, each branch under its own U key.
                val color = if (!enabled) {
                    colors.n
                } else if (focused) {
                    colors.l_2
                } else {
                    colors.m
                }
                val colorState = if (enabled) {
                    composerImpl.U(1023053998)
                    val animated = u.A_2.a(color, v.e_2.r(150, 0, null, 6), composerImpl, 48, 12)
                    composerImpl.q(false)
                    animated
                } else {
                    composerImpl.U(1023165505)
                    val fixed = androidx.compose.runtime.b_2.k(p0.r_2(color), composerImpl)
                    composerImpl.q(false)
                    fixed
                }
                val unfocusedThickness = V0_2.d
                val thicknessState = if (enabled) {
                    composerImpl.U(1023269417)
                    val animated = v.h_2.a(if (focused) V0_2.e else unfocusedThickness, v.e_2.r(150, 0, null, 6),
                            composerImpl, 48, 12)
                    composerImpl.q(false)
                    animated
                } else {
                    composerImpl.U(1023478388)
                    val fixed = androidx.compose.runtime.b_2.k(f1.f_2(unfocusedThickness), composerImpl)
                    composerImpl.q(false)
                    fixed
                }
                // The current thickness and color form an m0.k_2 value, and Cg.m_2 builds the draw
                // callback from that state.
                val strokeState = androidx.compose.runtime.b_2.k(m0.k_2.a((thicknessState.value as f1.f_2).a,
                        (colorState.value as p0.r_2).a), composerImpl)
                val modifier = androidx.compose.ui.draw.a_2.c(Modifier, Cg.m_2(strokeState, 20))
                composerImpl.q(false)
                return modifier
            }
            6 -> {
                val entry = p1 as L3.l
                // p1 must be an L3.l whose c field holds the arguments; the state from Cd.I_2.v
                // supplies active.
                val appState = Cd.I_2.v(slot1 as c0_2?, composer)
                val arguments = entry.c
                // Missing arguments fall back to the error status
                val statusName = arguments?.getString("applicationStatus") ?: "ERROR"
                // valueOf throws IllegalArgumentException for a name that matches no
                // ApplicationStatus constant, so the argument must spell one exactly, case
                // included.
                val status = ApplicationStatus.valueOf(statusName)
                val active = (appState.value as AppState).active
                StatusScreens.ApplicationStatusScreen(status, slot2 as g1_2?, active, enabled, composer, 0)
                return Unit
            }
            else -> {
                val composerImpl = composer as W.o_2
                composerImpl.U(-756081143)
                val indication = composerImpl.k(androidx.compose.foundation.c_2.a) as w.W_2?
                var interactionSource: A.l? = null
                // A b0_2 indication gets a null interaction source; any other indication uses the
                // object from I(), or a new one from D_2.h when I() yields Composer.Empty.
                if (indication is b0_2) {
                    composerImpl.U(617653824)
                    composerImpl.q(false)
                } else {
                    composerImpl.U(617786442)
                    val remembered = composerImpl.I()
                    interactionSource = (if (remembered == Composer.Empty) D_2.h(composerImpl) else remembered) as A.l?
                    composerImpl.q(false)
                }
                // enabled, the label and onClick all go to a_2.c together with the chosen
                // interaction source and indication.
                val onClick = slot1 as Function0<*>?
                val modifier = androidx.compose.foundation.a_2.c(Modifier, interactionSource, indication, enabled,
                        slot2 as String?, null, onClick)
                composerImpl.q(false)
                return modifier
            }
        }
    }
}
