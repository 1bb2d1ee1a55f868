/*
 * Packs many unrelated callbacks into one function class: caseIndex picks the branch invoke runs,
 * and capturedA and capturedB hold the two values that branch closes over. Each branch casts them,
 * and the argument p, to the types it needs. A wrong pairing of caseIndex and captured values
 * therefore fails with a ClassCastException only when invoke runs, not at construction. Most
 * branches return Unit. Cases 11, 13, 14 and 15 return a u0_2 built from another case number and
 * the same pair, case 12 returns A5.l(4), and the last branch returns null or a lookup result.
 */
package app.auth.session

import Af.SubscriptionContent
import C.u0_2
import L3.D_2
import L3.F_2
import Ld.N_2
import P2.r_2
import Q.A_2
import Re.J_2
import W.H0_2
import ac.I_2
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.Window
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Media
import app1001.common.domain.model.device.AppInfo
import com.amplitude.android.plugins.SessionReplayPlugin
import app.action.AppInfoEvent
import app.action.MediaHolder
import app.ui.match.OnAssetClick
import k.Q_2
import kotlin.jvm.internal.Lambda
import m6.t_2
import app.api.PageScreenState
import p0.E_2
import p0.T_2
import app.dispatch5.M_2
import app.dispatch5.X_2
import app.dispatch5.Y_2
import app.navigation3.AppNavigator
import app.cast2.EventHandler
import app.startup.ui.OnMediaClick
import tg.LanguageSelectorContent
import v.H_2
import v.g0_2
import v.j0_2
import v.l0_2
import v.m0_2
import v.x0_2
import app.main.SubscriptionNavigator
import app.main.SubscriptionRoute
import y.M0_2
import y.P0_2
import y.P_2
import y.r1_2
import y.s_2
import java.util.Locale
import java.util.regex.Pattern

@Suppress("UNCHECKED_CAST")
class MultiCaseLambda(
    val caseIndex: Int,
    val capturedA: Any?,
    val capturedB: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The parameter order is swapped on storage: tag becomes capturedA and callback becomes
     * capturedB.
     */
    constructor(callback: Lambda<*>, tag: String, caseIndex: Int) : this(caseIndex, tag, callback)

    /**
     * Always produces case 10, with action as capturedA and handler as capturedB, which is the
     * order case 10 casts them in.
     */
    constructor(action: Function0<*>, handler: EventHandler) : this(10, action, handler)

    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> {
            val builder = p as Pb.f_2
            // capturedA must be a String and capturedB a Map. The map is turned into a function by
            // fg.e_2 with 28, and that function is applied to the builder's headers.
            I_2.b(builder.b, capturedA as String)
            fg.e_2(capturedB as Map<*, *>, 28).invoke(builder.headers)
            Unit
        }

        1 -> {
            // For a list of size 3, index 2 is passed on as -1, while indexes 0 and 1 pass through
            // unchanged.
            val index = (p as Number).toInt()
            // The last position is reported as -1
            val item = if (index == (capturedA as ArrayList<*>).size - 1) -1 else index
            (capturedB as (Any?) -> Any?).invoke(item)
            Unit
        }

        2 -> {
            // Draws into the target scope using the source scope's context, then restores the target's own context
            val source = p as r0.f_2
            val density = source.e0().density
            val layoutDirection = source.e0().layoutDirection
            val canvas = source.e0().i()
            val size = source.e0().size
            val graphicsLayer = source.e0().p()
            val block = capturedB as (Any?) -> Any?
            val target = capturedA as r0.f_2
            val originalDensity = target.e0().density
            val originalLayoutDirection = target.e0().layoutDirection
            val originalCanvas = target.e0().i()
            val originalSize = target.e0().size
            val originalGraphicsLayer = target.e0().p()
            val context = target.e0()
            context.density = density
            context.layoutDirection = layoutDirection
            context.r(canvas)
            context.m(size)
            context.f(graphicsLayer)
            // The canvas is saved before the block and restored in finally, together with the
            // target's original density, direction, canvas, size and layer. The target's state
            // comes back even if the block throws.
            canvas.save()
            try {
                block.invoke(target)
            } finally {
                canvas.restore()
                val d = target.e0()
                d.density = originalDensity
                d.layoutDirection = originalLayoutDirection
                d.r(originalCanvas)
                d.m(originalSize)
                d.f(originalGraphicsLayer)
            }
            Unit
        }

        3 -> {
            val application = p as mc.a_2
            val startTime = capturedA as Q_2
            // The start time is reset only after case 4 has cleared the first-start flag, so
            // reloads are timed from here. The first start is timed from whatever b already holds.
            if (!startTime.a) {
                startTime.b = System.currentTimeMillis()
            }
            val engine = capturedB as M_2
            val receivePipeline = application.h
            // Each application pipeline is first given the matching engine pipeline via k. Each
            // new phase is then passed to h together with an existing phase before j attaches an
            // interceptor to it.
            receivePipeline.k(engine.g)
            val sourceSendPipeline = engine.h
            val sendPipeline = application.i
            sendPipeline.k(sourceSendPipeline)
            val transformPhase = wc.a_2.h
            receivePipeline.j(transformPhase, Jb.a_2(3, null))
            val afterTransform = Gc.h_2("AfterTransform")
            receivePipeline.h(transformPhase, afterTransform)
            receivePipeline.j(afterTransform, Pb.b_2(3, 5, null))
            val renderPhase = xc.b_2.i
            sendPipeline.j(renderPhase, Pb.b_2(3, 4, null))
            application.j(mc.d_2.n, rc.h_2(3, 0, null))
            application.j(mc.d_2.m, rc.h_2(3, 1, null))
            application.j(mc.d_2.l_2, rc.h_2(3, 2, null))
            val postRender = Gc.h_2("BodyTransformationCheckPostRender")
            sendPipeline.h(renderPhase, postRender)
            sendPipeline.j(postRender, Pb.b_2(3, 2, null))
            Unit
        }

        4 -> {
            val currentTimeMillis = System.currentTimeMillis()
            val startTime = capturedA as Q_2
            // With b at 10000 and the clock at 12500, this gives 2.5 seconds.
            val startupTime = (currentTimeMillis - startTime.b) / 1000.0
            val firstStart = startTime.a
            val logger = (capturedB as rc.f_2).b
            if (firstStart) {
                logger.b("Application started in $startupTime seconds.")
                // Clearing the flag makes every later run log as a reload and lets case 3 reset
                // the start time.
                startTime.a = false
            } else {
                logger.b("Application auto-reloaded in $startupTime seconds.")
            }
            Unit
        }

        5 -> {
            val events = (capturedA as nc.l).a.s
            val shutdownHook = capturedB as X_2
            // The same hook is registered with the events under mc.i_2.e and with the JVM runtime.
            // Runtime rejects adding one hook twice, so this branch can succeed only once per
            // hook.
            events.u(mc.i_2.e, Y_2(shutdownHook, 0))
            Runtime.getRuntime().addShutdownHook(shutdownHook)
            Unit
        }

        6 -> {
            val options = p as L3.M_2
            var destination: D_2 = (capturedA as AppNavigator).navController.i()
            // Descend through nested graphs to their start destination
            while (destination is F_2) {
                destination = destination.a(destination.b, true)!!
            }
            val route = destination.route
            // Without a route the captured callback is never passed, but b and c are still set to
            // true.
            if (route != null) {
                options.a(route, capturedB as (Any?) -> Any?)
            }
            options.b = true
            options.c = true
            Unit
        }

        7 -> {
            val decorView = p as View
            val manager = capturedA as r_2
            val started = manager.a
            val logger = manager.e as B6.b_2
            // While the manager is stopped, nothing is wrapped and the map stays unchanged.
            if (!started) {
                logger.a("WindowCallbackManager stopped, skipping window wrap")
            } else {
                val wrappedCallbacks = manager.f as LinkedHashMap<Any?, Any?>
                val window = capturedB as Window
                // A window already in the map keeps its existing wrapper, so repeated calls for
                // one window wrap it only once.
                if (!wrappedCallbacks.containsKey(window)) {
                    // Walk the context wrappers down to the hosting activity
                    var context: Context = window.context
                    var activity: Activity? = null
                    // Activity is itself a ContextWrapper, so it is tested before unwrapping. The
                    // walk stops at the first context that is not a wrapper, and activity then
                    // stays null.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    val screenName = if (activity != null) La.i_2.L(activity) else null
                    // A null result takes the else branch, whether no activity was found or
                    // La.i_2.L returned null.
                    if (screenName != null) {
                        val callback = window.callback
                        // A window with no callback gets s6.d_2() as its delegate, so the wrapper
                        // always has something to forward to.
                        val delegate: Window.Callback = callback ?: s6.d_2()
                        val tracker = manager.c as t_2?
                        val options = manager.d as w6.b_2
                        val recorder = manager.b as A6.i_2
                        // A non-null tracker selects s6.c_2, which also receives manager.c;
                        // otherwise s6.b_2 is used. Both receive the list t6.e_2.a produces for
                        // this logger.
                        val wrapper: s6.b_2 = if (tracker != null) {
                            val list = (t6.e_2.a.value as (Any?) -> Any?).invoke(logger) as List<*>
                            s6.c_2(delegate, decorView, screenName, recorder, list, manager.e as B6.b_2, options, manager.c as t_2)
                        } else {
                            val list = (t6.e_2.a.value as (Any?) -> Any?).invoke(logger) as List<*>
                            s6.b_2(delegate, decorView, screenName, recorder, list, manager.e as B6.b_2, options)
                        }
                        // The wrapper is stored before it is installed, and the containsKey check
                        // above depends on this entry.
                        wrappedCallbacks[window] = wrapper
                        window.callback = wrapper
                        logger.a("Wrapped window callback for $screenName")
                    } else {
                        logger.a("Unable to get Activity from window context, skipping window")
                    }
                }
            }
            Unit
        }

        8 -> {
            val intent = p as Intent
            val media = (capturedB as MediaHolder).currentMedia
            // The asset extra is added only when both the current media and its asset are
            // non-null; the activity starts either way.
            if (media != null) {
                val asset = media.asset
                if (asset != null) {
                    intent.putExtra("KEY_ARG_CAST_EXPANDED_ASSET", asset as Parcelable)
                }
            }
            (capturedA as Context).startActivity(intent)
            Unit
        }

        9 -> {
            val handler = capturedA as EventHandler
            handler.invoke(AppInfoEvent(capturedB as AppInfo))
            Unit
        }

        10 -> {
            val builder = p as L3.G_2
            val content = LanguageSelectorContent(capturedA as () -> Any?, capturedB as EventHandler, 0)
            // Registers a destination under the route language_selector, with content built from
            // the captured action and handler.
            o2.c_2.A(builder, "language_selector", null, null, e0.b_2(255099978, content, true), 6)
            Unit
        }

        11 -> {
            // Unlike most branches, this one and cases 13 to 15 return the u0_2 value rather than
            // Unit.
            val hoverable = capturedA as v.K_2
            val interaction = capturedB as H_2
            hoverable.a.b(interaction)
            (hoverable.b as H0_2<Any?>).value = true
            u0_2(13, hoverable, interaction)
        }

        12 -> {
            val block = l0_2(capturedB as m0_2, null)
            J_2.D(capturedA as Re.H_2, null, Re.I_2.UNDISPATCHED, block, 1)
            A5.l(4)
        }

        13 -> {
            val owner = capturedA as m0_2
            val child = capturedB as m0_2
            // Cases 13 and 15 add their second captured value to a list on owner, j and i
            // respectively, before building the returned value.
            owner.j.add(child)
            u0_2(14, owner, child)
        }

        14 -> {
            u0_2(15, capturedA as m0_2, capturedB as g0_2)
        }

        15 -> {
            val owner = capturedA as m0_2
            val entry = capturedB as j0_2
            owner.i.add(entry)
            u0_2(16, owner, entry)
        }

        16 -> {
            val scope = p as r0.c_2
            // Cases 16 and 17 both call n0 first. They differ only in the first argument to
            // r0.f_2.i: E_2's field a here, and the captured p0.h_2 itself in case 17.
            scope.n0()
            r0.f_2.i(scope, (capturedA as E_2).a, capturedB as T_2, 0.0f, null, 60)
            Unit
        }

        17 -> {
            val scope = p as r0.c_2
            scope.n0()
            r0.f_2.i(scope, capturedA as p0.h_2, capturedB as T_2, 0.0f, null, 60)
            Unit
        }

        18 -> {
            (capturedA as A.l).b(capturedB as A.j_2)
            Unit
        }

        19 -> {
            val amplitude = capturedA as m6.c_2
            val plugin = capturedB as SessionReplayPlugin
            val logger = amplitude.h()
            val deviceId = amplitude.b.b
            val timeline = amplitude.g as m6.G_2
            logger.a("SessionReplayPlugin Amplitude.isBuilt deviceId=$deviceId sessionId=${timeline.d.get()}")
            // A null device id is replaced by a fixed test id. The session id is read again from
            // the timeline rather than reused from the log line.
            plugin.norlaVo.setDeviceId(amplitude.b.b ?: "session-replay-test-device-id")
            plugin.norlaVo.setSessionId((amplitude.g as m6.G_2).d.get())
            Unit
        }

        20 -> {
            val offset = (p as o0.d_2).a
            (capturedA as () -> Any?).invoke()
            ((capturedB as x.k_2).a as H0_2<Any?>).value = x.i_2(offset)
            Unit
        }

        21 -> {
            (capturedB as OnMediaClick).invoke(p as Media, capturedA as String)
            Unit
        }

        22 -> {
            (capturedB as OnAssetClick).invoke(p as Asset, capturedA as String)
            Unit
        }

        23 -> {
            // Source name is the page title (or template name) in snake case with a "_page" suffix
            val media = p as Media
            val page = (capturedB as PageScreenState).page
            val title = page.title
            // A blank title falls back to the template name. A title of "  Top Movies " becomes
            // "top movies", then "top_movies", and is sent as "top_movies_page".
            val s = (if (title.isBlank()) page.template.name else title).trim().toString().lowercase(Locale.ROOT)
            // The pattern is compiled again on every call. Any run of whitespace collapses into
            // one underscore.
            val pattern = Pattern.compile("\\s+")
            val outputId = pattern.matcher(s).replaceAll("_")
            (capturedA as OnMediaClick).invoke(media, "${outputId}_page")
            Unit
        }

        24 -> {
            val builder = p as L3.G_2
            val content = SubscriptionContent(25, capturedA as SubscriptionRoute, capturedB as SubscriptionNavigator)
            o2.c_2.A(builder, "subscription_destination_deeplink", null, null, e0.b_2(-516556413, content, true), 6)
            Unit
        }

        25 -> {
            (capturedA as G.k_2).a.j(capturedB as y.g_2)
            Unit
        }

        26 -> {
            val delta = (p as s_2).a
            val state = capturedB as P_2
            // When state.p is true, delta goes through o0.d_2.h with -1 and its sign is flipped;
            // otherwise the factor is 1.
            val scaled = o0.d_2.h(if (state.p) -1.0f else 1.0f, delta)
            val orientation = state.l_2
            // Takes the packed component along the scroll orientation
            val value = Float.fromBits(
                (if (orientation == y.l0_2.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
            )
            (capturedA as A_2).a(value)
            Unit
        }

        27 -> {
            val delta = (p as s_2).a
            // Horizontal passes 1 as the middle argument to o0.d_2.a, and any other orientation
            // passes 2.
            val offset = if ((capturedB as P0_2).d == y.l0_2.Horizontal) {
                o0.d_2.a(0.0f, 1, delta)
            } else {
                o0.d_2.a(0.0f, 2, delta)
            }
            (capturedA as M0_2).a(1, offset)
            Unit
        }

        28 -> {
            (p as Number).toLong()
            val state = capturedA as r1_2
            val pending = state.e
            // The pending amount is cleared before the callback runs. A re-entrant call therefore
            // delivers 0 rather than the same amount twice.
            state.e = 0.0f
            (capturedB as (Any?) -> Any?).invoke(pending)
            Unit
        }

        else -> {
            val name = p as je.f_2
            val scope = capturedA as x0_2
            // A name missing from scope.d returns null. A found member is passed with owner, name
            // and scope.b to Od.t_2.f0, and that call's result is returned.
            val member = (scope.d as LinkedHashMap<*, *>)[name] as ee.t_2?
            if (member != null) {
                val owner = capturedB as ye.g_2
                Od.t_2.f0(
                    (owner.l_2.d as we.i_2).a, owner, name, scope.b as ze.i_2,
                    ye.a_2((owner.l_2.d as we.i_2).a, sg.c_2(13, owner, member)), N_2.R
                )
            } else {
                null
            }
        }
    }
}
