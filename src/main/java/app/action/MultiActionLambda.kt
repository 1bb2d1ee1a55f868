/*
 * One function object that picks one of fifteen behaviours by the integer kind, treating p1 and
 * the three stored values as whatever types that branch casts them to. Several branches fill
 * analytics EventBuilder properties. The others handle Compose drawing, focus search,
 * drag-and-drop traversal, graphics layers, navigation, scrolling, velocity tracking and an
 * environment builder. Callers must pair each kind with values of exactly the types its branch
 * expects.
 */
package app.action

import android.view.View
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.Owner
import androidx.compose.ui.platform.AndroidComposeView
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.subscription.isFree
import app1001.common.domain.model.subscription.packageName
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app.di2.AdsMeasurement
import app.analytics4.B2bTrackingContext
import app.analytics4.EventBuilder
import app.main.flagOf
import app.main.packageTypeOf
import app.navigation3.AppNavigator
import app.navigation.NavigationLambdas
import app.auth.session.EventSource
import app.ui.ComposableContentLambda
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Function object whose behaviour is chosen by [kind]; [source], [content] and
 * [isNetworkSource] hold the values it works on.
 */
internal class MultiActionLambda(
    val source: Any?,
    val kind: Int,
    val content: Any?,
    val isNetworkSource: Any?
) : (Any?) -> Any? {

    /**
     * Builds a kind 1 (otp_sent) instance: platform is stored as source, the activation state as
     * content and the auth state as isNetworkSource.
     */
    constructor(state: TelecomsActivationState, authState: AuthState, platform: String) :
        this(platform, 1, state, authState)

    /**
     * Fits kind 7, where source and isNetworkSource are both strings. The parameter order here
     * differs from the primary constructor.
     */
    constructor(source: String, isNetworkSource: String, kind: Int, content: Any?) :
        this(source, kind, content, isNetworkSource)

    /**
     * Builds a kind 4 focus-search instance: the target is stored as source, the owner as content
     * and the predicate as isNetworkSource.
     */
    constructor(target: n0.t_2, owner: n0.j_2, onFound: (n0.t_2) -> Boolean) :
        this(target, 4, owner, onFound)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Every branch casts unchecked, so a kind paired with wrongly typed values fails with
        // ClassCastException at its first cast.
        return when (kind) {
            // Kind 0 fills app_launch: source is the status string, content a Subscription and
            // isNetworkSource the MainViewModel. Null fields become empty strings; for example, a
            // null paymentMethod gives empty payment_method and b2b_subscription.
            0 -> {
                val builder = p1 as EventBuilder
                builder.name = "app_launch"
                builder.putProperty("subscription_status", source as String)
                val subscription = content as Subscription
                builder.putProperty("subscription_source", subscription.source?.name ?: "")
                ((isNetworkSource as MainViewModel).packageType.value as Int?)?.let {
                    // Reached only when the view model's packageType value is a non-null Int, so
                    // package_type is absent otherwise.
                    builder.putProperty("package_type", packageName(it))
                }
                builder.putProperty("payment_period", subscription.type?.name ?: "")
                builder.putProperty("payment_method", subscription.paymentMethod?.value ?: "")
                builder.putProperty("b2b_subscription", subscription.paymentMethod?.ispName ?: "")
                // sign_up_date is always sent empty.
                builder.putProperty("sign_up_date", "")
                builder.putProperty("last_subscription_date", subscription.endDate ?: "")
                Unit
            }
            // Kind 1 fills otp_sent from the activation state's partner name and phone number, the
            // auth state's user id and the platform string.
            1 -> {
                val builder = p1 as EventBuilder
                builder.name = "otp_sent"
                val state = content as TelecomsActivationState
                builder.putProperty("partner_name", state.telecomName)
                builder.putProperty("User_ID", (isNetworkSource as AuthState).userId)
                builder.putProperty("phone_number", state.phoneNumber)
                builder.putProperty("platform", source as String)
                Unit
            }
            // Kind 2 draws the held Android view onto the canvas taken from p1, but only while
            // that view is not GONE.
            2 -> {
                val canvas: Canvas = (p1 as r0.f_2).e0().i()
                val holder = source as i1.p
                if (holder.view.visibility != View.GONE) {
                    // The holder's x is true only for the duration of the draw. Drawing is skipped
                    // when the layout node's owner is not an AndroidComposeView.
                    holder.x = true
                    val owner: Owner? = (content as LayoutNode).owner
                    val view = owner as? AndroidComposeView
                    if (view != null) {
                        view.drawAndroidView(isNetworkSource as i1.p, p0.c_2.a(canvas))
                    }
                    holder.x = false
                }
                Unit
            }
            // Kind 3 visits nodes: it stops at a node that is in the parent's drag-and-drop
            // manager set and passes the db.a_2.h check, otherwise it continues.
            3 -> {
                val node = p1 as H0.F0_2
                val candidate = node as l0.e_2
                val parent = content as l0.e_2
                if ((H0.e_2.u(parent).dragAndDropManager as l0.a_2).b.contains(candidate) &&
                    db.a_2.h(candidate, g4.a_2.D(isNetworkSource as T8.l))
                ) {
                    (source as Ref.ObjectRef<Any?>).element = node
                    // Cancelling here means the ref holds the first matching node reached.
                    H0.E0_2.CancelTraversal
                } else {
                    H0.E0_2.ContinueTraversal
                }
            }
            // Kind 4 returns the predicate's answer for p1. The starting target itself yields
            // false without calling the predicate.
            4 -> {
                val target = p1 as n0.t_2
                var found = false
                if (target != source) {
                    // Landing on the owner's root f throws rather than testing the root with the
                    // predicate.
                    if (target == (content as n0.j_2).f) {
                        throw IllegalStateException("Focus search landed at the root.".toString())
                    }
                    found = (isNetworkSource as (n0.t_2) -> Boolean).invoke(target)
                }
                found
            }
            // Kind 5 reacts to completion: a non-null cause is forwarded first, then source and
            // content are notified whether or not a cause exists.
            5 -> {
                val cause = p1 as Throwable?
                if (cause != null) {
                    (isNetworkSource as Re.t_2).a0(cause)
                }
                (source as Re.s0_2).a0()
                (content as pc.d_2).b()
                Unit
            }
            // Kind 6 names the event from source, adds content_id only when present and always
            // adds network_type, then runs the caller's builder callback after those properties.
            6 -> {
                val builder = p1 as EventBuilder
                builder.name = source as String
                val context = content as B2bTrackingContext
                context.contentId?.let { builder.putProperty("content_id", it) }
                builder.putProperty("network_type", context.networkType)
                (isNetworkSource as (EventBuilder) -> Unit).invoke(builder)
                Unit
            }
            // Kind 7 wraps the content supplier and the two strings in an EventSource and appends
            // it to the plugin builder's b list.
            7 -> {
                val pluginBuilder = p1 as Qb.b_2
                val eventSource = EventSource(content as () -> Any?, source as String, isNetworkSource as String, null)
                pluginBuilder.b.add(Qb.e_2(eventSource))
                Unit
            }
            // Kind 8 fills the environment in p1: fixed values for b and d (d built from the name
            // ktor.application), source as the string list c, and content appended to g. It then
            // passes f together with the isNetworkSource array to id.t_2.x0.
            8 -> {
                val environment = p1 as rc.b_2
                environment.b = ld.l.a
                environment.d = kh.b_2.e("ktor.application")
                environment.c = source as List<String>
                environment.g.add(content as (Any?) -> Unit)
                id.t_2.x0(environment.f, isNetworkSource as Array<app.dispatch5.K_2>)
                Unit
            }
            // Kind 9 walks the back stack up to a sign-in route, then adds a go-back action
            // labelled with source, or with isNetworkSource when source is null.
            9 -> {
                val builder = p1 as L3.M_2
                val stack = ((content as AdsMeasurement).navController as L3.I_2).g
                for (destination in stack) {
                    val route = destination.b.route
                    if (route != null) {
                        // The prefix is the text before '?', here "sign-in". The match is
                        // case-sensitive because ignoreCase is false.
                        val signInPrefix = "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}&token={token}"
                            .split("?").firstOrNull() ?: ""
                        if (route.startsWith(signInPrefix, false)) {
                            break
                        }
                    }
                }
                builder.a((source as String?) ?: (isNetworkSource as String), NavigationLambdas.TRACK_GO_BACK)
                Unit
            }
            // Kind 10 sets layer values from optional states. A missing alpha or scale state gives
            // 1.0, and a missing origin state gives p0.U_2.b.
            10 -> {
                val layerScope = p1 as p0.O_2
                val alphaState = source as v.f0_2?
                layerScope.a(if (alphaState != null) (alphaState.value as Number).toFloat() else 1.0f)
                val scaleState = content as v.f0_2?
                layerScope.x(if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f)
                // The single scale state feeds both the x and B calls, so both axes scale equally.
                layerScope.B(if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f)
                val originState = isNetworkSource as v.f0_2?
                layerScope.G(if (originState != null) (originState.value as p0.U_2).a else p0.U_2.b)
                Unit
            }
            // Kind 11 registers search_destination on the graph builder, with a kind 11
            // ComposableContentLambda built from the same three values as its screen.
            11 -> {
                val graphBuilder = p1 as L3.G_2
                val screenContent = ComposableContentLambda(source, 11, content, isNetworkSource)
                o2.c_2.A(graphBuilder, "search_destination", null, null, e0.b_2(2106967433, screenContent, true), 6)
                Unit
            }
            // Kind 12 proceeds directly for a non-free package type. For a free one it navigates
            // to subscription with the raw package number, the flag derived from isNetworkSource
            // and the subscription_deeplink route.
            12 -> {
                val packageTypeState = content as Ue.c0_2
                val free = isFree(packageTypeOf(packageTypeState))
                val navigator = source as AppNavigator
                if (!free) {
                    navigator.proceed()
                } else {
                    val flag = flagOf(isNetworkSource as Ue.c0_2)
                    val packageType = (packageTypeState.value as Number).toInt()
                    navigator.navigateToSubscription(packageType, flag, "subscription_deeplink?userId={userId}")
                }
                Unit
            }
            // Kind 13 scrolls by p1 and negates it when the scope's c is false. It then cancels
            // content if less than the requested delta was consumed.
            13 -> {
                val delta = (p1 as Number).toFloat()
                val scrollScope = source as y.j_2
                var sign = 1.0f
                if (!scrollScope.c) {
                    sign = -1.0f
                }
                val scaled = sign * delta
                val scrollLogic: y.P0_2 = scrollScope.b
                val offset = scrollLogic.d(scrollLogic.g(scaled))
                val state = (isNetworkSource as y.M0_2).a
                // Multiplying by sign again puts consumed back in delta's direction. For example,
                // with delta 10 and consumed 4 the branch cancels with the message "(4.0 < 10.0)".
                val consumed = scrollLogic.f(scrollLogic.d(y.P0_2.a(state, state.j, offset, 1))) * sign
                if (abs(consumed) < abs(delta)) {
                    val message = "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    (content as Re.p0_2).cancel(Re.J_2.a(message, null))
                }
                Unit
            }
            else -> {
                // The remaining kinds add the change in p1 to the tracker, compute per-axis
                // velocity capped by content's maximum, reset the tracker and send the result to
                // the channel.
                val change = p1 as B0.v_2
                val tracker = source as C0.e_2
                A6.h_2.q(tracker, change)
                val maximumVelocity = (content as B0.S_2).C().e()
                val velocityLimit = xd.a_2.l(maximumVelocity, maximumVelocity)
                // A maximum that is not positive on either axis is reported through E0.a_2.b
                // before the velocities are computed.
                if (!(f1.q_2.b(velocityLimit) > 0.0f) || !(f1.q_2.c(velocityLimit) > 0.0f)) {
                    E0.a_2.b("maximumVelocity should be a positive value. You specified=" + f1.q_2.g(velocityLimit))
                }
                val xTracker = tracker.b as C0.d_2
                val xVelocity = xTracker.b(f1.q_2.b(velocityLimit))
                val yTracker = tracker.c as C0.d_2
                val velocity = xd.a_2.l(xVelocity, yTracker.b(f1.q_2.c(velocityLimit)))
                // Clearing each axis tracker's d and e and the tracker's a means the next call
                // starts without this gesture's data.
                id.l.m0(xTracker.d, null)
                xTracker.e = 0
                id.l.m0(yTracker.d, null)
                yTracker.e = 0
                tracker.a = 0L
                val channel = (isNetworkSource as y.K_2).g
                // With a null channel nothing is sent, but the tracker has already been reset.
                if (channel != null) {
                    // NaN components are sent as zero
                    val safeVelocity = xd.a_2.l(
                        if (f1.q_2.b(velocity).isNaN()) 0.0f else f1.q_2.b(velocity),
                        if (!f1.q_2.c(velocity).isNaN()) f1.q_2.c(velocity) else 0.0f
                    )
                    channel.b(y.u_2(safeVelocity))
                }
                Unit
            }
        }
    }
}
