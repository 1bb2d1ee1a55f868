/*
 * Implements a single-argument callback whose behaviour is chosen at call time by caseId, so one
 * class can serve as many small lambdas. Each branch casts arg, target and payload to the types
 * that case expects. It then either returns a computed value or performs a side effect and returns
 * Unit. A value of the wrong type makes the cast throw ClassCastException. The branches cover
 * analytics event building, text edit command formatting, class lookup by name through a class
 * loader, layout placement, view attach tracking and activity result handling.
 */
package dispatch

import app.analytics4.EventBuilder
import app.analytics4.EventDispatcher

import android.content.Context
import android.os.CancellationSignal
import android.view.View
import android.view.Window

import androidx.activity.result.ActivityResult
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.fragment.app.FragmentActivity

import app1001.common.domain.model.AuthState
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.telecoms.TelecomsActivationState

import com.amplitude.android.sessionreplay.SessionReplay

import events.InputStartedEvent

import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import app.main.MenuActionLambda
import app.main.PageLinkHandler

import app.onboarding.ScreenLambda

import app.otp.reset.OnRequestNewCode

import app.player3.BaseBitmovinPlayer

import search.SearchResultSuccess
import app.search.SearchViewModel
import search.SearchViewState

import signup.InputScreenState
import signup.SignupSubmitAction

import app.util3.AnalyticsHolder

/**
 * Single-argument callback whose behaviour is selected by [caseId];
 * [target] and [payload] are the values captured for that case.
 */
class DispatchLambda(
    val caseId: Int,
    val target: Any?,
    val payload: Any?,
) : (Any?) -> Any? {
    /**
     * The unchecked casts are needed because target and payload are stored as Any? and narrowed
     * per case, including to function types and generic maps whose type arguments cannot be
     * checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Branches 0 to 28 match exactly one caseId each; the final else catches every other
        // value, not only 29, so an unexpected caseId runs the placement code of that branch.
        return when (caseId) {
            // Builds a ScreenLambda from the captured link handler and menu action and passes it,
            // under the label "env-switch_destination", to o2.c_2.A together with the builder.
            0 -> {
                val builder = arg as L3.G_2
                val pageLinkHandler = target as PageLinkHandler
                val menuAction = payload as MenuActionLambda
                val content = ScreenLambda(11, pageLinkHandler, menuAction)
                o2.c_2.A(builder, "env-switch_destination", null, null, e0.b_2(247439833, content, true), 6)
                Unit
            }
            // Returns a one-line text for an edit command; target is the command to highlight, so
            // the line is compared by identity (===), not equality.
            1 -> {
                val command = arg as X0.g_2
                // Both prefixes are three characters wide, so highlighted and plain lines stay
                // aligned; a null target never matches and every line gets the blank prefix.
                val prefix = if ((target as X0.g_2?) === command) " > " else "   "
                payload as O4.Y_2
                // Commit and set-composing commands print only the text length, not the text
                // itself; unrecognised command classes fall back to their simple class name, or to
                // the anonymous label when the class has none.
                val description = when (command) {
                    is X0.a_2 -> "CommitTextCommand(text.length=${command.a.b.length}, newCursorPosition=${command.b})"
                    is X0.u_2 -> "SetComposingTextCommand(text.length=${command.a.b.length}, newCursorPosition=${command.b})"
                    is X0.t_2 -> command.toString()
                    is X0.e_2 -> command.toString()
                    is X0.f_2 -> command.toString()
                    is X0.v_2 -> command.toString()
                    is X0.h_2 -> "FinishComposingTextCommand()"
                    is X0.d_2 -> "DeleteAllCommand()"
                    else -> "Unknown EditCommand: " + (command::class.simpleName ?: "{anonymous EditCommand}")
                }
                prefix + description
            }
            // When the captured function's name equals the requested name, the function is handed
            // to La.i_2.R; otherwise both results of v and w on the scope for that name are passed
            // to id.n_2.f1.
            2 -> {
                val accessorName = arg as je.f_2
                val function = target as Od.O_2
                if (function.name == accessorName) {
                    La.i_2.R(function)
                } else {
                    val scope = payload as Yd.o_2
                    id.n_2.f1(Yd.o_2.v(scope, accessorName), Yd.o_2.w(scope, accessorName))
                }
            }
            // Resolves a nested class by name in three steps, each used only when the previous set
            // or map does not hold the name: the name set from scope.r, then the set from scope.s,
            // then the map from scope.t.
            3 -> {
                val name = arg as je.f_2
                val scope = target as Yd.o_2
                val contains = (scope.r.invoke() as Set<*>).contains(name)
                val context = payload as B3.i_2
                val ownerDescriptor = scope.n
                if (contains) {
                    val components = context.b as Xd.a_2
                    // The !! means the owner descriptor must yield a class id here; a null throws
                    // NullPointerException.
                    val nestedClassId = qe.d_2.f(ownerDescriptor)!!.d(name)
                    val classFinder = components.b
                    val packageFqName = nestedClassId.g()
                    val relativeName = Me.w_2.i0(nestedClassId.h().b(), '.', '$')
                    // The name handed to the class loader is the package name, a dot and the
                    // relative name, except when packageFqName.d() is true, where the relative
                    // name is used alone.
                    val foundClass = g4.a_2.S(
                        if (!packageFqName.d()) packageFqName.b() + "." + relativeName else relativeName,
                        classFinder.b as ClassLoader,
                    )
                    // A class the loader cannot find yields null, so this case returns null rather
                    // than throwing.
                    val javaClass = if (foundClass != null) Rd.o_2(foundClass) else null
                    if (javaClass != null) {
                        val classDescriptor = Yd.j_2(context, ownerDescriptor, javaClass, null)
                        (context.b as Xd.a_2).s
                        classDescriptor
                    } else {
                        null
                    }
                } else if ((scope.s.invoke() as Set<*>).contains(name)) {
                    val generated = La.i_2.G()
                    (context.b as Xd.a_2).x as re.a_2
                    val classes = La.i_2.B(generated)
                    // Exactly one match is returned; none gives null, and two or more, for example
                    // a count of 2, raise IllegalStateException listing them.
                    when (classes.a()) {
                        0 -> null
                        1 -> id.n_2.k1(classes) as Ld.e_2
                        else -> error("Multiple classes with same name are generated: $classes")
                    }
                } else {
                    // Only names present in the map produce a descriptor; the lazy value built
                    // from scope case 2 is computed through the storage manager rather than at
                    // once.
                    val javaClass = (scope.t.invoke() as Map<*, *>)[name] as Rd.u_2?
                    if (javaClass != null) {
                        val storageManager = (context.b as Xd.a_2).a
                        val compute = Yd.n_2(scope, 2)
                        val lazyValue = ze.i_2(storageManager, compute, 0)
                        val components = context.b as Xd.a_2
                        val annotations = mh.g_2.s0(context, javaClass)
                        val source = components.j.a(javaClass)
                        Od.t_2.f0(components.a, scope.n, name, lazyValue, annotations, source)
                    } else {
                        null
                    }
                }
            }
            // Finds a class descriptor for a request in the package of scope.o, first from the
            // request's own Java class when present, otherwise through components.c by class id.
            4 -> {
                val request = arg as Yd.r_2
                val scope = target as Yd.v_2
                val classId = je.b_2(scope.o.f, request.a)
                val context = payload as B3.i_2
                val ownContext = scope.b
                val components = context.b as Xd.a_2
                val javaClass = request.b
                val kotlinClassResult = if (javaClass != null) {
                    (ownContext.b as Xd.a_2).d.c().c
                    val classFinder = components.c
                    val foundClass = g4.a_2.S(javaClass.c().b(), classFinder.b as ClassLoader)
                    if (foundClass != null) {
                        val binaryClass = ld.h_2.E(foundClass)
                        if (binaryClass != null) T3.b_2(binaryClass) else null
                    } else {
                        null
                    }
                } else {
                    (ownContext.b as Xd.a_2).d.c().c
                    components.c.F(classId, ie.f_2.g)
                }
                val binaryClass = kotlinClassResult?.a_4 as Qd.b_2?
                val binaryClassId = if (binaryClass != null) Rd.d_2.a(binaryClass.a) else null
                // The descriptor search runs when no binary class id was found, or when the found
                // id passes both checks on b.e().d() and c; otherwise this case returns null.
                if (binaryClassId == null || binaryClassId.b.e().d() && !binaryClassId.c) {
                    // Resolution starts as the fallback marker Yd.t_2.b and changes only when a
                    // binary class was found.
                    var resolution: Ia.i_2 = Yd.t_2.b
                    if (binaryClass != null) {
                        // Only CLASS kinds are deserialised; any other kind sets Yd.u_2.b, which
                        // ends the lookup with null, and a CLASS whose data or descriptor is
                        // missing keeps the fallback marker.
                        if ((binaryClass.b.c as de.a_2) == de.a_2.CLASS) {
                            val deserializer = (ownContext.b as Xd.a_2).d
                            val classData = deserializer.f(binaryClass)
                            val descriptor = if (classData == null) {
                                null
                            } else {
                                deserializer.c().t.a(Rd.d_2.a(binaryClass.a), classData)
                            }
                            if (descriptor != null) {
                                resolution = Yd.s_2(descriptor)
                            }
                        } else {
                            resolution = Yd.u_2.b
                        }
                    }
                    when {
                        resolution is Yd.s_2 -> resolution.b
                        resolution is Yd.u_2 -> null
                        // Any resolution other than the three known kinds throws.
                        resolution !is Yd.t_2 -> throw G9.a_2(0)
                        else -> {
                            // Falls back to loading the class by its binary name
                            val resolvedClass = javaClass ?: run {
                                val classFinder = components.b
                                val packageFqName = classId.g()
                                val relativeName = Me.w_2.i0(classId.h().b(), '.', '$')
                                val foundClass = g4.a_2.S(
                                    if (!packageFqName.d()) packageFqName.b() + "." + relativeName else relativeName,
                                    classFinder.b as ClassLoader,
                                )
                                if (foundClass != null) Rd.o_2(foundClass) else null
                            }
                            // A fallback class is accepted only when it has a non-empty qualified
                            // name whose parent equals this package's name; a class found in
                            // another package yields null.
                            val fqName = resolvedClass?.c()
                            if (resolvedClass != null && fqName != null && !fqName.d()) {
                                val javaPackage = scope.o
                                if (fqName.e() == javaPackage.f) {
                                    val classDescriptor = Yd.j_2(context, javaPackage, resolvedClass, null)
                                    components.s
                                    classDescriptor
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        }
                    }
                } else {
                    null
                }
            }
            // The throwable is ignored; the same cancellation is passed to the CancellationSignal
            // and then to payload's cancel with a null cause.
            5 -> {
                arg as Throwable?
                (target as CancellationSignal).cancel()
                (payload as Re.M0_2).cancel(null)
                Unit
            }
            // Picks a value for an index: first a non-null entry in qualifiers.a, then the default
            // at that index, then be.d_2.e. For example, index 3 with no cached entry and two
            // defaults is out of range and gets be.d_2.e.
            6 -> {
                val index = (arg as Number).toInt()
                val qualifiers = target as be.q_2?
                if (qualifiers != null) {
                    val cached = qualifiers.a[index] as be.d_2?
                    if (cached != null) {
                        return cached
                    }
                }
                if (index >= 0) {
                    val defaults = payload as Array<be.d_2>
                    if (index <= defaults.size - 1) {
                        return defaults[index]
                    }
                }
                be.d_2.e
            }
            // Returns a Boolean about the annotated element; for Yd.f_2 elements it is true when
            // their g flag is set or when owner.e is TYPE_PARAMETER_BOUNDS.
            7 -> {
                val info = payload as be.a_2
                val owner = target as be.o_2
                val annotated = arg as Md.b_2
                annotated as? Wd.h_2
                val isJavaTypeParameter = annotated is Yd.f_2
                val context = owner.d as B3.i_2
                if (isJavaTypeParameter) {
                    (context.b as Xd.a_2).t
                    if ((annotated as Yd.f_2).g) {
                        return true
                    }
                    if ((owner.e as Ud.a_2) == Ud.a_2.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                // Otherwise the result is true only when the type's classifier passes Id.h_2.q and
                // the element carries an Id.m_2.t annotation whose values include the string
                // "TYPE"; every other path returns false.
                val type = info.a
                if (type != null) {
                    val kotlinType = type as Ae.A_2
                    val classifier = kotlinType.g0().g()
                    if (classifier != null && Id.h_2.q(classifier) != null) {
                        (context.b as Xd.a_2).q
                        val annotation = Ud.c_2.c(annotated, Id.m_2.t)
                        if (annotation != null) {
                            val values = Ud.c_2.a(annotation, false)
                            if (!values.isEmpty()) {
                                for (value in values) {
                                    if ((value as String) == "TYPE") {
                                        (context.b as Xd.a_2).t
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
                false
            }
            // The numeric argument is ignored; each call sends a fresh OnRequestNewCode built from
            // the captured string to the event callback.
            8 -> {
                (arg as Number).toInt()
                val onEvent = target as (Any?) -> Any?
                onEvent.invoke(OnRequestNewCode(payload as String))
                Unit
            }
            9 -> {
                val result = arg as ActivityResult
                val resultCode = result.resultCode
                // -1 is Activity.RESULT_OK, so only a successful result is forwarded to the client
                // with its data; any other code, including cancellation, finishes the activity.
                if (resultCode == -1) {
                    val client = (target as eb.i_2).f()
                    Wa.g_2.j()
                    client.onActivityResult(Ha.p.i, resultCode, result.data)
                } else {
                    (payload as FragmentActivity).finish()
                }
                Unit
            }
            10 -> {
                val value = arg as X0.w_2
                // Reports the moment the field goes from empty to non-empty
                if (((payload as W.W_2<*>).value as InputScreenState).input.a.b.length == 0 && value.a.b.length > 0) {
                    (AnalyticsHolder.get() as EventDispatcher).track(InputStartedEvent)
                }
                (target as (Any?) -> Any?).invoke(SignupSubmitAction(value))
                Unit
            }
            // The partner name may be null; the user id and phone number come from the captured
            // credentials, and the platform is fixed to "mobile_app".
            11 -> {
                val event = arg as EventBuilder
                event.name = "telco_activation_popup_triggered"
                event.putProperty("partner_name", target as String?)
                val credentials = payload as UserCredentials
                event.putProperty("User_ID", credentials.userId)
                event.putProperty("phone_number", credentials.mobileNumber)
                event.putProperty("platform", "mobile_app")
                Unit
            }
            // Unlike case 11, the partner name, phone number and platform all come from the
            // activation state, and only the user id comes from the auth state.
            12 -> {
                val event = arg as EventBuilder
                event.name = "otp_sent"
                val state = target as TelecomsActivationState
                event.putProperty("partner_name", state.telecomName)
                event.putProperty("User_ID", (payload as AuthState).userId)
                event.putProperty("phone_number", state.phoneNumber)
                event.putProperty("platform", state.platform)
                Unit
            }
            // Stores the number of bytes read in the IntRef so the caller can read it after the
            // callback; by the channel contract this is -1 at end of stream and may be 0.
            13 -> {
                val buffer = arg as ByteBuffer
                val read = (payload as ReadableByteChannel).read(buffer)
                (target as Ref.IntRef).element = read
                Unit
            }
            // The incoming modifier comes first in the chain and the captured one is appended
            // after it, so the captured modifier's elements apply last.
            14 -> {
                val modifier = (arg as Modifier).then(payload as Modifier)
                (target as LayoutNode).modifier = modifier
                Unit
            }
            // The captured map is copied into the properties only when the event has a properties
            // map; the exception is set even when it is null.
            15 -> {
                val event = arg as EventBuilder
                event.name = "app_error"
                event.properties?.putAll(target as LinkedHashMap<String, String>)
                event.exception = payload as Throwable?
                Unit
            }
            // The position provider is set before popup.i() is called; the branch then returns a
            // new j1.e_2.
            16 -> {
                arg as W.F_2
                val popup = target as j1.q_2
                popup.setPositionProvider(payload as j1.t_2)
                popup.i()
                j1.e_2()
            }
            // Replaces the G field of the state entry selected by target's a with the result of
            // payload's function applied to the same state.
            17 -> {
                val state = arg as k1.r_2
                state.a((target as k1.e_2).a).G =
                    ((payload as Q1.a_2).a as (Any?) -> Any?).invoke(state) as o1.c_2
                Unit
            }
            18 -> {
                val scope = arg as F0.Z_2
                val measurer = target as k1.q_2
                val measurables = payload as List<*>
                // The frame cache belongs to the measurer, so it is filled once and later calls
                // reuse it until it is cleared elsewhere.
                val frameCache = measurer.d
                // Fills the frame cache from the solved widgets on first use
                if (frameCache.isEmpty()) {
                    for (widget in measurer.a.q0 as ArrayList<p1.d_2>) {
                        val measurable = widget.f0
                        // Widgets whose f0 is not an F0.M_2 have no measurable to key the cache by
                        // and are skipped.
                        if (measurable !is F0.M_2) {
                            continue
                        }
                        val frame = widget.j
                        val frameWidget = frame.a
                        if (frameWidget != null) {
                            frame.b = frameWidget.q()
                            frame.c = frameWidget.r()
                            frameWidget.q()
                            frameWidget.r()
                            frame.a(frameWidget.j)
                        }
                        frameCache[measurable] = o1.d_2(frame)
                    }
                }
                val lastIndex = measurables.size - 1
                if (lastIndex >= 0) {
                    for (index in 0..lastIndex) {
                        val measurable = measurables[index] as F0.M_2
                        // The first measurable without a cached frame ends the whole placement
                        // pass, so measurables after it are not placed in this call.
                        val frame = frameCache[measurable] as o1.d_2? ?: return Unit
                        var layerZ = Float.NaN
                        val placeables = measurer.b
                        if (Float.NaN.isNaN() && Float.NaN.isNaN() && Float.NaN.isNaN() && Float.NaN.isNaN() &&
                            Float.NaN.isNaN() && Float.NaN.isNaN() && Float.NaN.isNaN() &&
                            Float.NaN.isNaN() && Float.NaN.isNaN() && Float.NaN.isNaN()
                        ) {
                            val x = (frameCache[measurable] as o1.d_2?)!!.b
                            val y = (frameCache[measurable] as o1.d_2?)!!.c
                            val placeable = placeables[measurable] as F0.a0_2?
                            if (placeable != null) {
                                F0.Z_2.e(scope, placeable, mh.g_2.J(x, y))
                            }
                        } else {
                            val layer = k1.p(frame)
                            val x = (frameCache[measurable] as o1.d_2?)!!.b
                            val y = (frameCache[measurable] as o1.d_2?)!!.c
                            if (Float.NaN.isNaN()) {
                                layerZ = 0.0f
                            }
                            val placeable = placeables[measurable] as F0.a0_2?
                            if (placeable != null) {
                                scope.i(placeable, x, y, layerZ, layer)
                            }
                        }
                    }
                }
                Unit
            }
            // When the view is detached its id is dropped from the tracked map, and the shared
            // counter is reset to 10 once the map becomes empty; when attached, a listener handles
            // the later detach instead.
            19 -> {
                val viewId = (arg as Number).toInt()
                val view = target as View
                val tracker = payload as k6.y0_2
                if (!view.isAttachedToWindow) {
                    val trackedViews = tracker.b.f
                    (trackedViews.value as MutableMap<Int, *>).remove(viewId)
                    if ((trackedViews.value as Map<*, *>).isEmpty()) {
                        (k6.a0_2.a.value as AtomicInteger).set(10)
                    }
                } else {
                    view.addOnAttachStateChangeListener(k6.k0_2(view, tracker, viewId))
                }
                Unit
            }
            // Hands the decor view and the captured window to the session replay instance.
            20 -> {
                val decorView = arg as View
                (target as SessionReplay).attachToView(decorView, payload as Window)
                Unit
            }
            21 -> {
                val view = arg as View
                val isEnabled = (k6.r_2.a as hd.i_2<*>).value as Boolean
                val node = target as app.replay.K0_2
                // Compose views are handled only while the k6.r_2.a flag is true; any other view,
                // or a disabled flag, goes to app.replay.C0_2.
                if (isEnabled && Me.p.n0(view.javaClass.name, "AndroidComposeView", false)) {
                    val tracker = payload as k6.y0_2
                    if (!view.isAttachedToWindow) {
                        tracker.d.a.remove(node.c)
                    } else {
                        view.addOnAttachStateChangeListener(k6.p0_2(view, tracker, node))
                    }
                    // The root is obtained through a reflected Method that may be absent; when it
                    // is missing or the result is not an F0.x_2, this case returns null.
                    val rootAccessor = k6.r_2.c.value as Method?
                    val root = rootAccessor?.invoke(view)
                    val layoutRoot = root as? F0.x_2
                    if (layoutRoot != null) {
                        k6.v_2(layoutRoot, node, node.c, 0L)
                    } else {
                        null
                    }
                } else {
                    app.replay.C0_2(view, node)
                }
            }
            // The query text is read from the view model's current state when the event is built,
            // not when the search started.
            22 -> {
                val event = arg as EventBuilder
                event.name = "search_performed"
                event.putProperty(
                    "query_text",
                    ((target as SearchViewModel).uiState.value as SearchViewState).searchQuery.a.b,
                )
                event.putProperty("result_count", (payload as SearchResultSuccess).count.toString())
                Unit
            }
            // The locale comes from the configuration held by the view model at the time the event
            // is built.
            23 -> {
                val event = arg as EventBuilder
                event.name = "search.value"
                event.putProperty("searchQuery", (target as X0.w_2).a.b)
                event.putProperty(
                    "currentLanguage",
                    ((payload as SearchViewModel).configuration.value as MikaConfigurationResponse).locale,
                )
                Unit
            }
            // Metadata and the message are added only when the event has a properties map. For
            // example, message "Timeout", code 5 and data "x" give "Error: Timeout Code: 5 Data:
            // x".
            24 -> {
                val event = arg as EventBuilder
                event.name = "playback.error"
                val properties = event.properties
                if (properties != null) {
                    properties.putAll((target as BaseBitmovinPlayer).mediaMetadata)
                    val error = payload as E7.G_2
                    properties["errorMessage"] = "Error: ${error.c} Code: ${error.b} Data: ${error.d}"
                }
                Unit
            }
            // A non-null error is passed to both handlers, h first and then g; target's f() runs
            // in every case, including success.
            25 -> {
                val error = arg as Throwable?
                val call = payload as nc.l
                if (error != null) {
                    call.h.b0(error)
                }
                if (error != null) {
                    call.g.a0(error)
                }
                (target as rc.f_2).f()
                Unit
            }
            // The context is not used; both suppliers are invoked on every call, so each call
            // wires a new player into the returned view.
            26 -> {
                arg as Context
                val playerView = (target as () -> Any?).invoke() as s7.e_2
                playerView.setPlayer((payload as () -> Any?).invoke() as u7.b_2)
                playerView
            }
            // The callback receives the value before payload's l, so code in the callback sees the
            // earlier state of payload.
            27 -> {
                val value = (arg as Number).toFloat()
                (target as (Any?) -> Any?).invoke(value)
                (payload as W.B0_2).l(value)
                Unit
            }
            // Places the captured placeable at offset 0, 0 with the layer block from p0.m_2.
            28 -> {
                val scope = arg as F0.Z_2
                val layerBlock = (payload as p0.m_2).a
                F0.Z_2.j(scope, target as F0.a0_2, 0, 0, layerBlock, 4)
                Unit
            }
            else -> {
                // Same placement as case 28, but the layer block is read from a p0.S_2.
                val scope = arg as F0.Z_2
                val layerBlock = (payload as p0.S_2).l
                F0.Z_2.j(scope, target as F0.a0_2, 0, 0, layerBlock, 4)
                Unit
            }
        }
    }
}
