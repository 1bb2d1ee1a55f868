/*
 * Implements one two-argument function object that switches on the integer kind fixed at
 * construction and casts its two stored values, captured and extra, to whatever that kind expects.
 * Most kinds treat the first argument as a Composer and either lay out content directly or forward
 * to a screen or widget composable with a fixed flag value. Kinds 15 to 17 instead fill a
 * URLBuilder and an HttpRequestBuilder for requests under svod paths. Kind 11 copies named values
 * onto a response object, kind 0 records drag values and kind 8 compares two values. A wrong
 * pairing of kind and stored types fails only when invoked, with a ClassCastException.
 */
package app.ui.anchors

import accounts.AccountsState
import actions.ActionModel
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.theme2.ColorPalette
import app.theme2.LocalColors
import app.ui2.IconComposable
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import appstate.AppState
import bindings.BoundReference
import callbacks.CallbackLambda
import content.ContentItem
import handlers.HandlerLambda
import icons.IconModel
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.URLBuilder
import items.ItemModel
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import launch.ActivityLambda
import lists.Lists
import locale.AppLocale
import mobile.app.Mobile1001Activity
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import navigation.AppNavigation
import network.ApiRequests
import progress.Progress
import references.MethodReference
import routes.Routes
import routing.Router
import app.onboarding.ScreenLambda
import screens.Screens
import screens.SectionScreens
import sections.Section
import tv.app1001.android.R
import uistate.ListState
import uistate.SectionState
import viewmodels.MainViewModel
import widgets.Widgets

// Shared two-argument callback; [kind] selects which captured behaviour runs.
class ComposeLambda(
    val kind: Int,
    val captured: Any?,
    val extra: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    // The first argument is ignored; this form always builds kind 13.
    constructor(unused: Int, text: String, onClick: Function0<*>) : this(kind = 13, captured = text, extra = onClick)

    /**
     * Argument order differs from the primary constructor: captured and extra come first and kind
     * comes last, and unusedFlags is dropped.
     */
    constructor(captured: Any?, extra: Any?, unusedFlags: Int, kind: Int) : this(kind, captured, extra)

    /**
     * Builds kind 11. The call argument is not stored, so only the chunked flag and the response
     * reach invoke, where a Transfer-Encoding name sets chunked.element to true.
     */
    constructor(chunked: Ref.BooleanRef, call: ec.i_2, response: rc.s_2) : this(11, chunked, response)

    /**
     * Builds kind 21 with the state as captured and the anchor as extra, which is the order kind
     * 21's casts expect.
     */
    constructor(state: x.a_2, anchor: C.X_2) : this(21, state, anchor)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both values are read once for every kind, even though only some branches use them.
        // modifierCompanion starts the modifier chains in kinds 1 and 6, and empty is the sentinel
        // that kinds 1, 6 and 23 compare by identity against impl.I() when deciding whether to
        // rebuild a stored callback.
        val modifierCompanion = i0.p.a
        val empty = W.k_2.a
        when (kind) {
            0 -> {
                // Both arguments are narrowed to Float, so Int or Double inputs work. For example,
                // p1 = 3 and p2 = 1.5 write 3.0 and 1.5 into the two drag-state fields, and 3.0
                // into the FloatRef held in extra.
                val offset = (p1 as Number).toFloat()
                val velocity = (p2 as Number).toFloat()
                val dragState = (captured as U.q_2).a
                (dragState.l_2 as W.B0_2).l(offset)
                (dragState.m as W.B0_2).l(velocity)
                (extra as Ref.FloatRef).element = offset
            }
            1 -> {
                val composer = p1 as Composer
                // The mask keeps bits 0, 1 and 3. Only a result of exactly 2 (p2 = 2 or 6, but not
                // 3) lets impl.y() decide whether impl.O() is called and the branch returns before
                // the rest runs.
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as W.o_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // The whole box and its clear icon are emitted only when captured.a.b has nonzero
                // length. An empty value makes this kind emit nothing.
                if ((captured as X0.w_2).a.b.length > 0) {
                    val impl = composer as W.o_2
                    impl.U(-1647318738)
                    val colorsLocal = LocalColors
                    val palette = impl.k(colorsLocal) as ColorPalette
                    impl.q(false)
                    val background = androidx.compose.foundation.a_2.b(modifierCompanion, palette.fieldBackground(), K.g_2.a)
                    val measurePolicy = C.r_2.d(i0.c_2.a, false)
                    val compoundKey = impl.P
                    val localMap = impl.m()
                    val boxModifier = i0.a_2.c(composer, background)
                    val factory = H0.h_2.b
                    // Kinds 1, 6 and 23 repeat this exact sequence: impl.Y(), then impl.l(factory)
                    // when impl.O is true or impl.i0() otherwise, then W.b_2.r with the measure
                    // policy and the local map, the compound-key write when needed, and the
                    // modifier last. Keep the copies in the same order if one changes.
                    impl.Y()
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.i0()
                    }
                    W.b_2.r(composer, measurePolicy, H0.h_2.f)
                    W.b_2.r(composer, localMap, H0.h_2.e)
                    val setCompoundKey = H0.h_2.i
                    if (impl.O || impl.I() != compoundKey) {
                        s.D_2.s(compoundKey, impl, compoundKey, setCompoundKey)
                    }
                    W.b_2.r(composer, boxModifier, H0.h_2.c)
                    val icon = A6.h_2.I()
                    val iconComposer = composer as W.o_2
                    iconComposer.U(-1647318738)
                    val iconPalette = iconComposer.k(colorsLocal) as ColorPalette
                    iconComposer.q(false)
                    val tint = iconPalette.iconTint()
                    val iconModifier = androidx.compose.foundation.layout.d_2.k(
                        androidx.compose.foundation.layout.a_2.k(modifierCompanion, 2f),
                        16f
                    )
                    // The click callback is rebuilt and stored with impl.f0 only when impl.g
                    // reports onClear as changed or the stored value is the empty sentinel.
                    // Otherwise the previously stored CallbackLambda is reused.
                    impl.U(-17595037)
                    val onClear = extra as Function1<Any?, Unit>
                    val changed = impl.g(onClear)
                    var remembered = impl.I()
                    if (changed || remembered === empty) {
                        remembered = CallbackLambda(4, onClear)
                        impl.f0(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    impl.q(false)
                    Q.N0_2.b(
                        icon,
                        "clear text",
                        androidx.compose.foundation.a_2.e(iconModifier, false, null, onClick, 7),
                        tint,
                        composer,
                        48,
                        0
                    )
                    // This closing call ends the box opened by the sequence above; kinds 6 and 23
                    // end their layout blocks the same way.
                    impl.q(true)
                }
            }
            2 -> {
                val composer = p1 as Composer
                // Kinds 2 to 5, 12 to 14, 18 to 20, 24 and the default ignore p2. Their flag value
                // comes only from W.b_2.t applied to a constant fixed per kind.
                val flags = W.b_2.t(1)
                IconComposable.invoke(captured as Function0<Unit>, extra as IconModel, composer, flags)
            }
            3 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(1572873)
                Widgets.ItemCard(captured as ItemModel, extra as Modifier, composer, flags)
            }
            4 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(1)
                Widgets.ActionItem(captured as Function0<Unit>, extra as ActionModel, composer, flags)
            }
            5 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(9)
                val reference = extra as MethodReference
                Routes.ContentSection(captured as ContentItem, reference, composer, flags)
            }
            6 -> {
                val composer = p1 as Composer
                // Unlike the simple delegating kinds, this kind reads p2. With flags = 2, changed
                // is false and flag is 0; with flags = 3, changed is true and flag is 1. impl.L
                // then chooses between laying out the popup and calling impl.O().
                val flags = (p2 as Number).toInt()
                val changed = (flags and 3) != 2
                val flag = flags and 1
                val impl = composer as W.o_2
                if (impl.L(flag, changed)) {
                    val modifier = P0.l.a(modifierCompanion, false, j1.b_2.k)
                    val popup = captured as j1.q_2
                    val popupChanged = impl.i(popup)
                    var remembered = impl.I()
                    if (popupChanged || remembered === empty) {
                        // The positioning callback is rebuilt only when impl.i reports the popup
                        // as changed or nothing has been stored yet.
                        remembered = j1.g_2(popup, 1)
                        impl.f0(remembered)
                    }
                    // The second argument is 1.0 when popup.canCalculatePosition is true and 0.0
                    // otherwise, so it follows that flag at each invocation.
                    val popupModifier = m0.a_2.g(
                        androidx.compose.ui.layout.a_2.e(modifier, remembered as Function1<Any?, Unit>),
                        if (popup.canCalculatePosition) 1.0f else 0.0f
                    )
                    // The content lambda is taken from the holder in extra at each invocation, so
                    // whatever value is stored there at that moment is the one invoked.
                    val popupContent = (extra as W.W_2).value as Function2<Any?, Any?, Any?>
                    val measurePolicy = j1.d_2.c
                    val compoundKey = impl.P
                    val localMap = impl.m()
                    val layoutModifier = i0.a_2.c(impl, popupModifier)
                    val factory = H0.h_2.b
                    impl.Y()
                    if (impl.O) {
                        impl.l(factory)
                    } else {
                        impl.i0()
                    }
                    W.b_2.r(impl, measurePolicy, H0.h_2.f)
                    W.b_2.r(impl, localMap, H0.h_2.e)
                    val setCompoundKey = H0.h_2.i
                    if (impl.O || impl.I() != compoundKey) {
                        s.D_2.s(compoundKey, impl, compoundKey, setCompoundKey)
                    }
                    W.b_2.r(impl, layoutModifier, H0.h_2.c)
                    // The content is invoked with 0 as its flag argument, inside the layout opened
                    // above.
                    popupContent.invoke(impl, 0)
                    impl.q(true)
                } else {
                    impl.O()
                }
            }
            7 -> {
                val index = (p1 as Number).toInt()
                val node = p2 as P0.n_2
                // The node reaches target only when captured.b.b returns false for node.g. Each
                // accepted node causes target.h(index, node) and then target.h_3.b(Unit), in that
                // order.
                if (!(captured as I0.i1_2).b.b(node.g)) {
                    val target = extra as k0.d_2
                    target.h(index, node)
                    target.h_3.b(Unit)
                }
            }
            8 -> {
                val first = p1 as Ld.k_2
                val second = p2 as Ld.k_2
                // This is the only branch with a non-Unit result. It returns true only when p1
                // equals captured and p2 equals extra, in that order, so swapped arguments give
                // false unless captured and extra are equal.
                return (first as Any?) == (captured as Ld.b_2) && (second as Any?) == (extra as Ld.b_2)
            }
            9 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as W.o_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                val activity = captured as Mobile1001Activity
                W.b_2.j(ActivityLambda(activity, 1), composer)
                val appState = activity.appState()
                val viewModel = activity.mainViewModelLazy.value as MainViewModel
                // Each of the four callbacks is bound to the captured activity instance, so
                // MainScreen calls back into that same activity. In this kind, extra must be the
                // Router.
                val askPermission = BoundReference(
                    0, activity, Mobile1001Activity::class.java, "askPushNotificationPermission",
                    "askPushNotificationPermission()V", 0, 9
                )
                val appInfo = activity.appInfo
                val openExternalApp = MethodReference(
                    1, activity, Mobile1001Activity::class.java, "openExternalApp",
                    "openExternalApp(Lapp1001/common/domain/model/isp/ExternalAppMetadata;)V", 0, 20
                )
                val openRedirectionUrl = MethodReference(
                    1, activity, Mobile1001Activity::class.java, "openRedirectionUrl",
                    "openRedirectionUrl(Ljava/lang/String;)V", 0, 21
                )
                val playContent = MethodReference(
                    1, activity, Mobile1001Activity::class.java, "playContent",
                    "playContent(Lapp1001/common/domain/model/Media;)V", 0, 22
                )
                val activityAction = ActivityLambda(activity, 2)
                val stability = AppInfo.`$stable`
                Screens.MainScreen(
                    appInfo, appState, extra as Router, viewModel, activity.launchArguments, activityAction,
                    askPermission, openExternalApp, openRedirectionUrl, playContent, composer, stability or 0x9240
                )
            }
            10 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as W.o_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                // The value is read from the holder in captured at each invocation. The activity
                // in extra is wrapped in ScreenLambda(activity, 0) and passed in as the content.
                val value = (captured as W.W_2).value as u4.b_2
                val activity = extra as BitmovinPlayerActivity
                m0.m_2.c(value, e0.c_2.e(751145616, composer, ScreenLambda(activity, 0)), composer, 48)
            }
            11 -> {
                val name = p1 as String
                val values = p2 as List<*>
                // Names are compared case-sensitively with ==, so "transfer-encoding" neither sets
                // the flag nor throws. An Upgrade name throws before any of its values are copied.
                if (name == "Transfer-Encoding") {
                    (captured as Ref.BooleanRef).element = true
                } else if (name == "Upgrade") {
                    throw rc.l("Upgrade", "non-upgrading response")
                }
                // Each value is passed separately under the same name with true as the last
                // argument, so an empty list adds nothing.
                for (value in values) {
                    ((extra as rc.s_2) as nc.u_2).m.p(name, value as String, true)
                }
            }
            12 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(73)
                AppNavigation.AppNavHost(captured as AppState, extra as L3.I_2, composer, flags)
            }
            13 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(1)
                o0.a_2.a(captured as String, extra as Function0<Unit>, composer, flags)
            }
            14 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(49)
                val content = extra as e0.b_2
                m0.m_2.c(captured as u4.b_2, content, composer, flags)
            }
            15 -> {
                val url = p1 as URLBuilder
                // Only three providers append a path segment and None throws
                // IllegalArgumentException. Any other enum value falls to else, which leaves the
                // path unchanged while the request is still configured.
                when (captured as ContentProviderType) {
                    ContentProviderType.OSN -> Routes.appendPath(url, arrayOf("svod/aggregation/osn"))
                    ContentProviderType.YANGO -> Routes.appendPath(url, arrayOf("svod/aggregation/yango"))
                    ContentProviderType.TOD -> Routes.appendPath(url, arrayOf("svod/aggregation/tod"))
                    ContentProviderType.None -> throw IllegalArgumentException("Invalid content provider type")
                    else -> Unit
                }
                // Here captured is the provider type and extra is the request builder. Kinds 16
                // and 17 reverse this and keep the builder in captured.
                ApiRequests.configure(extra as HttpRequestBuilder)
            }
            16 -> {
                val url = p1 as URLBuilder
                Routes.appendPath(url, arrayOf("svod/subscription"))
                val request = extra as ActivateSubscriptionRequest
                // Fields are copied one to one from the request under fixed JSON key names, and
                // the whole object becomes the request body.
                val body = buildJsonObject {
                    put("productId", request.productId)
                    put("purchaseTime", request.purchaseTime)
                    put("purchaseToken", request.purchaseToken)
                    put("sourceId", request.sourceId)
                    put("signature", request.signature)
                    put("source", request.source)
                }
                val builder = captured as HttpRequestBuilder
                builder.setBody(body)
                ApiRequests.configure(builder)
            }
            17 -> {
                val url = p1 as URLBuilder
                // The locale parameter is appended before the path segment is added. Because
                // append adds a value rather than replacing one, an existing locale entry would
                // gain a second value.
                url.parameters.append("locale", (extra as AppLocale).code)
                Routes.appendPath(url, arrayOf("svod/accounts/favorites"))
                ApiRequests.configure(captured as HttpRequestBuilder)
            }
            18 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(1)
                m0.m_2.b(captured as Modifier, extra as Function1<Any?, Unit>, composer, flags)
            }
            19 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(1)
                (captured as x.f_2).a(extra as x.a_2, composer, flags)
            }
            20 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(385)
                val content = extra as e0.b_2
                x.l.a(captured as x.a_2, content, composer, flags)
            }
            21 -> {
                val composer = p1 as Composer
                val flags = (p2 as Number).toInt()
                // Flags are split as in kind 6. When impl.L returns true, the state is rendered
                // with content built from Af.j_2 holding 22, the anchor and the state.
                val changed = (flags and 3) != 2
                val flag = flags and 1
                val impl = composer as W.o_2
                if (impl.L(flag, changed)) {
                    val anchor = extra as C.X_2
                    val state = captured as x.a_2
                    x.l.a(state, e0.c_2.e(1156688164, impl, Af.j_2(22, anchor, state)), impl, 384)
                } else {
                    impl.O()
                }
            }
            22 -> {
                val change = p1 as B0.v_2
                val delta = (p2 as o0.d_2).a
                // A6.h_2.q runs with the change even when the channel is null; in that case only
                // the send of delta is skipped.
                A6.h_2.q(captured as C0.e_2, change)
                val channel = (extra as y.K_2).g
                channel?.b(y.s_2(delta))
            }
            23 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val impl = composer as W.o_2
                    if (impl.y()) {
                        impl.O()
                        return Unit
                    }
                }
                val modifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.d_2.c, 16f)
                val measurePolicy = C.y_2.a(C.k_2.g(24f), i0.c_2.m, composer, 6)
                val impl = composer as W.o_2
                val compoundKey = impl.P
                val localMap = impl.m()
                val columnModifier = i0.a_2.c(composer, modifier)
                val factory = H0.h_2.b
                impl.Y()
                if (impl.O) {
                    impl.l(factory)
                } else {
                    impl.i0()
                }
                W.b_2.r(composer, measurePolicy, H0.h_2.f)
                W.b_2.r(composer, localMap, H0.h_2.e)
                val setCompoundKey = H0.h_2.i
                if (impl.O || impl.I() != compoundKey) {
                    s.D_2.s(compoundKey, impl, compoundKey, setCompoundKey)
                }
                W.b_2.r(composer, columnModifier, H0.h_2.c)
                val state = captured as AccountsState
                val response = state.response
                // A null response or a null subscriptions list counts as 0, which selects the
                // multiple-accounts text, just as 2 or more does. Only exactly 1 selects the
                // single-account text.
                val size = response?.subscriptions?.size ?: 0
                val description = t4.d_2.d(
                    if (size == 1) R.string.telcoSingleAccountDesc else R.string.telcoMultipleAccountDesc,
                    0,
                    composer
                )
                val fontSize = x7.a_2.E(14)
                val lineHeight = x7.a_2.E(20)
                val textComposer = composer as W.o_2
                textComposer.U(-1647318738)
                val palette = textComposer.k(LocalColors) as ColorPalette
                textComposer.q(false)
                val textColor = palette.secondaryText()
                val fontWeight = W0.t_2.b
                val letterSpacing = x7.a_2.D(0.3)
                T.c1_2.a(
                    description, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                    S0.K_2(textColor, fontSize, fontWeight, letterSpacing, null, 0, 0, lineHeight, null, 16646008),
                    composer, 0, 0, 65534
                )
                impl.U(-489797372)
                // Every item reuses the same stored HandlerLambda(handler, 24), which is rebuilt
                // only when impl.g reports the handler as changed. Every item also receives the
                // same state.selection.
                for (item in state.items()) {
                    impl.U(-403386688)
                    val handler = extra as HandlerLambda
                    val handlerChanged = impl.g(handler)
                    var remembered = impl.I()
                    if (handlerChanged || remembered === empty) {
                        remembered = HandlerLambda(handler, 24)
                        impl.f0(remembered)
                    }
                    val onSelect = remembered as Function3<Any?, Any?, Any?, Unit>
                    impl.q(false)
                    val stability = SubscriptionLatestItem.`$stable` or 0x40
                    Screens.SubscriptionAccountItem(item, state.selection, onSelect, composer, stability)
                }
                impl.q(false)
                impl.q(true)
                // The loading indicator is placed after the column and depends on state.entries,
                // not on the state.items() list iterated above.
                if (state.entries.isEmpty()) {
                    Progress.LoadingIndicator(false, composer, 0, 1)
                }
            }
            24 -> {
                val composer = p1 as Composer
                val flags = W.b_2.t(1)
                SectionScreens.SectionContent(captured as Section, extra as SectionState, composer, flags)
            }
            else -> {
                // Any kind not matched above, including negative values and numbers over 24,
                // renders an ItemList. A mistyped kind therefore shows up as a ClassCastException
                // here rather than as a skipped branch.
                val composer = p1 as Composer
                val flags = W.b_2.t(1)
                Lists.ItemList(captured as ListState, extra as Function1<Any?, Unit>, composer, flags)
            }
        }
        // Every kind except 8 returns Unit, whether through this line or through the early returns
        // in kinds 1, 9, 10 and 23.
        return Unit
    }
}
