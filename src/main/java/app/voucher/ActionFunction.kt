/*
 * Packs many unrelated zero-argument callbacks into one function class. Each instance holds three
 * untyped captures plus a `kind` selector. `invoke` switches on `kind`, casts the captures to the
 * types that branch expects, and runs that branch. Whoever builds an instance must pair each kind
 * with captures of the matching types, or the casts throw ClassCastException. Most branches return
 * Unit, but kinds 2, 4, 5, 6, 16, 18, 22 and 26 return the value they compute.
 */
package app.voucher

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.material.ModalBottomSheetState
import app.analytics.DefaultAnalytics
import app.carousel.CarouselEvent
import app.carousel.CarouselItem
import app.carousel.CarouselState
import app.cast.CastDelegate
import app.coroutines.PendingJobBlock
import app.details.ShowDetailsState
import app.episodes.EpisodeEvent
import app.events.EventSink
import app.launcher.IntentLauncher
import app.pager.PagerSettings
import app.player.MediaAction
import app.search.SearchState
import app.seasons.SeasonEvent
import app.selection.SelectionOption
import app.settings.ActionBlock
import app.settings.BoundsProvider
import app.settings.LinkItem
import app.settings.SheetCallbackBlock
import app.state.StateUpdateBlock
import app.tracking.AnalyticsProvider
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Media
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.createMedia
import app1001.common.domain.model.download.DownloadItem
import java.nio.ByteBuffer
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * `first`, `second` and `third` have no fixed meaning; each `kind` branch below casts them to its
 * own types.
 */
class ActionFunction constructor(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Fixes kind 0, so `onConfirm` lands in `second` and `onCancel` in `third`.
     */
    constructor(voucher: ContentState, onConfirm: () -> Any?, onCancel: () -> Any?) : this(voucher, 0, onConfirm, onCancel)

    // the last argument is not used
    constructor(layout: W.o_2, changes: X.a_2, scope: W.u0_2, reference: W.V_2) : this(layout, 21, changes, scope)

    /**
     * Each branch's value becomes the result of `invoke`; an unknown kind falls through to the
     * list-walking `else` branch.
     */
    override fun invoke(): Any? = when (kind) {
        // When errorCode is exactly "USER_BLOCKED", `second` runs; any other value, null included,
        // runs `third` instead.
        0 -> { val c = first as ContentState; ((if (c.errorCode == "USER_BLOCKED") second else third) as () -> Any?).invoke(); Unit }
        // Same test as kind 0, but the two captures must be these two specific lambda types.
        1 -> { val c = first as ContentState; if (c.errorCode == "USER_BLOCKED") (second as ShareVoucherLambda).invoke() else (third as VoucherCallbackLambda).invoke(); Unit }
        2 -> {
            // `first` is a value holder whose current value is read at call time, not when the
            // function was built.
            val voucherState = (first as W.C_2<*>).value as E.l
            val activeVoucher = second as E.H_2
            val easingFunction = F3.D_2(activeVoucher.d.f.value as Bd.g_2, voucherState)
            // Returns the result of E.n_2, built from the active voucher, the current state and
            // the easing made just above.
            E.n_2(activeVoucher, voucherState, third as E.e_2, easingFunction)
        }
        3 -> {
            val castContext = (third as CastDelegate).castContext
            // The target activity class name is read from the cast context's options each time
            // this runs.
            var expandedControllerActivityClassName = castContext?.castOptions?.castMediaOptions?.expandedControllerActivityClassName
            val activityClass = Class.forName(expandedControllerActivityClassName ?: "")
            (first as IntentLauncher).invoke(Intent(second as Context, activityClass))
            Unit
        }
        4 -> {
            // Resolves the Java reflective Type of the supertype taken from `first`. Failure cases
            // throw Fd.u0_2: a non-class supertype, an unmapped class, or a class absent from the
            // reflection data.
            val superClassName = (first as Ae.A_2).g0().g()
            val superclass = if (superClassName is Ld.e_2) {
                Fd.B0_2.k(superClassName)
            } else {
                throw Fd.u0_2("Supertype not a class: $superClassName")
            }
            val owner = second as Fd.x_2
            if (superclass == null) {
                throw Fd.u0_2("Unsupported superclass of $owner: $superClassName")
            }
            val target = third as Fd.B_2
            // A direct superclass match returns the generic superclass, which keeps any type
            // arguments.
            if (target.b.superclass == superclass) {
                target.b.genericSuperclass!!
            } else {
                val index = target.b.interfaces.indexOf(superclass).also {
                    if (it < 0) throw Fd.u0_2("No superclass of $owner in Java reflection for $superClassName")
                }
                // `interfaces` and `genericInterfaces` list the same interfaces in the same order,
                // so the index found above selects the matching generic form.
                target.b.genericInterfaces[index]!!
            }
        }
        5 -> {
            H.u_2(
                (first as W.W_2<*>).value as vd.n_2,
                (second as W.W_2<*>).value as (Any?) -> Any?,
                ((third as () -> Any?).invoke() as Number).toInt(),
            )
        }
        6 -> {
            val target = second as H0.l0_2
            val localRect = third as BoundsProvider
            (first as I.h_2).let {
                // Returns null when I.h_2.x yields null; otherwise returns the adjusted rect.
                I.h_2.x(it, target, localRect)?.let { localRect ->
                    val k = it.a
                    if (f1.l.a(k.i, 0L)) {
                        B.a_2.c("Expected BringIntoViewRequester to not be used before parents are placed.")
                    }
                    // negates both packed coordinates of the offset
                    localRect.i(k.F(localRect, k.i) xor -0x7FFFFFFF80000000L)
                }
            }
        }
        7 -> {
            val d: View = first as I0.a_2
            // Detaches the attach-state listener before removing `third` from the view's
            // collection.
            d.removeOnAttachStateChangeListener(second as I0.C_2)
            g4.a_2.C(d).a.remove(third as I0.q1_2)
            Unit
        }
        // Hands a SheetCallbackBlock over `second` and `third` to Re.J_2.D with flag value 3.
        8 -> { Re.J_2.D(first as Re.H_2, null, null, SheetCallbackBlock(second as T.u0_2, third as (Any?) -> Any?, null), 3); Unit }
        9 -> {
            (first as () -> Any?).invoke()
            val context = second as Context
            val link = third as LinkItem
            // runCatching swallows every failure of startActivity, including a missing handler
            // activity.
            runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url))) }
            Unit
        }
        // Calls n0.i_2.a on `first` before the block over `third` is handed to Re.J_2.D.
        10 -> { n0.i_2.a(first as n0.i_2); Re.J_2.D(second as Re.H_2, null, null, ActionBlock(third as () -> Any?, null), 3); Unit }
        // Unlike the other calls to Re.J_2.D, this one passes UNDISPATCHED and flag value 1.
        11 -> { Re.J_2.D(first as Re.H_2, null, Re.I_2.UNDISPATCHED, L.s_2(second as W.W_2<*>, third as P.U_2, null), 1); Unit }
        12 -> {
            // `second.a` must be an S0.n_2; only its S0.m_2 subtype opens a link.
            val destinationObject = (second as S0.e_2).a as S0.n_2
            (third as I0.j0_2).let { context ->
                (first as L.G0_2).javaClass
                if (destinationObject is S0.m_2) {
                    try {
                        val url = destinationObject.a
                        try {
                            context.a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        } catch (e: ActivityNotFoundException) {
                            // The wrapped exception is caught by the outer catch, so a missing
                            // activity ends silently.
                            throw IllegalArgumentException("Can't open $url.", e)
                        }
                    } catch (e: IllegalArgumentException) {
                        // a link that cannot be opened is ignored
                    }
                }
            }
            Unit
        }
        13 -> {
            (first as Ref.ObjectRef<Any?>).let { state ->
                if (state.element == null) {
                    // The stored result keeps later calls from starting a second job while the ref
                    // is non-null; the ref itself is also passed into PendingJobBlock.
                    state.element = Re.J_2.D(second as Re.H_2, null, null, PendingJobBlock(third as () -> Any?, state, null), 3)
                }
            }
            Unit
        }
        14 -> {
            val season = second as Season
            (first as (Any?) -> Any?).invoke(season)
            (third as W.W_2<Boolean>).value = false
            val analytics = AnalyticsProvider.get()
            val event = SeasonEvent(season, 23)
            (analytics as DefaultAnalytics).track(event)
            Unit
        }
        15 -> {
            // The show is read from the details state's current value when this runs.
            val show: Show = ((third as W.W_2<*>).value as ShowDetailsState).show
            (second as Episode).let { episode ->
                val media: Media = createMedia(show, episode)
                (first as MediaAction).invoke(media)
                val analytics = AnalyticsProvider.get()
                val event = EpisodeEvent(episode, 1)
                (analytics as DefaultAnalytics).track(event)
            }
            Unit
        }
        // Returns a new sheet state that starts Hidden, with `second` deciding whether a state
        // change is allowed.
        16 -> ModalBottomSheetState(Q.c1_2.Hidden, (first as f1.c_2), second as (Q.c1_2) -> Boolean, third as v.m_2<Float>)
        17 -> {
            (third as W.W_2<Boolean>).value = false
            (first as (Any?) -> Any?).invoke((second as DownloadItem).id)
            Unit
        }
        18 -> {
            // Asks the sheet's confirm function whether Expanded is allowed; a false answer skips
            // the launch.
            if (((first as T.u0_2).b.d as (Any?) -> Any?).invoke(T.v0_2.Expanded) as Boolean) {
                T.b0_2(third as T.u0_2, null).let { Re.J_2.D(second as Re.H_2, null, null, it, 3) }
            }
            // Returns true whether or not the launch happened.
            true
        }
        // Passes the current selection, then runs `second`.
        19 -> { (first as (Any?) -> Any?).invoke((third as W.W_2<*>).value as SelectionOption); (second as () -> Any?).invoke(); Unit }
        // A null `first` skips only the call to `a`; the block over `third` is handed to Re.J_2.D
        // either way.
        20 -> { (first as I0.k1_2?)?.let { (it as I0.C0_2).a() }; Re.J_2.D(second as Re.H_2, null, null, StateUpdateBlock(third as W.W_2<*>, null), 3); Unit }
        21 -> {
            (first as W.o_2).let { layout ->
                val writer = layout.L
                val changes = second as X.a_2
                val scope = third as W.u0_2
                // Saves writer.b, layout.F, layout.n, layout.u and writer.e; the nested finally
                // blocks restore them in reverse order of saving.
                val oldOffset = writer.b
                try {
                    writer.b = changes
                    val oldConstraints = layout.F
                    val oldPreConstraintsRunnable = layout.n
                    val oldPostCoreRunnable = layout.u
                    // `n` and `u` stay null while the body runs.
                    layout.n = null
                    layout.u = null
                    try {
                        layout.F = scope
                        val oldFlag = writer.e
                        try {
                            writer.e = false
                            // always fails; the saved state is restored on the way out
                            throw NullPointerException()
                        } finally {
                            writer.e = oldFlag
                        }
                    } finally {
                        layout.F = oldConstraints
                        layout.n = oldPreConstraintsRunnable
                        layout.u = oldPostCoreRunnable
                    }
                } finally {
                    writer.b = oldOffset
                }
            }
        }
        22 -> {
            val memberScope = first as Yd.z_2
            // The storage manager is taken from the scope's inner fields and runs the computation
            // built from the scope, the member and the ref.
            val storageManager = (memberScope.b.b as Xd.a_2).a
            val member = second as Rd.u_2
            val ref = third as Ref.ObjectRef<Any?>
            val compute = W.l0_2(memberScope, member, ref)
            // Returns whatever ze.h_2 produces.
            ze.h_2(storageManager, compute)
        }
        23 -> {
            if (!(first as CarouselState).disabled) {
                (third as W.D0_2).let { it.l(it.k() + 1); (second as (Any?) -> Any?).invoke(it.k()) }
            }
            Unit
        }
        // The event is sent before the item's position reaches `second`.
        24 -> { (first as EventSink).invoke(CarouselEvent()); val position = (third as CarouselItem).position; (second as (Any?) -> Any?).invoke(position); Unit }
        // Sets the disposed flag first, then closes the lazy value only if it was already created,
        // so disposal never creates it.
        25 -> { (first as Ref.BooleanRef).element = true; (second as Lazy<*>).let { if (it.isInitialized()) { (it.value as http.body.F_2).close() } }; (third as http.body.C_2).a(); Unit }
        26 -> {
            // Once the ref is true, as kind 25 sets it, building a body throws instead.
            if ((first as Ref.BooleanRef).element) {
                throw IllegalStateException("Already disposed")
            }
            val channel = (third as http.body.C_2).b
            // Returns a new body that wraps the buffer in `second` and the channel of `third`.
            http.body.F_2(second as ByteBuffer, channel)
        }
        27 -> {
            // Same counter step as kind 23, gated by the pager's disabled flag instead.
            if (!(first as PagerSettings).disabled) {
                (third as W.D0_2).let { it.l(it.k() + 1); (second as (Any?) -> Any?).invoke(it.k()) }
            }
            Unit
        }
        // Runs only when the search input has at least one character; n0.i_2.a on `second` comes
        // before `third` runs.
        28 -> { (first as SearchState).run { if (input.a.b.length > 0) { n0.i_2.a(second as n0.i_2); (third as () -> Any?).invoke() } }; Unit }
        else -> (first as List<*>).let { children ->
            var i = 0
            while (i < children.size) {
                // A child whose u() result is not a k1.k_2 yields null, and that null is still
                // added to `third` below.
                val result = (children[i] as F0.M_2).u() as? k1.k_2
                if (result != null) {
                    val far = k1.e_2(result.a.a)
                    // result.b fills `far`, then every listener collected in far.b is called with
                    // `second`.
                    result.b.invoke(far)
                    val state = second as k1.r_2
                    (far.b as ArrayList<(Any?) -> Any?>).forEach { it.invoke(state) }
                }
                (third as k1.o_2).f.add(result)
                i++
            }
            // Returns Unit after walking every child, even for an empty list.
            Unit
        }
    }
}
