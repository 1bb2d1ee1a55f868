/*
 * Renders one of six composable bodies from a single three-argument function object: a consent
 * sheet (0), login (1), forgot password (2), verification (3), phone login (4) or, for any other
 * index, reset password. Seven untyped fields carry each branch's inputs. The two typed
 * constructors fix the index at 0 or 4 and place their arguments in the slots those branches cast
 * back; the generic constructor takes the index from its caller. On each call a branch casts the
 * fields to the types it needs, builds callbacks from them and passes the callbacks with the
 * current state to a screen composable. Four branches end by passing the view model's effects,
 * with an effect collector, to W.b_2.f.
 */
package app.ui.compose2

import actions.ScreenAction
import android.content.Context
import android.os.BaseBundle
import androidx.compose.runtime.Composer
import app.auth.password.ForgotPasswordViewModel
import app.auth.password.PasswordState
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.consent.ConsentUserResponse
import backactions.BackAction
import common.CommonScreens
import events.ForgotPasswordEvents
import handlers.ScreenValueAction
import java.io.Serializable
import kotlin.jvm.internal.Lambda
import layout.SheetDismissAction
import login.LoginBackAction
import login.LoginCompletedAction
import login.LoginRoute
import login.PhoneNumberAction
import login.ProceedToSubscriptionEffect
import loginui.LoginScreens
import loginui.PhoneLoginAction
import loginui.PhoneLoginEffectCollector
import loginui.PhoneLoginInputAction
import navigation.LoginNavigation
import navigation.NavigationAction
import navigation.NavigationHandler
import passwordflow.EmailDialogContent
import passwordflow.ForgotPasswordEffectCollector
import passwordui.ForgotPasswordScreens
import phonelogin.PhoneLoginState
import phonelogin.PhoneLoginViewModel
import reference.EventFunctionReference
import resetflow.ResetPasswordEffectCollector
import resetflow.ResetPasswordValueAction
import auth.password.ResetPasswordState
import resetpassword.ResetPasswordViewModel
import resetui.ResetPasswordScreens
import routing.BackNavigation
import screens.AuthScreens
import shared.SharedScreens
import sheet.ConsentSheetAction
import text.StringUtils
import toggles.DialogToggle
import tv.app1001.android.R
import verification.VerificationAction
import verification.VerificationEffectCollector
import verificationstate.VerificationState
import verificationstate.VerificationViewModel

/**
 * Composable content for the consent sheet and the login, phone login, verification
 * and password screens; [caseIndex] selects which content is rendered.
 */
class FirstLaunchPrefetchContinuation private constructor(
    val caseIndex: Int,

    val receiver: Any?,
    val input: Any?,
    val payload: Any?,
    val extra: Any?,
    val dependency: Any?,
    val callback: Any?,
    val content: Any?,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Consent-sheet constructor, which fixes caseIndex 0. It stores response in receiver, title in
     * input, onAccept in payload, body in extra, scope in dependency, sheetState in callback and
     * onDecline in content. These are the slots branch 0 casts back.
     */
    constructor(
        scope: Re.H_2?,
        sheetState: T.u0_2?,
        response: ConsentUserResponse?,
        title: String?,
        body: String?,
        onAccept: vd.k_2?,
        onDecline: vd.k_2?,
    ) : this(0, response, title, onAccept, body, scope, sheetState, onDecline)

    /**
     * Phone-login constructor, which fixes caseIndex 4. viewModel goes to receiver, onBack to
     * input, onSuccess to payload, primaryAction to extra, secondaryAction to dependency,
     * navigationHandler to callback and onRegister to content. Swapping two same-typed arguments,
     * such as the two NavigationAction values or onSuccess and onRegister, still compiles but
     * changes which screen slot each one reaches.
     */
    constructor(
        viewModel: PhoneLoginViewModel?,
        onBack: vd.a_2?,
        primaryAction: NavigationAction?,
        secondaryAction: NavigationAction?,
        onSuccess: vd.k_2?,
        onRegister: vd.k_2?,
        navigationHandler: NavigationHandler?,
    ) : this(4, viewModel, onBack, onSuccess, primaryAction, secondaryAction, navigationHandler, onRegister)

    /**
     * Generic constructor for every other branch. caseIndex comes last, and the parameter order
     * differs from the field order: extra comes before payload, and content before dependency.
     * Callers must follow this signature. Each branch casts the slots to its own types, so a value
     * of the wrong type only fails with ClassCastException once invoke runs that branch.
     */
    constructor(
        receiver: Any?,
        input: Serializable?,
        extra: Any?,
        payload: Any?,
        content: Any?,
        dependency: Any?,
        callback: hd.e_2?,
        caseIndex: Int,
    ) : this(caseIndex, receiver, input, payload, extra, dependency, callback, content)

    /**
     * p2 must be a Composer and p3 a Number. p1 is cast to a branch-specific type and is only used
     * in branch 1, where it supplies the navigation arguments. Every path, including the early
     * returns, yields the same unit object.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Sentinel compared by identity (===) with the values returned by I() in each block. When
        // a read value is this object, the block builds a fresh callback even if none of its
        // change checks fired.
        val empty: W.S_2 = W.k_2.a
        // Single shared return value, so the result never differs between screens.
        val unit: hd.C_2 = hd.C_2.a
        // Any index outside 0..4 falls through to the else branch and renders the reset-password
        // screen; an unexpected index raises no error.
        return when (caseIndex) {
            0 -> {
                p1 as C.A_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Skip when nothing changed and the composer allows skipping
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as W.o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                val body = extra as String
                val scope = dependency as Re.H_2
                val onAccept = payload as vd.k_2
                val sheetState = callback as T.u0_2
                // Both sheet actions are built directly on every run of this branch, without the
                // empty-sentinel and change checks the other branches use. The accept action pairs
                // onAccept with the body text, scope and sheetState.
                val acceptAction = ConsentSheetAction(onAccept, body, scope, sheetState, 1)
                val onDecline = content as vd.k_2
                // The decline action wraps onDecline with the same scope and sheetState objects
                // that the accept action received.
                val dismissAction = SheetDismissAction(scope, 7, onDecline, sheetState)
                val stable = ConsentUserResponse.`$stable`
                // The response from receiver is passed first and the title from input second. Both
                // are cast only here, so a wrong type in either slot surfaces at this call.
                AuthScreens.ConsentSheetContent(receiver as ConsentUserResponse, input as String, acceptAction, dismissAction, composer, stable)
                unit
            }
            1 -> {
                // Branch 1 has no skip check: the mask is converted but never tested, so the login
                // content runs on every invocation.
                val navBackStackEntry = p1 as L3.l
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val loginRoute = LoginRoute.INSTANCE
                // Every argument below is read through a null-safe chain. An entry without a
                // bundle yields false for both flags and falls back to defaults for assetId and
                // token.
                val arguments: BaseBundle? = navBackStackEntry.c
                // On a present bundle, getBoolean already returns false for a missing key; the
                // elvis only covers a null bundle. Example: a bundle holding only
                // proceed_to_subscription=true gives proceedToSubscription=true and
                // backToContentDetails=false.
                val proceedToSubscription = arguments?.getBoolean("proceed_to_subscription") ?: false
                val backToContentDetails = arguments?.getBoolean("back_to_content_details") ?: false
                val assetId = arguments?.getString("asset_id") ?: ""
                val token = StringUtils.toNonNullString(arguments?.getString("token"))
                val composerImpl = composer as W.o_2
                // Each block below runs in the same order: U with its own constant, the change
                // checks, I(), a rebuild handed to f0 when a check fired or I() returned empty,
                // then q(false). Every block in this file keeps that shape.
                composerImpl.U(1177081277)
                val proceedChanged = composerImpl.h(proceedToSubscription)
                var effect = composerImpl.I()
                // ProceedToSubscriptionEffect is rebuilt only when the flag check fires or I()
                // yields empty. It is then passed to W.b_2.f together with unit.
                if (proceedChanged || effect === empty) {
                    effect = ProceedToSubscriptionEffect(proceedToSubscription, null)
                    composerImpl.f0(effect)
                }
                val effectBlock = effect as Function2<*, *, *>
                composerImpl.q(false)
                W.b_2.f(composerImpl, unit, effectBlock)
                composerImpl.U(1177090806)
                val primaryNavigation = input as LoginNavigation
                // Kotlin's or on Booleans does not short-circuit, so all five checks run even when
                // an earlier one is true; writing || instead would skip the later calls. Example:
                // same navigation, assetId and flags but a new token leaves only g(token) true,
                // and a new LoginCompletedAction with trailing 0 is built.
                val primaryChanged = composerImpl.g(primaryNavigation) or composerImpl.g(assetId) or
                    composerImpl.h(proceedToSubscription) or composerImpl.h(backToContentDetails) or composerImpl.g(token)
                var primaryCallback = composerImpl.I()
                if (primaryChanged || primaryCallback === empty) {
                    primaryCallback = LoginCompletedAction(primaryNavigation, assetId, proceedToSubscription, backToContentDetails, token, 0)
                    composerImpl.f0(primaryCallback)
                }
                val onPrimaryLogin = primaryCallback as vd.k_2
                composerImpl.q(false)
                composerImpl.U(1177097398)
                val secondaryNavigation = extra as LoginNavigation
                // Same five checks as the primary block, but on the navigation held in extra. The
                // trailing 1 is the only other difference in the LoginCompletedAction it builds.
                val secondaryChanged = composerImpl.g(secondaryNavigation) or composerImpl.g(assetId) or
                    composerImpl.h(proceedToSubscription) or composerImpl.h(backToContentDetails) or composerImpl.g(token)
                var secondaryCallback = composerImpl.I()
                if (secondaryChanged || secondaryCallback === empty) {
                    secondaryCallback = LoginCompletedAction(secondaryNavigation, assetId, proceedToSubscription, backToContentDetails, token, 1)
                    composerImpl.f0(secondaryCallback)
                }
                val onSecondaryLogin = secondaryCallback as vd.k_2
                composerImpl.q(false)
                composerImpl.U(1177103622)
                // The flag is checked again here rather than reusing proceedChanged, so this block
                // makes its own h call like every other block.
                val proceedChangedAgain = composerImpl.h(proceedToSubscription)
                val backNavigation = payload as BackNavigation
                val backChanged = proceedChangedAgain or composerImpl.g(backNavigation)
                var backCallback = composerImpl.I()
                if (backChanged || backCallback === empty) {
                    backCallback = LoginBackAction(proceedToSubscription, backNavigation, 0)
                    composerImpl.f0(backCallback)
                }
                val onBack = backCallback as vd.a_2
                composerImpl.q(false)
                val stable = Page.`$stable`
                val dependencyAction = dependency as NavigationAction
                val navigationHandler = callback as NavigationHandler
                val contentAction = content as NavigationAction
                // The Page from receiver goes first and null fills the second slot. contentAction
                // (from content) precedes dependencyAction (from dependency), the reverse of the
                // field order, so swapping these casts changes which navigation each slot
                // receives.
                LoginScreens.LoginScreen(receiver as Page, null, onPrimaryLogin, onSecondaryLogin, onBack, contentAction, dependencyAction, navigationHandler, composerImpl, stable)
                // TrackScreen runs after LoginScreen on every invocation of this branch, with
                // fixed screen names.
                CommonScreens.TrackScreen("Login", "login", composerImpl, 54)
                unit
            }
            2 -> {
                p1 as C.d0_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Same skip check as branch 0. When y() returns false, the branch falls through
                // and renders normally.
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as W.o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // The view model from receiver goes to ObserveLifecycle before any state is read.
                val viewModel = receiver as ForgotPasswordViewModel
                SharedScreens.ObserveLifecycle(viewModel, composer, 8)
                // extra and payload hold the state and loading holders. Their values are read
                // once, and the casts require a PasswordState and a Boolean.
                val state = (extra as W.W_2).value as PasswordState
                val isLoading = (payload as W.W_2).value as Boolean
                val composerImpl = composer as W.o_2
                composerImpl.U(-1762408418)
                val events = input as ForgotPasswordEvents
                // The submit and value callbacks both depend only on the events object in input,
                // so a different events instance rebuilds both. The dialog callbacks further down
                // check nothing.
                val submitChanged = composerImpl.g(events)
                var submitCallback = composerImpl.I()
                if (submitChanged || submitCallback === empty) {
                    submitCallback = ScreenAction(events, 12)
                    composerImpl.f0(submitCallback)
                }
                val onSubmit = submitCallback as vd.a_2
                composerImpl.q(false)
                composerImpl.U(-1762405599)
                val valueChanged = composerImpl.g(events)
                var valueCallback = composerImpl.I()
                if (valueChanged || valueCallback === empty) {
                    valueCallback = ScreenValueAction(events, 12)
                    composerImpl.f0(valueCallback)
                }
                val onValueChange = valueCallback as vd.k_2
                composerImpl.q(false)
                val initialState = PasswordState.INITIAL
                // The form is composed before the info dialog, so the dialog is emitted after the
                // screen content within this call.
                ForgotPasswordScreens.ForgotPasswordScreen(state, isLoading, onSubmit, onValueChange, composerImpl, 8)
                val dialogState = content as W.W_2
                val showDialog = dialogState.value as Boolean
                composerImpl.U(-1762400350)
                var dismissCallback = composerImpl.I()
                // This block has no change checks: a DialogToggle with 21 is built only when I()
                // returns empty.
                if (dismissCallback === empty) {
                    dismissCallback = DialogToggle(dialogState, 21)
                    composerImpl.f0(dismissCallback)
                }
                val onDismiss = dismissCallback as vd.a_2
                // The confirm value comes from s.D_2.j, called with the composer, false and the
                // next constant, instead of from I(). It is compared with empty the same way.
                var confirmCallback = s.D_2.j(composerImpl, false, -1762398718)
                if (confirmCallback === empty) {
                    confirmCallback = DialogToggle(dialogState, 22)
                    composerImpl.f0(confirmCallback)
                }
                val onConfirm = confirmCallback as vd.a_2
                composerImpl.q(false)
                val context = dependency as Context
                // showDialog is read from dialogState just before this call. EmailDialogContent
                // receives the same dialogState with index 0; the reset-password branch passes 1.
                SharedScreens.InfoDialog(showDialog, onDismiss, onConfirm, EmailDialogContent(context, dialogState, 0), composerImpl, 432)
                val onNavigate = callback as vd.a_2
                // Runs last in the branch. The collector holds the view model and the onNavigate
                // callback taken from callback.
                val effectCollector = ForgotPasswordEffectCollector(viewModel, onNavigate, null)
                W.b_2.f(composerImpl, viewModel.effects, effectCollector)
                unit
            }
            3 -> {
                p1 as C.d0_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as W.o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // payload holds the verification state. Its value is read twice: first for
                // StatusBar's status, then for VerificationContent.
                val stateHolder: W.U0_2 = payload as W.W_2
                SharedScreens.StatusBar((stateHolder.value as VerificationState).status, composer, 0, 0)
                val state = stateHolder.value as VerificationState
                val isLoading = (content as W.W_2).value as Boolean
                val composerImpl = composer as W.o_2
                composerImpl.U(1350341983)
                // receiver is an EventFunctionReference, and every callback in this branch wraps
                // it.
                val processEvent = receiver as EventFunctionReference
                val valueChanged = composerImpl.g(processEvent)
                var valueCallback = composerImpl.I()
                if (valueChanged || valueCallback === empty) {
                    valueCallback = ScreenValueAction(processEvent, 25)
                    composerImpl.f0(valueCallback)
                }
                val onValueChange = valueCallback as vd.k_2
                composerImpl.q(false)
                composerImpl.U(1350344506)
                val referenceChanged = composerImpl.g(processEvent)
                val code = input as String
                // Confirm is rebuilt when either processEvent or the code string from input
                // changes. Example: a new code fires g(code) and yields a new VerificationAction
                // with trailing 0.
                val confirmChanged = referenceChanged or composerImpl.g(code)
                var confirmCallback = composerImpl.I()
                if (confirmChanged || confirmCallback === empty) {
                    confirmCallback = VerificationAction(processEvent, code, 0)
                    composerImpl.f0(confirmCallback)
                }
                val onConfirm = confirmCallback as vd.a_2
                composerImpl.q(false)
                composerImpl.U(1350347199)
                // Resend makes the same two checks as confirm and differs only in the trailing 1
                // passed to VerificationAction.
                val resendChanged = composerImpl.g(processEvent) or composerImpl.g(code)
                var resendCallback = composerImpl.I()
                if (resendChanged || resendCallback === empty) {
                    resendCallback = VerificationAction(processEvent, code, 1)
                    composerImpl.f0(resendCallback)
                }
                val onResend = resendCallback as vd.a_2
                composerImpl.q(false)
                val initialState = VerificationState.INITIAL
                // VerificationContent receives the state, the loading flag read from content, and
                // the value, confirm and resend callbacks, in that order.
                AuthScreens.VerificationContent(state, isLoading, onValueChange, onConfirm, onResend, composerImpl, 0)
                val viewModel = extra as VerificationViewModel
                val onSuccess = dependency as vd.a_2
                val onFailure = callback as vd.a_2
                // onSuccess comes from dependency and onFailure from callback. Swapping those
                // slots at construction swaps which callback the collector receives.
                val effectCollector = VerificationEffectCollector(viewModel, onSuccess, onFailure, null)
                W.b_2.f(composerImpl, viewModel.effects, effectCollector)
                unit
            }
            4 -> {
                p1 as C.d0_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as W.o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                // Unlike branches 2, 3 and 5, this branch gets its state from the view model
                // itself. state() and loading (after Ue.c0_2) are each passed through Cd.I_2.v
                // with the composer.
                val viewModel = receiver as PhoneLoginViewModel
                val stateHolder: W.U0_2 = Cd.I_2.v(viewModel.state(), composer)
                val loading: Ue.u0_2 = viewModel.loading
                val loadingHolder: W.U0_2 = Cd.I_2.v(Ue.c0_2(loading), composer)
                // A new EventFunctionReference to PhoneLoginViewModel.processEvent is created on
                // every invocation. The string arguments name the method and its JVM signature,
                // and every callback below wraps this reference.
                val processEvent = EventFunctionReference(
                    1, viewModel, PhoneLoginViewModel::class.java, "processEvent",
                    "processEvent(Lapp1001/common/feature/auth/phoneNumber/LoginViewEvent;)V", 0, 7
                )
                val composerImpl = composer as W.o_2
                composerImpl.U(-2101151576)
                // The caller's onBack from input is wrapped in BackAction with 16. That wrapper,
                // together with false, is passed to Oa.l.a.
                val onBack = input as vd.a_2
                val backChanged = composerImpl.g(onBack)
                var backCallback = composerImpl.I()
                if (backChanged || backCallback === empty) {
                    backCallback = BackAction(16, onBack)
                    composerImpl.f0(backCallback)
                }
                val onBackPressed = backCallback as vd.a_2
                composerImpl.q(false)
                Oa.l.a(false, onBackPressed, composerImpl, 0, 1)
                val navigationHandler = callback as NavigationHandler
                val onSuccess = payload as vd.k_2
                val onRegister = content as vd.k_2
                // The effects call happens before the state is read. Its collector receives
                // onSuccess from payload, onRegister from content and the navigation handler from
                // callback.
                val effectCollector = PhoneLoginEffectCollector(viewModel, onSuccess, onRegister, navigationHandler, null)
                W.b_2.f(composerImpl, viewModel.effects, effectCollector)
                // Both holder values are read after the effects call, and the casts require a
                // PhoneLoginState and a Boolean.
                val state = stateHolder.value as PhoneLoginState
                val isLoading = loadingHolder.value as Boolean
                composerImpl.U(-2101125663)
                val submitChanged = composerImpl.g(processEvent)
                var submitCallback = composerImpl.I()
                if (submitChanged || submitCallback === empty) {
                    submitCallback = PhoneLoginAction(processEvent, 0)
                    composerImpl.f0(submitCallback)
                }
                val onSubmit = submitCallback as vd.a_2
                composerImpl.q(false)
                composerImpl.U(-2101122747)
                // Only this block also checks stateHolder, because PhoneNumberAction receives the
                // holder along with processEvent. The submit and input blocks check processEvent
                // alone.
                val phoneChanged = composerImpl.g(stateHolder) or composerImpl.g(processEvent)
                var phoneCallback = composerImpl.I()
                if (phoneChanged || phoneCallback === empty) {
                    phoneCallback = PhoneNumberAction(10, processEvent, stateHolder)
                    composerImpl.f0(phoneCallback)
                }
                val onPhoneNumberChange = phoneCallback as vd.k_2
                composerImpl.q(false)
                composerImpl.U(-2101110001)
                // The two PhoneLoginInputAction callbacks differ only in their trailing 0 or 1.
                // They fill the last two callback slots of PhoneLoginScreen.
                val firstInputChanged = composerImpl.g(processEvent)
                var firstInputCallback = composerImpl.I()
                if (firstInputChanged || firstInputCallback === empty) {
                    firstInputCallback = PhoneLoginInputAction(processEvent, 0)
                    composerImpl.f0(firstInputCallback)
                }
                val onFirstInput = firstInputCallback as vd.k_2
                composerImpl.q(false)
                composerImpl.U(-2101104784)
                val secondInputChanged = composerImpl.g(processEvent)
                var secondInputCallback = composerImpl.I()
                if (secondInputChanged || secondInputCallback === empty) {
                    secondInputCallback = PhoneLoginInputAction(processEvent, 1)
                    composerImpl.f0(secondInputCallback)
                }
                val onSecondInput = secondInputCallback as vd.k_2
                composerImpl.q(false)
                val initialState = PhoneLoginState.INITIAL
                // extra and dependency are cast inline to the two NavigationAction arguments, in
                // that order, after the four callbacks.
                LoginScreens.PhoneLoginScreen(
                    state, isLoading, onSubmit, onPhoneNumberChange, onFirstInput, onSecondInput,
                    extra as NavigationAction, dependency as NavigationAction, composerImpl, 8
                )
                // The state is read again here instead of reusing state. The error group, with its
                // own U/q pair, runs only when showError is true; when it is false, no ErrorDialog
                // is composed.
                if ((stateHolder.value as PhoneLoginState).showError) {
                    composerImpl.U(-2101089080)
                    val errorChanged = composerImpl.g(processEvent)
                    var errorCallback = composerImpl.I()
                    if (errorChanged || errorCallback === empty) {
                        errorCallback = PhoneLoginAction(processEvent, 1)
                        composerImpl.f0(errorCallback)
                    }
                    val onErrorDismiss = errorCallback as vd.a_2
                    composerImpl.q(false)
                    // Dismissing the error uses PhoneLoginAction with 1, while submit uses 0. The
                    // title and description come from string resources.
                    CommonScreens.ErrorDialog(
                        R.string.loginErrorTitle, R.string.loginErrorDescription, 0, null, onErrorDismiss, null, composerImpl, 0,
                        44
                    )
                }
                unit
            }
            else -> {
                // Reset-password content, in the same order as the forgot-password branch: skip
                // check, ObserveLifecycle, state and loading from extra and payload, two
                // callbacks, the screen, the info dialog, then the effects.
                p1 as C.d0_2
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16) {
                    val composerImpl = composer as W.o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return unit
                    }
                }
                val viewModel = receiver as ResetPasswordViewModel
                SharedScreens.ObserveLifecycle(viewModel, composer, 8)
                val state = (extra as W.W_2).value as ResetPasswordState
                val isLoading = (payload as W.W_2).value as Boolean
                val composerImpl = composer as W.o_2
                composerImpl.U(-1413280741)
                // Here input is an EventFunctionReference, not the events object branch 2 uses.
                // Submit wraps it in ScreenAction with 22, and value changes wrap it in
                // ResetPasswordValueAction with 0.
                val processEvent = input as EventFunctionReference
                val submitChanged = composerImpl.g(processEvent)
                var submitCallback = composerImpl.I()
                if (submitChanged || submitCallback === empty) {
                    submitCallback = ScreenAction(processEvent, 22)
                    composerImpl.f0(submitCallback)
                }
                val onSubmit = submitCallback as vd.a_2
                composerImpl.q(false)
                composerImpl.U(-1413277768)
                val valueChanged = composerImpl.g(processEvent)
                var valueCallback = composerImpl.I()
                if (valueChanged || valueCallback === empty) {
                    valueCallback = ResetPasswordValueAction(processEvent, 0)
                    composerImpl.f0(valueCallback)
                }
                val onValueChange = valueCallback as vd.k_2
                composerImpl.q(false)
                val initialState = ResetPasswordState.INITIAL
                ResetPasswordScreens.ResetPasswordScreen(state, isLoading, onSubmit, onValueChange, composerImpl, 8)
                val dialogState = content as W.W_2
                val showDialog = dialogState.value as Boolean
                composerImpl.U(-1413272550)
                // As in branch 2, the dismiss and confirm toggles (24 and 25) are built only when
                // the read value is empty, with no change checks.
                var dismissCallback = composerImpl.I()
                if (dismissCallback === empty) {
                    dismissCallback = DialogToggle(dialogState, 24)
                    composerImpl.f0(dismissCallback)
                }
                val onDismiss = dismissCallback as vd.a_2
                var confirmCallback = s.D_2.j(composerImpl, false, -1413270918)
                if (confirmCallback === empty) {
                    confirmCallback = DialogToggle(dialogState, 25)
                    composerImpl.f0(confirmCallback)
                }
                val onConfirm = confirmCallback as vd.a_2
                composerImpl.q(false)
                val context = dependency as Context
                // EmailDialogContent gets index 1 here, against 0 in the forgot-password branch,
                // and the same dialogState the two toggles hold.
                SharedScreens.InfoDialog(showDialog, onDismiss, onConfirm, EmailDialogContent(context, dialogState, 1), composerImpl, 432)
                val onNavigate = callback as vd.a_2
                // Runs last: the reset-password collector receives the view model and the
                // onNavigate callback from callback, along with the view model's effects.
                val effectCollector = ResetPasswordEffectCollector(viewModel, onNavigate, null)
                W.b_2.f(composerImpl, viewModel.effects, effectCollector)
                unit
            }
        }
    }
}
