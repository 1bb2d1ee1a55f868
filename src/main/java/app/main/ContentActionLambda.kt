/*
 * Turns a click on a MediaAsset into either a player event or a subscription navigation for kinds
 * 0, 1 and 2. For any other kind, it stores new coordinates on a text state object. When flag is
 * also set, it refreshes that object's handle and cursor values and passes the layout to an active
 * session. invoke casts the untyped slots handler, owner, primary, secondary and tertiary to the
 * types the chosen kind needs, so callers must supply matching objects or a ClassCastException is
 * thrown. Every branch returns Unit.
 */
package app.main

import A6.h_2
import F0.u_2
import I0.R0_2
import L.N_2
import L.W_2
import L.a0_2
import P.U_2
import S0.J_2
import X0.p
import X0.w_2
import Ue.c0_2
import app.action.HowToWatchClickedEvent
import app.action.OnShowSubscriptionInfoModal
import app.action.OnTelcoSubscriptionFlow
import app.navigation3.AppNavigator
import app.player3.PlayerEventDispatcher
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.isFree
import kotlin.jvm.internal.Lambda

// Several one-argument lambdas share this class; kind selects which one runs.
@Suppress("UNCHECKED_CAST")
class ContentActionLambda(
    val kind: Int,
    val handler: Any,
    val owner: Any,
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val flag: Boolean
) : Lambda<Any>(1), (Any?) -> Any {

    /**
     * The argument's expected type depends on kind: a MediaAsset for kinds 0 to 2, and a u_2 for
     * every other value.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            // Kinds 0, 1 and 2 run identical steps; the tests are checked in order and only the
            // first one that holds acts.
            0 -> {
                val asset = p1 as MediaAsset
                val authState = primary as c0_2<AuthState>
                val loggedIn = isLoggedIn2(authState)
                val dispatcher = handler as PlayerEventDispatcher
                val contentTypeState = secondary as c0_2<*>
                // The telco flow needs all three: isLoggedIn2 on primary, isFree on the content
                // type read from secondary, and isTelecomsActivated on tertiary; because && stops
                // at the first false test, tertiary is cast only when the first two hold.
                if (loggedIn && isFree(valueAsInt(contentTypeState)) && isTelecomsActivated(tertiary as c0_2<*>)) {
                    dispatcher.invoke(OnTelcoSubscriptionFlow("title_page"))
                } else if (flag) {
                    dispatcher.invoke(HowToWatchClickedEvent(asset))
                } else if (authState.value.isLoggedIn() && isFree(valueAsInt(contentTypeState))) {
                    dispatcher.invoke(OnShowSubscriptionInfoModal(true))
                } else {
                    // Fallback: for example, with flag false, the telco test failing and
                    // authState.value.isLoggedIn() false, navigateToSubscription receives the
                    // content type value and false.
                    val isLoggedIn = authState.value.isLoggedIn()
                    val contentType = valueAsInt(contentTypeState)
                    (owner as AppNavigator).navigateToSubscription(contentType, isLoggedIn)
                }
                Unit
            }
            1 -> {
                val asset = p1 as MediaAsset
                val authState = primary as c0_2<AuthState>
                val loggedIn = isLoggedIn2(authState)
                val dispatcher = handler as PlayerEventDispatcher
                val contentTypeState = secondary as c0_2<*>
                if (loggedIn && isFree(valueAsInt(contentTypeState)) && isTelecomsActivated(tertiary as c0_2<*>)) {
                    dispatcher.invoke(OnTelcoSubscriptionFlow("title_page"))
                } else if (flag) {
                    dispatcher.invoke(HowToWatchClickedEvent(asset))
                } else if (authState.value.isLoggedIn() && isFree(valueAsInt(contentTypeState))) {
                    dispatcher.invoke(OnShowSubscriptionInfoModal(true))
                } else {
                    val isLoggedIn = authState.value.isLoggedIn()
                    val contentType = valueAsInt(contentTypeState)
                    (owner as AppNavigator).navigateToSubscription(contentType, isLoggedIn)
                }
                Unit
            }
            2 -> {
                val asset = p1 as MediaAsset
                val authState = primary as c0_2<AuthState>
                val loggedIn = isLoggedIn2(authState)
                val dispatcher = handler as PlayerEventDispatcher
                val contentTypeState = secondary as c0_2<*>
                if (loggedIn && isFree(valueAsInt(contentTypeState)) && isTelecomsActivated(tertiary as c0_2<*>)) {
                    dispatcher.invoke(OnTelcoSubscriptionFlow("title_page"))
                } else if (flag) {
                    dispatcher.invoke(HowToWatchClickedEvent(asset))
                } else if (authState.value.isLoggedIn() && isFree(valueAsInt(contentTypeState))) {
                    dispatcher.invoke(OnShowSubscriptionInfoModal(true))
                } else {
                    val isLoggedIn = authState.value.isLoggedIn()
                    val contentType = valueAsInt(contentTypeState)
                    (owner as AppNavigator).navigateToSubscription(contentType, isLoggedIn)
                }
                Unit
            }
            else -> {
                // Any other kind: the u_2 argument is written to state.h and, if state.d() returns
                // a layout result, to its b as well, before anything below reads them.
                val coordinates = p1 as u_2
                val state = handler as a0_2
                state.h = coordinates
                val layoutResult = state.d()
                if (layoutResult != null) {
                    layoutResult.b = coordinates
                }
                // With flag false the branch ends after storing the coordinates.
                if (flag) {
                    val handleState = state.a()
                    val selectionHandle = N_2.Selection
                    val selectionManager = primary as U_2
                    val cursorVisible = state.o
                    val textValue = secondary as w_2
                    // In Selection mode, r() is called only when both state.l and owner's a are
                    // true, otherwise n(); then state.m and state.n take h_2.S with true and
                    // false, and state.o takes J_2.b of textValue.b. Both l and a are cast to
                    // Boolean, so other values throw.
                    if (handleState == selectionHandle) {
                        if (state.l.value as Boolean && (owner as R0_2).a.value as Boolean) {
                            selectionManager.r()
                        } else {
                            selectionManager.n()
                        }
                        state.m.value = h_2.S(selectionManager, true)
                        state.n.value = h_2.S(selectionManager, false)
                        cursorVisible.value = J_2.b(textValue.b)
                    } else if (state.a() == N_2.Cursor) {
                        cursorVisible.value = h_2.S(selectionManager, true)
                    }
                    // Runs whatever the handle state was, and before the layout is read again.
                    W_2.w(state, textValue, tertiary as p)
                    // state.d() is called again rather than reusing layoutResult, so the session
                    // gets the layout as it stands after W_2.w.
                    val currentLayout = state.d()
                    if (currentLayout != null) {
                        val session = state.e
                        // Forwarding needs a non-null session e, state.b() true, attached outer
                        // coordinates and non-null inner coordinates c; if any check fails the
                        // update is skipped without error.
                        if (session != null && state.b()) {
                            val layoutCoordinates = currentLayout.b
                            if (layoutCoordinates != null && layoutCoordinates.isAttached) {
                                val innerCoordinates = currentLayout.c
                                if (innerCoordinates != null) {
                                    val transform = Jb.i_2(layoutCoordinates, 2)
                                    val outerBounds = xd.a_2.Y(layoutCoordinates)
                                    // innerBounds comes from calling C on the outer coordinates
                                    // with the inner coordinates and false.
                                    val innerBounds = layoutCoordinates.C(innerCoordinates, false)
                                    // Only the session that is still active receives the layout update.
                                    if (session.a.b.get() == session) {
                                        // secondary and tertiary are cast again here; the layout's
                                        // a travels with the transform and both bounds.
                                        session.b.f(secondary as w_2, tertiary as p, currentLayout.a, transform, outerBounds, innerBounds)
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
        }
    }
}
