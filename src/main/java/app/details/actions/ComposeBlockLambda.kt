/*
 * Implements one three-argument function object whose caseIndex selects one of thirteen composable
 * bodies: an options sheet, a season picker, a cursor-drawing modifier, navigation entries, and
 * payment, OTP, page, voucher and details screens. The four captured values are untyped, and each
 * branch casts them to the types it needs. The values passed at construction must therefore match
 * what the chosen branch expects, or invoke throws ClassCastException. p1 is cast to the composer
 * in every branch, and p2, where read, carries the changed bits. p0 carries a Modifier, a
 * navigation entry, padding or an id, depending on the branch. Most branches return Unit, but
 * branch 3 returns a Modifier.
 */
package app.details.actions

import C.X_2
import C.i0_2
import I0.A0_2
import I0.R0_2
import I0.x1_2
import L.a0_2
import L.p0_2
import androidx.compose.material3.SheetState as u0_2
import W.H0_2
import W.S_2
import androidx.compose.runtime.State as U0_2
import androidx.compose.runtime.MutableState as W_2
import android.app.Activity
import android.os.BaseBundle
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app1001.common.domain.model.Season
import app1001.common.domain.model.cms.Page
import auth.AuthViewModel
import composables.EntryContent
import composables.SurfaceContent
import content.ContentState
import details.DetailsState
import detailsui.DetailsActions
import detailsui.DetailsBody
import di.ActivityComponentImpl
import di.PaymentViewModelFactory
import entrypoints.PaymentEntryPoint
import host.ScreenHost
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import labels.LabelContent
import mvi.MviViewModel
import player.serializers.T4_2
import navigation.DetailsNavigation
import navigation.EventFunctionReference
import navigation.NavigationAction
import navigation.OtpNavigation
import options.OptionClickAction
import options.OptionItem
import options.OptionsSheet
import options.SequentialAction
import options.SheetDivider
import otp.OtpAction
import otpscreen.OtpScreenKt
import p0.M_2
import p0.T_2
import pages.PageScreenKt
import payment.PaymentSelectAction
import paymentscreen.PaymentScreenKt
import paymentstate.PaymentMethodState
import paymentstate.PaymentMethodsViewModel
import scaffold.SheetScaffoldKt
import screens.ScreensKt
import seasons.SeasonLabel
import sheetcontent.SheetContent
import sheets.SheetModel
import subscription.SubscriptionCallbacks
import theme.AppColors
import theme.ThemeLocals
import tracking.TrackingHolder
import viewmodels.AssistedViewModelFactory
import voucher.SeasonSelectAction
import voucher.SubscriptionFlow
import voucher.VoucherUiState
import app.voucher.VoucherViewModel

/**
 * caseIndex picks the when branch in invoke. The secondary constructors fix it to 9, 0, 6 or 8.
 * Any other index, including negative values and values above 11, falls to the final else branch,
 * which treats the captures as details state, actions, navigation and a callback.
 */
class ComposeBlockLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val fourthCapture: Any?,
    val caseIndex: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Case 9: page feeds the payment view-model factory, and onResult, onBack and onClose are
     * passed to PaymentMethodsScreen in that order.
     */
    constructor(page: Page, onResult: vd.k_2, onBack: vd.a_2, onClose: vd.a_2) :
        this(page, onResult, onBack, onClose, 9)

    // The modifier goes into the last slot; the three composable lambdas keep the first ones.
    constructor(header: e0.b_2, modifier: Modifier, content: e0.b_2, overlay: e0.b_2) :
        this(header, content, overlay, modifier, 0)

    /**
     * Case 6: onBack and page fill the PageContent call, text becomes its fourth argument, and
     * tracking supplies the tracker for the "page" screen view.
     */
    constructor(onBack: vd.a_2, page: Page, text: String, tracking: TrackingHolder) :
        this(onBack, page, text, tracking, 6)

    /**
     * Case 8: methodState and selectedIndex are read through value each time the body runs, so the
     * current state and index are used on every pass.
     */
    constructor(onEvent: vd.k_2, onBack: vd.a_2, methodState: W_2, selectedIndex: W_2) :
        this(onEvent, onBack, methodState, selectedIndex, 8)

    /**
     * Each branch reads only the arguments it needs. modifier0 starts as the Modifier companion
     * and serves as the base modifier in branches 0, 1, 3 and 5. changedFlag is cleared only by
     * branch 3. sentinel is compared by identity with I() results to decide whether a remembered
     * value must be built.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        var modifier0: Modifier = Modifier
        var changedFlag = 1
        val sentinel: S_2 = W.k_2.a
        val unit = hd.C_2.a
        when (caseIndex) {
            0 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val composerImpl = composer as W.o_2
                // Worked example: changed = 16 gives 16 and 0x51 = 16, so y() is consulted; when
                // it returns true, O() runs and Unit is returned with nothing emitted. changed =
                // 17 gives 17, which bypasses that check and emits the layout.
                if ((changed and 0x51) == 16) {
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // Column node: the header first, then a Box holding the content and the overlay
                val columnPolicy = C.y_2.a(C.k_2.c, i0.c_2.m, composer, 0)
                val columnHash = composerImpl.P
                val columnLocals = composerImpl.m()
                val columnModifier = i0.a_2.c(composer, modifier0)
                val nodeFactory = H0.h_2.b
                // Y() and the O-flag test choose between l(nodeFactory) and i0(). The same
                // sequence repeats for the inner Box, so both nodes follow one pattern and each
                // needs its own closing q(true) at the end.
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                val setMeasurePolicy = H0.h_2.f
                W.b_2.r(composer, columnPolicy, setMeasurePolicy)
                val setLocals = H0.h_2.e
                W.b_2.r(composer, columnLocals, setLocals)
                val setHash = H0.h_2.i
                // The hash setter runs when the O flag is set or when I() differs from the hash
                // read before Y(); otherwise the stored hash is left as it is.
                if (composerImpl.O || composerImpl.I() != columnHash) {
                    s.D_2.s(columnHash, composerImpl, columnHash, setHash)
                }
                val setModifier = H0.h_2.c
                W.b_2.r(composer, columnModifier, setModifier)
                (firstCapture as e0.b_2).invoke(composer, 0)
                val boxPolicy = C.r_2.d(i0.c_2.i, false)
                val boxHash = composerImpl.P
                val boxLocals = composerImpl.m()
                // Only the Box receives the caller's modifier; the outer column uses the bare
                // modifier0.
                val boxModifier = i0.a_2.c(composer, fourthCapture as Modifier)
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                W.b_2.r(composer, boxPolicy, setMeasurePolicy)
                W.b_2.r(composer, boxLocals, setLocals)
                if (composerImpl.O || composerImpl.I() != boxHash) {
                    s.D_2.s(boxHash, composerImpl, boxHash, setHash)
                }
                W.b_2.r(composer, boxModifier, setModifier)
                (secondCapture as e0.b_2).invoke(androidx.compose.foundation.layout.b_2.a, composer, 6)
                (thirdCapture as e0.b_2).invoke(composer, 0)
                // The two q(true) calls close the nodes in the reverse order of opening: the inner
                // Box first, then the column.
                composerImpl.q(true)
                composerImpl.q(true)
                return unit
            }
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val composerImpl = composer as W.o_2
                if ((changed and 0x51) == 16) {
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // The U(348474264) opened here is matched by the q(false) after the loop. Each row
                // adds its own U(279642666)/q(false) pair plus a q(true) for the row node.
                composerImpl.U(348474264)
                // Options are laid out in rows of two
                for (chunk in id.n_2.C1(firstCapture as List<*>, 2, 2)) {
                    val list = chunk as List<*>
                    val modifier = androidx.compose.foundation.layout.d_2.c(modifier0, 1.0f)
                    // A single-item chunk uses arrangement C.k_2.e, while chunks with more items
                    // use C.k_2.g(12); i0.c_2.j is the second argument in both cases.
                    val rowPolicy = i0_2.a(
                        if (list.size == 1) C.k_2.e else C.k_2.g(12),
                        i0.c_2.j,
                        composerImpl,
                        0
                    )
                    val rowHash = composerImpl.P
                    val rowLocals = composerImpl.m()
                    val rowModifier = i0.a_2.c(composerImpl, modifier)
                    val nodeFactory = H0.h_2.b
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.i0()
                    }
                    W.b_2.r(composerImpl, rowPolicy, H0.h_2.f)
                    W.b_2.r(composerImpl, rowLocals, H0.h_2.e)
                    val setHash = H0.h_2.i
                    if (composerImpl.O || composerImpl.I() != rowHash) {
                        s.D_2.s(rowHash, composerImpl, rowHash, setHash)
                    }
                    W.b_2.r(composerImpl, rowModifier, H0.h_2.c)
                    composerImpl.U(279642666)
                    for (option in list as List<OptionItem>) {
                        val modifier2: Modifier
                        // Worked example: a chunk holding one option gives it d_2.c(modifier0,
                        // 0.5f) instead of a weight. A two-option chunk gives each option
                        // LayoutWeightElement(1.0f, true), so the two share the row equally.
                        if (list.size == 1) {
                            modifier2 = androidx.compose.foundation.layout.d_2.c(modifier0, 0.5f)
                        } else {
                            if (!(1.0f > 0.0)) {
                                D.a_2.a("invalid weight; must be greater than zero")
                            }
                            modifier2 = LayoutWeightElement(1.0f, true)
                        }
                        val key = option.key
                        // option.labelRes is passed with an empty array to t4.d_2.f, and the
                        // result becomes the button label.
                        val label = t4.d_2.f(option.labelRes, arrayOf(), composerImpl)
                        val onOptionClick = thirdCapture as vd.k_2
                        // Each button gets an OptionClickAction built from the shared callback in
                        // thirdCapture together with its own option.
                        OptionsSheet.OptionButton(
                            key,
                            label,
                            OptionClickAction(onOptionClick, option, 0),
                            modifier2,
                            composerImpl,
                            0
                        )
                    }
                    composerImpl.q(false)
                    composerImpl.q(true)
                }
                composerImpl.q(false)
                // The divider is emitted once after all rows, whatever the option count, including
                // when the list is empty.
                SheetDivider.Divider(
                    androidx.compose.foundation.layout.a_2.o(modifier0, 0.0f, 0.0f, 0.0f, 16, 7),
                    composerImpl,
                    6
                )

                val onClose = fourthCapture as vd.a_2

                // fourthCapture goes into the button's LabelContent, while secondCapture is the
                // action handed to SheetButton; both are cast to vd.a_2.
                val buttonContent = e0.c_2.e(-1313162361, composerImpl, LabelContent(2, onClose))
                OptionsSheet.SheetButton(secondCapture as vd.a_2, buttonContent, composerImpl, 48, 0)
                return unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                val composerImpl = composer as W.o_2
                if ((changed and 0x51) == 16) {
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                composerImpl.U(874903939)

                val firstAction = firstCapture as vd.a_2
                // The g results are combined with Kotlin's non-short-circuit or. Both checks
                // therefore run on every pass, and the action is rebuilt when either captured
                // action differs.
                val changedFirst = composerImpl.g(firstAction)

                val secondAction = secondCapture as vd.a_2
                val invalid = changedFirst or composerImpl.g(secondAction)

                var remembered = composerImpl.I()
                if (invalid || remembered === sentinel) {
                    // SequentialAction combines the two actions. The result is stored through f0,
                    // so later passes reuse it until either input changes.
                    remembered = SequentialAction(firstAction, secondAction, 0)
                    composerImpl.f0(remembered)
                }
                val onDismiss = remembered as vd.a_2
                // This q(false) matches U(874903939) and comes before SheetScaffold, so the
                // scaffold call sits outside that pair.
                composerImpl.q(false)

                val sheetModel = thirdCapture as SheetModel

                val sheetState = fourthCapture as u0_2

                // secondAction is used twice: inside the remembered dismiss action, and again as
                // the third SheetContent argument.
                SheetScaffoldKt.SheetScaffold(
                    onDismiss,
                    SheetContent(sheetModel, sheetState, secondAction, 6),
                    composerImpl,
                    0
                )
                return unit
            }
            3 -> {
                // Unlike the other branches, p0 is the incoming Modifier, p1 is cast straight to
                // W.o_2, p2 is ignored, and the result is a Modifier.
                val modifier = p0 as Modifier
                val composerImpl = p1 as W.o_2
                composerImpl.U(-84507373)
                // The Boolean read at A0_2.w keys the remembered N.m_2. When h reports a change, a
                // new N.m_2 is created from the current value.
                val booleanValue = composerImpl.k(A0_2.w) as Boolean
                val changedBlink = composerImpl.h(booleanValue)
                var remembered = composerImpl.I()
                if (changedBlink || remembered === sentinel) {
                    remembered = N.m_2(booleanValue)
                    composerImpl.f0(remembered)
                }
                val animationState = remembered as N.m_2

                val brush: T_2 = firstCapture as T_2

                // 16 marks an unspecified colour
                if (brush.a == 16L) {
                    changedFlag = 0
                }
                val selectionManager = secondCapture as a0_2

                val textValue = thirdCapture as X0.w_2

                // The chain of casts through x1_2, R0_2 and H0_2 must hold; any other type at
                // A0_2.t makes a cast throw.
                val windowFocused =
                    ((composerImpl.k(A0_2.t) as x1_2 as R0_2).a as H0_2).value as Boolean
                // Draws only while the window is focused, the selection is collapsed and the brush colour is specified
                if (windowFocused && selectionManager.b() && S0.J_2.b(textValue.b) && changedFlag != 0) {
                    // The effect p0_2(animationState, null) is rebuilt only when animationState
                    // changes. It is passed to W.b_2.h together with the text and a J_2 built from
                    // its b value.
                    composerImpl.U(808460990)
                    val b1 = textValue.b
                    val selection = S0.J_2(b1)
                    val changedState = composerImpl.i(animationState)
                    var effect = composerImpl.I()
                    if (changedState || effect === sentinel) {
                        effect = p0_2(animationState, null)
                        composerImpl.f0(effect)
                    }
                    val function = effect as Function2<Any?, Any?, Any?>
                    W.b_2.h(textValue.a, selection, function, composerImpl)
                    // The draw lambda is rebuilt when the state, the offset mapping in
                    // fourthCapture, the text value, the selection manager or the brush changes.
                    // When rebuilt, it rereads fourthCapture and thirdCapture rather than reusing
                    // the earlier casts.
                    val changedMapping = composerImpl.i(animationState) or composerImpl.i(fourthCapture as X0.p)
                    val invalid = composerImpl.g(textValue) or changedMapping or
                        composerImpl.i(selectionManager) or composerImpl.g(brush)
                    var draw = composerImpl.I()
                    if (invalid || draw === sentinel) {
                        val offsetMapping = fourthCapture as X0.p
                        val currentValue = thirdCapture as X0.w_2
                        draw = CursorDrawLambda(
                            animationState,
                            offsetMapping,
                            currentValue,
                            selectionManager,
                            brush,
                            1
                        )
                        composerImpl.f0(draw)
                    }

                    // Only this path replaces modifier0, attaching the remembered draw lambda to
                    // the incoming modifier through a_2.c.
                    modifier0 = androidx.compose.ui.draw.a_2.c(modifier, draw as vd.k_2)
                    composerImpl.q(false)
                } else {
                    // The else path still has its own U/q(false) pair, matching the pair in the
                    // drawing path.
                    composerImpl.U(810474750)
                    composerImpl.q(false)
                }
                // This q(false) matches U(-84507373) and runs on both paths.
                composerImpl.q(false)
                return modifier0
            }
            4 ->
                {
                    val entryId = p0 as String
                    val composer = p1 as Composer
                    val changed = (p2 as Number).toInt()
                    // Worked example: changed = 16 with g(entryId) false gives dirty = 18, and 18
                    // and 0x5b = 18, so y() is checked. With g true, dirty = 20 and 20 and 0x5b =
                    // 16, so the body runs. When changed already has bits inside 0xe, it is used
                    // unchanged.
                    val dirty =
                        if ((changed and 0xe) == 0) {
                            changed or (if ((composer as W.o_2).g(entryId)) 4 else 2)
                        } else {
                            changed
                        }
                    if ((dirty and 0x5b) == 18) {
                        val skipping = composer as W.o_2
                        if (skipping.y()) {
                            skipping.O()
                            return unit
                        }
                    }
                    val visibleEntries: U0_2 = secondCapture as W_2
                    val value = visibleEntries.value as List<*>
                    // Because of lastOrNull, when several visible entries share the id the latest
                    // one in the list wins; if none match, entry is null.
                    val entry = value.lastOrNull { entryId == (it as L3.l).f } as L3.l?
                    val composerImpl = composer as W.o_2
                    composerImpl.V(-3686095)
                    val w = firstCapture as W_2
                    // The non-short-circuit or keeps all three g calls running on every pass,
                    // whatever the earlier results.
                    val changedStates = composerImpl.g(w) or composerImpl.g(visibleEntries)
                    val navigator = thirdCapture as N3.f_2
                    val invalid = changedStates or composerImpl.g(navigator)
                    var effect = composerImpl.I()
                    if (invalid || effect === sentinel) {
                        // X_2 is built from w, 14, visibleEntries and navigator. It is then passed
                        // to W.b_2.d with unit as the first argument, which never changes between
                        // passes.
                        effect = X_2(w, 14, visibleEntries, navigator)
                        composerImpl.f0(effect)
                    }
                    composerImpl.q(false)

                    W.b_2.d(unit, effect as vd.k_2, composerImpl)
                    // With no matching entry, the effect is still registered but no content is
                    // emitted. Otherwise EntryContent wraps the entry, and mh.g_2.K receives
                    // fourthCapture as f0.f_2 with flags 456.
                    if (entry != null) {
                        val content = e0.c_2.b(-631736544, composerImpl, EntryContent(entry, 16))
                        mh.g_2.K(entry, fourthCapture as f0.f_2, content, composerImpl, 456)
                    }

                    return unit
                }
            5 ->
                {
                    val composer = p1 as Composer
                    val changed = (p2 as Number).toInt()
                    if ((changed and 0x51) == 16) {
                        val skipping = composer as W.o_2
                        if (skipping.y()) {
                            skipping.O()
                            return unit
                        }
                    }
                    // Each season yields one item; an empty list emits nothing and returns Unit.
                    for (season in (firstCapture as List<Season>)) {
                        val modifier =
                            androidx.compose.foundation.layout.d_2.c(modifier0, 1.0f)
                        val composerImpl = composer as W.o_2
                        composerImpl.U(410373244)
                        val modifier2: Modifier
                        // Only seasons whose id equals the id of secondCapture get the extra
                        // background modifier; if several share that id, each of them gets it.
                        if (season.id == (secondCapture as Season).id) {
                            composerImpl.U(-1647318738)
                            val colors = composerImpl.k(ThemeLocals.LocalColors) as AppColors
                            composerImpl.q(false)
                            modifier2 = androidx.compose.foundation.a_2.b(modifier0, colors.highlight(), M_2.a)
                        } else {
                            modifier2 = modifier0
                        }
                        composerImpl.q(false)

                        // The width modifier from d_2.c(modifier0, 1.0f) comes first, and the
                        // optional background is appended after it with then.
                        val modifier3: Modifier = modifier.then(modifier2)

                        val w = fourthCapture as W_2

                        val k = thirdCapture as vd.k_2

                        // SeasonSelectAction carries the callback, this season and the mutable
                        // state from fourthCapture. SeasonLabel(season, 10) is wrapped through
                        // e0.c_2.e and passed as the item content.
                        mh.g_2.I(
                            SeasonSelectAction(k, 14, season, w),
                            modifier3,
                            false,
                            null,
                            e0.c_2.e(281924943, composerImpl, SeasonLabel(season, 10)),
                            composerImpl,
                            196608
                        )
                    }
                    return unit
                }
            6 ->
                {
                    val entry = p0 as L3.l
                    val composer = p1 as Composer
                    val page = secondCapture as Page
                    val title = page.title
                    val contentText = page.contentText
                    // title and contentText come from the captured Page, so PageContent uses the
                    // Page given at construction rather than anything in the navigation entry.
                    PageScreenKt.PageContent(
                        firstCapture as vd.a_2,
                        title,
                        contentText,
                        thirdCapture as String,
                        composer,
                        0
                    )
                    val tracking = fourthCapture as TrackingHolder
                    // The screen view is reported after PageContent is emitted, under the fixed
                    // name "page", using the tracker from the captured TrackingHolder.
                    analytics.TrackScreenView(
                        tracking.tracker(),
                        "page",
                        composer,
                        0x30
                    )
                    return unit
                }
            7 ->
                {
                    val entry = p0 as L3.l

                    val composer = p1 as Composer

                    // Navigation arguments of the entry
                    val arguments: BaseBundle? = entry.c

                    // A null bundle or a missing key gives an empty string here. The two flags
                    // default to false in the same way, so the screen still builds when no
                    // arguments are present.
                    val phoneNumber = arguments?.getString("phone_number") ?: ""

                    val proceedToSubscription = arguments?.getBoolean("proceed_to_subscription") ?: false

                    val backToContentDetails = arguments?.getBoolean("back_to_content_details") ?: false

                    val assetId = arguments?.getString("asset_id") ?: ""

                    // The raw token string, which may be null, is passed through Ia.i_2.z before
                    // use.
                    val token = Ia.i_2.z(
                        arguments?.getString("token")
                    )
                    val composerImpl = composer as W.o_2
                    composerImpl.U(1177232945)
                    val changedToken = composerImpl.g(token)
                    val authViewModel = firstCapture as AuthViewModel
                    // Every input given to the first OtpAction is checked. That action is rebuilt
                    // whenever the token, view model, asset id, either flag or the subscription
                    // flow changes.
                    val changedFirst = changedToken or composerImpl.g(authViewModel) or composerImpl.g(assetId) or
                        composerImpl.h(proceedToSubscription) or composerImpl.h(backToContentDetails)

                    val subscriptionFlow = secondCapture as SubscriptionFlow
                    val invalidFirst = changedFirst or composerImpl.g(subscriptionFlow)
                    var rememberedFirst = composerImpl.I()
                    if (invalidFirst || rememberedFirst === sentinel) {
                        rememberedFirst = OtpAction(
                            token,
                            authViewModel,
                            assetId,
                            proceedToSubscription,
                            backToContentDetails,
                            subscriptionFlow,
                            1
                        )
                        composerImpl.f0(rememberedFirst)
                    }
                    val firstAction = rememberedFirst as vd.a_2
                    composerImpl.q(false)
                    composerImpl.U(1177244292)
                    val otpNavigation = thirdCapture as OtpNavigation

                    // The second key set adds phoneNumber and the navigation object but leaves out
                    // the auth view model and subscription flow, matching the constructor
                    // arguments below.
                    val invalidSecond = composerImpl.g(otpNavigation) or composerImpl.g(assetId) or
                        composerImpl.g(phoneNumber) or composerImpl.h(proceedToSubscription) or
                        composerImpl.h(backToContentDetails) or composerImpl.g(token)
                    var rememberedSecond = composerImpl.I()
                    if (invalidSecond || rememberedSecond === sentinel) {
                        rememberedSecond = OtpAction(
                            otpNavigation,
                            assetId,
                            phoneNumber,
                            proceedToSubscription,
                            backToContentDetails,
                            token
                        )
                        composerImpl.f0(rememberedSecond)
                    }
                    val secondAction = rememberedSecond as vd.a_2
                    composerImpl.q(false)

                    val screenHost = fourthCapture as ScreenHost

                    // firstAction is passed before secondAction; swapping them would swap which
                    // action OtpScreen receives at each parameter.
                    OtpScreenKt.OtpScreen(
                        phoneNumber,
                        firstAction,
                        secondAction,
                        screenHost,
                        null,
                        composerImpl,
                        0
                    )

                    return unit
                }
            8 ->
                {
                    val padding = p0 as C.d0_2
                    val composer = p1 as Composer
                    val changed = (p2 as Number).toInt()
                    if ((changed and 0x51) == 16) {
                        val skipping = composer as W.o_2
                        if (skipping.y()) {
                            skipping.O()
                            return unit
                        }
                    }
                    // Both states are read through value while this body runs, so each pass uses
                    // the latest method state and index. A non-Number index would fail the cast.
                    val paymentMethodState = (thirdCapture as W_2).value as PaymentMethodState
                    val selectedIndex = ((fourthCapture as W_2).value as Number).toInt()
                    val composerImpl = composer as W.o_2
                    composerImpl.U(237860929)

                    val onEvent = firstCapture as vd.k_2
                    val changedEvent = composerImpl.g(onEvent)
                    var remembered = composerImpl.I()
                    if (changedEvent || remembered === sentinel) {
                        // PaymentSelectAction is rebuilt only when onEvent differs; otherwise the
                        // same instance is kept across passes.
                        remembered = PaymentSelectAction(onEvent)
                        composerImpl.f0(remembered)
                    }
                    val k = remembered as vd.k_2
                    composerImpl.q(false)

                    // The action from secondCapture is passed without caching, unlike the
                    // remembered select action.
                    PaymentScreenKt.PaymentMethodsContent(
                        paymentMethodState,
                        k,
                        secondCapture as vd.a_2,
                        selectedIndex,
                        composerImpl,
                        0x8
                    )

                    return unit
                }
            9 ->
                {
                    val entry = p0 as L3.l
                    val composer = p1 as Composer
                    val page = firstCapture as Page
                    val composerImpl = composer as W.o_2
                    composerImpl.U(-1483922796)

                    // The context must be an Activity; any other context makes the cast below
                    // throw ClassCastException.
                    val context = composerImpl.k(AndroidCompositionLocals_androidKt.b)

                    val activity = context as Activity
                    // The payment factory comes from the component that T4_2.e returns for
                    // PaymentEntryPoint and the activity, then from
                    // paymentViewModelFactoryProvider.get().
                    val assistedFactory =
                        (T4_2.e(PaymentEntryPoint::class.java, activity) as ActivityComponentImpl)
                            .paymentViewModelFactoryProvider.get() as PaymentViewModelFactory

                    // AssistedViewModelFactory combines that factory with the captured page. The
                    // entry and its defaultViewModelCreationExtras are then passed with it to
                    // z0.c_2.a0.
                    val viewModelFactory = AssistedViewModelFactory(1, assistedFactory, page)
                    composerImpl.V(1729797275)
                    val defaultViewModelCreationExtras = entry.defaultViewModelCreationExtras
                    val viewModel = z0.c_2.a0(
                        PaymentMethodsViewModel::class,
                        entry,
                        null,
                        viewModelFactory,
                        defaultViewModelCreationExtras,
                        composerImpl
                    )
                    // The two q(false) calls close V(1729797275) first and then U(-1483922796), in
                    // reverse order of opening.
                    composerImpl.q(false)
                    composerImpl.q(false)

                    // PaymentMethodsScreen is called only after both pairs are closed, with the
                    // remaining three captures as its callbacks.
                    PaymentScreenKt.PaymentMethodsScreen(
                        viewModel as PaymentMethodsViewModel,
                        secondCapture as vd.k_2,
                        thirdCapture as vd.a_2,
                        fourthCapture as vd.a_2,
                        composer,
                        0x8
                    )
                    return unit
                }
            10 ->
                {
                    val padding = p0 as C.d0_2
                    val composer = p1 as Composer
                    val changed = (p2 as Number).toInt()
                    if ((changed and 0x51) == 16) {
                        val skipping = composer as W.o_2
                        if (skipping.y()) {
                            skipping.O()
                            return unit
                        }
                    }
                    // The two mutable states are handed on as state objects rather than read here.
                    val w = thirdCapture as W_2
                    val w1 = fourthCapture as W_2
                    val contentState = firstCapture as ContentState

                    val a = secondCapture as vd.a_2

                    // This uses the same Ia.k_2.o call shape as the final branch; only the content
                    // slot differs, here SurfaceContent built from the content state, the action
                    // and both states.
                    Ia.k_2.o(
                        null, null, 0L, 0L,
                        null, 0.0f, e0.c_2.e(-883137599, composer, SurfaceContent(contentState, a, w, w1)),
                        composer, 1572864, 63
                    )

                    return unit
                }
            11 ->
                {
                    val entry = p0 as L3.l
                    val composerImpl = p1 as W.o_2
                    composerImpl.V(-550968255)

                    // Without an owner from f2.b_2.a, the branch throws IllegalStateException
                    // before any view model is created.
                    val owner = f2.b_2.a(composerImpl) ?: throw IllegalStateException(
                        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                    )

                    val factory = ld.h_2.H(owner, composerImpl)
                    composerImpl.V(564614654)
                    val viewModel = z0.c_2.b0(
                        VoucherViewModel::class.java,
                        owner, factory, composerImpl
                    )
                    composerImpl.q(false)
                    composerImpl.q(false)

                    val voucherViewModel: MviViewModel = viewModel as VoucherViewModel
                    // state wraps the view model's state() through Cd.I_2.v, and its value is read
                    // once, just before VoucherScreen, on each pass.
                    val state = Cd.I_2.v(voucherViewModel.state(), composerImpl)

                    // The reference is built from this view model, its class and the processEvent
                    // name and signature strings, and becomes the second VoucherScreen argument.
                    val processEvent =
                        EventFunctionReference(
                            1,
                            voucherViewModel,
                            VoucherViewModel::class.java,
                            "processEvent",
                            "processEvent(Lmobile/feature/subscription/screens/voucher/VoucherEvent;)V",
                            0,
                            5
                        )
                    val value = state.value as VoucherUiState
                    // The remaining captures are cast, in construction order, to ScreenHost, two
                    // NavigationAction values and SubscriptionCallbacks.
                    ScreensKt.VoucherScreen(
                        value,
                        processEvent,
                        firstCapture as ScreenHost,
                        secondCapture as NavigationAction,
                        thirdCapture as NavigationAction,
                        fourthCapture as SubscriptionCallbacks,
                        composerImpl,
                        0x8
                    )

                    return unit
                }
            else -> {
                // Reached for any caseIndex outside 0 to 11. It wraps DetailsBody in the same
                // Ia.k_2.o call used by branch 10.
                val padding = p0 as C.d0_2
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val skipping = composer as W.o_2
                    if (skipping.y()) {
                        skipping.O()
                        return unit
                    }
                }

                val detailsState = firstCapture as DetailsState
                val navigation = thirdCapture as DetailsNavigation
                // The captures are read out of order: thirdCapture is the navigation and
                // secondCapture the actions. DetailsBody takes state, actions, navigation and
                // callback in that order.
                val k = fourthCapture as vd.k_2

                val actions = secondCapture as DetailsActions

                Ia.k_2.o(
                    null, null, 0L, 0L, null, 0.0f,
                    e0.c_2.e(1512568561, composer, DetailsBody(detailsState, actions, navigation, k)),
                    composer, 1572864, 63
                )
                return unit
            }
        }
    }
}
