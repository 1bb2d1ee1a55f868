/*
 * Packs many unrelated three-argument callbacks into one class: the constructor stores an integer
 * kind and two captured values, and invoke switches on kind to run the matching body, casting
 * captured and extra to whatever that body needs. Most bodies are UI content driven through a
 * ComposerCore: they read navigation arguments or view-model state, remember callbacks and effects
 * in composer slots rebuilt only when their keys change, and open layout nodes that must each be
 * closed with endGroup(true) in reverse order. The rest are plain logic: choosing a pager snap
 * bound, measuring a child, applying a typeface span, feeding drag deltas to a channel and sending
 * a content event. The secondary constructors fix the kind and decide which argument lands in
 * captured and which in extra.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.onboarding

import actions.EventAction
import analytics.TrackScreenView
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import anim.AnimatedHolder
import anim.AnimatedValue
import anim.Animations
import anim.Easings
import anim.TimedSpec
import app1001.common.domain.model.mika.Maintenance
import app1001.common.domain.model.mika.assets.MatchItem
import art.IllustrationSpec
import auth.EnvSwitchEffect
import auth.EnvSwitchEventRef
import auth.OtpBack
import auth.OtpEffect
import auth.OtpSubmit
import auth.SignupAction
import banners.Banners
import callbacks.PhoneCallback
import checks.Requirements
import collections.EmptyMaps
import colors.ColorValue
import common.NoResult
import common.ValuePair
import components.Components
import composables.ComposableBlocks
import connectivity.ConnectionContext
import connectivity.ConnectionStatus
import content.ContentSheet
import controls.IconButtons
import controls.Icons
import controls.Labels
import coroutines.TaskScope
import coroutines.Tasks
import design.Design
import di.Injection
import dialogs.DialogContent
import drag.Axis
import drag.DragDelta
import drag.DragLoop
import drag.DragNode
import effects.Builders
import app.pelvonia.EnvSwitchState
import app.pelvonia.PelvoNiaViewModel
import errors.UnexpectedBranch
import events.OnBoardingEventRef
import fling.FlingDefaults
import fonts.FontResolver
import fonts.ImmutableResult
import fonts.Weight
import functions.Action
import functions.Callback
import geometry.Direction
import geometry.DpValue
import geometry.SizeConstraints
import gestures.InteractionDisposer
import gestures.PressGestureHandler
import guards.Guards
import handlers.EventHandler
import handles.HandleDefaults
import handles.HandleFollower
import handles.HandlePosition
import helpers.ScreenFrames
import helpers.UiHelpers
import home.HomeNavigator
import homeui.HomeModel
import illustrations.Illustrations
import indication.IndicationDrawer
import indication.IndicationSource
import interaction.InteractionHub
import kotlin.jvm.internal.Lambda
import lambdas.EventLambda
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnPolicies
import layout.ColumnReceiver
import layout.InnerPadding
import layout.ItemsBlock
import layout.PlaceableAction
import layout.RowPolicies
import layout.Spacers
import login.LoginNavigator
import maintenance.MaintenanceViews
import maps.OrderedMap
import material.AlphaAnimationEffect
import material.ButtonStyles
import material.MaterialTexts
import material.PopupPosition
import material.PopupState
import material.ScaleAnimationEffect
import material.SemanticsLambda
import material.TextButtons
import material.TypographyLocals
import material.TypographySet
import measure.MeasureContext
import measure.MeasureTarget
import measure.ScaleModes
import media.Widgets
import menu.MenuItems
import menu.MenuLabels
import menu.MenuScope
import menus.MenuContent
import misc.OffsetValue
import misc.PagerMath
import misc.SettingsContent
import app.more.screen.MoreScreen
import motion.MotionTracker
import app.navigation3.AppNavigator
import nav.EnvSwitchActions
import nav.MoreItemHandler
import nav.OtpNavigator
import nav.ProfileNavigator
import nav.SettingsNavigator
import nav.UserNavigator
import navigation.NavBackStackEntry
import navui.SettingsRoutes
import nodes.NodeSetters
import onboardingui.OnBoardingContent
import owners.StoreOwners
import pager.PagerModel
import pager.PagerThresholds
import painting.ImagePainter
import palette.ColorLocals
import palette.Colors
import palette.Dimensions
import palette.ThemeColors
import pointer.LinkedResult
import pointer.PointerChange
import pointer.PointerInputs
import popups.DismissAction
import profile.UserDetailsEffect
import reflect.SettingsEventRef
import resources.StringRes
import runtime.ComposerCore
import runtime.Effects
import runtime.MutableValue
import runtime.ObservedState
import runtime.Slots
import runtime.SnapshotValue
import runtime.Strings
import scaffold.ScaffoldContent
import screens.AuthScreens
import scroll.Scrolling
import semantic.Semantics
import session.LoginFlow
import settings.SettingsDialogState
import settings.SettingsState
import settings.SettingsViewModel
import settingseffects.SettingsEffect
import shapes.RoundedShapes
import signout.DismissHandler
import signup.SignupFlow
import spans.TypefaceSpanCompat
import start.EventForwarder
import start.StartNavigator
import streams.StateStream
import support.NodeKeys
import text.StringOps
import textalign.TextAlignValue
import textpaint.ParagraphState
import textpaint.SpanContext
import textstyle.SpanLook
import textstyle.TextLook
import textstyle.TextLookOption
import toggles.ToggleAction
import tracking.MoreActions
import tracking.VelocityTracking
import tv.app1001.android.R
import ui.Alignments
import ui.BaseModifier
import ui.Modifiers
import units.Units
import visibility.VisibilityScope
import widgets.BannerCloseIcon
import widgets.BannerData
import widgets.BannerStatus
import widgets.SheetCloseIcon

/** Several small lambda bodies sharing one class; [kind] selects which one runs. */
class ScreenLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
    @JvmField val extra: Any?,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Builds kind 21, handled by labeledText: the label source becomes captured and is invoked
     * there to get the text, and the click action becomes extra and is handed to MenuLabels.
     */
    constructor(labelSource: ContentLambda, onClick: Action) : this(21, labelSource, onClick as Lambda<*>)

    /**
     * Builds kind 9, the popup body: the item list becomes captured, where its non-null count sets
     * the animation delay, and popupState becomes extra, which the remembered DismissAction closes
     * over.
     */
    constructor(anchor: PopupPosition, position: PopupPosition, items: ArrayList<*>, popupState: PopupState) :
        this(9, items, popupState)

    /**
     * Builds kind 18, handled by measureWithOffset: the predicate is stored as captured and is
     * called on the holder's current value during lookahead to decide whether the child reports
     * its measured size or zero.
     */
    constructor(predicate: Callback, holder: AnimatedHolder) : this(18, predicate as Lambda<*>, holder)

    /**
     * OTP route content. It reads the back-stack arguments, remembers four callbacks keyed on
     * them, launches the OTP effect, draws the OTP screen and records a screen view. Each
     * remembered value follows the same rule: it is rebuilt when any of its keys changed or when
     * its slot still holds Slots.empty on first composition, and otherwise the stored instance is
     * reused.
     */
    private fun otpValidationScreen(p1: Any?, p2: Any?, p3: Any?): Any? {
        val entry = p1 as NavBackStackEntry
        val composer = p2 as Composer
        (p3 as Number).toInt()
        val args = entry.arguments
        // Missing arguments default to false or the empty string, so a bare route still renders;
        // with no arguments at all the screen gets proceedToSubscription = false and an empty
        // phone number.
        val proceedToSubscription = args?.getBoolean("proceed_to_subscription") ?: false
        val returnToContentDetails = args?.getBoolean("back_to_content_details") ?: false
        val assetId = args?.getString("asset_id").orEmpty()
        val phoneNumber = args?.getString("phone_number").orEmpty()
        // The token arrives URI-encoded in the route and is decoded before it is used as a
        // remember key or passed to OtpSubmit.
        val previousToken = UiHelpers.decodeUriComponent(args?.getString("token"))
        val unit = NoResult.INSTANCE
        val core = composer as ComposerCore
        // Each startGroup here is paired with endGroup(false) before the next one opens, keeping
        // every remembered value in its own group so the slot reads stay in the same order on
        // every pass.
        core.startGroup(1177139074)
        val changedProceed = core.changedBoolean(proceedToSubscription)
        var rememberedEffect = core.rememberedValue()
        val empty = Slots.empty
        // The effect is keyed only on proceedToSubscription; flipping that flag from false to true
        // creates a new OtpEffect, while other argument changes keep the old one.
        if (changedProceed || rememberedEffect === empty) {
            rememberedEffect = OtpEffect(proceedToSubscription, null)
            core.updateRememberedValue(rememberedEffect)
        }
        val effect = rememberedEffect as Function2<*, *, *>
        core.endGroup(false)
        // Launched with the shared NoResult instance as key, so the key itself is the same on
        // every pass.
        Effects.launchEffect(core, unit, effect)
        core.startGroup(1177148071)
        val changedSubmitProceed = core.changedBoolean(proceedToSubscription)
        val navigator = captured as OtpNavigator
        // Non-short-circuit or makes every changed call run on each pass, so all five keys are
        // checked and recorded each time even when an earlier one already changed.
        val changedSubmit = changedSubmitProceed or core.changed(navigator) or core.changed(assetId) or
            core.changedBoolean(returnToContentDetails) or core.changed(previousToken)
        var rememberedSubmit = core.rememberedValue()
        if (changedSubmit || rememberedSubmit === empty) {
            rememberedSubmit = OtpSubmit(proceedToSubscription, navigator, assetId, returnToContentDetails, previousToken)
            core.updateRememberedValue(rememberedSubmit)
        }
        val onSubmit = rememberedSubmit as Action
        core.endGroup(false)
        core.startGroup(1177157797)
        val changedBackProceed = core.changedBoolean(proceedToSubscription)
        val loginFlow = extra as LoginFlow
        val changedBack = changedBackProceed or core.changed(loginFlow)
        var rememberedBack = core.rememberedValue()
        if (changedBack || rememberedBack === empty) {
            // The back handler depends on the flag and the login flow; a different LoginFlow
            // instance produces a new OtpBack.
            rememberedBack = OtpBack(proceedToSubscription, loginFlow, 1)
            core.updateRememberedValue(rememberedBack)
        }
        val onBack = rememberedBack as Action
        core.endGroup(false)
        core.startGroup(1177172423)
        val changedFlow = core.changed(loginFlow)
        var rememberedPhone = core.rememberedValue()
        if (changedFlow || rememberedPhone === empty) {
            // The phone callback only depends on the login flow, so changes to the route arguments
            // leave it in place.
            rememberedPhone = PhoneCallback(loginFlow, 8)
            core.updateRememberedValue(rememberedPhone)
        }
        val onPhone = rememberedPhone as Callback
        core.endGroup(false)
        // The screen receives the remembered callbacks rather than new instances, so it sees
        // stable references across recompositions unless a key changed.
        AuthScreens.otpScreen(onSubmit, proceedToSubscription, onBack, phoneNumber, onPhone, null, core, 0)
        // Screen-view tracking runs on every composition of this route with fixed name and
        // category strings.
        TrackScreenView("OTP Validation", "login", core, 54)
        return unit
    }

    /**
     * Subscription route content: it reads the same arguments as the OTP route and builds one
     * continue action for Banners.actionScreen.
     */
    private fun subscriptionBody(p1: Any?, p2: Any?, p3: Any?): Any? {
        val entry = p1 as NavBackStackEntry
        val composer = p2 as Composer
        (p3 as Number).toInt()
        val args = entry.arguments
        val returnToContentDetails = args?.getBoolean("back_to_content_details") ?: false
        val proceedToSubscription = args?.getBoolean("proceed_to_subscription") ?: false
        val assetId = args?.getString("asset_id") ?: ""
        // As in the OTP route, an absent token is passed through decodeUriComponent rather than
        // skipped.
        val previousToken = UiHelpers.decodeUriComponent(args?.getString("token"))
        val core = composer as ComposerCore
        core.startGroup(1177202289)
        val changedToken = core.changed(previousToken)
        val signupFlow = captured as SignupFlow
        // Six keys feed the single remembered SignupAction: token, signup flow, asset id, both
        // flags and the login navigator; any one changing rebuilds it.
        val changedSome = changedToken or core.changed(signupFlow) or core.changed(assetId) or
            core.changedBoolean(proceedToSubscription) or core.changedBoolean(returnToContentDetails)
        val loginNavigator = extra as LoginNavigator
        val changedAll = changedSome or core.changed(loginNavigator)
        var remembered = core.rememberedValue()
        if (changedAll || remembered === Slots.empty) {
            // The trailing 0 is a constant argument of SignupAction and is passed unchanged on
            // every rebuild.
            remembered = SignupAction(previousToken, signupFlow, assetId, proceedToSubscription, returnToContentDetails,
                loginNavigator, 0)
            core.updateRememberedValue(remembered)
        }
        val onContinue = remembered as Action
        core.endGroup(false)
        // Only the remembered action is passed in, so the banner screen itself holds no reference
        // to the flows or arguments.
        Banners.actionScreen(onContinue, null, core, 0)
        return NoResult.INSTANCE
    }

    /**
     * Match card: a full-width row with team one's column on the left, the date in the middle and
     * team two's column on the right, both team columns weighted equally. The three layout nodes
     * are opened in order row, first column, second column, and must close as first column, second
     * column, row.
     */
    private fun matchCard(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as ColumnReceiver
        val composer = p2 as Composer
        val changedFlags = (p3 as Number).toInt()
        // Skips the body when the masked flags equal 16 and the composer reports skipping; for
        // example flags 16 gives 16 & 0x51 = 16 and can skip, while flags 17 keeps bit 0 set and
        // always runs.
        if ((changedFlags and 0x51) == 16 && (composer as ComposerCore).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val spacing = Arrangements.spacedBy(18f)
            val rowAlignment = Alignments.rowAlignment
            val base = BaseModifier.INSTANCE
            // Fill the whole width first, then pad by 24 on every side, so the padding sits inside
            // the full-width area.
            val modifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.d_2.c(base, 1.0f), 24f)
            // The row places children with an 18 spacing and the shared row alignment.
            val rowPolicy = RowPolicies.measurePolicy(spacing, rowAlignment, composer, 54)
            val core = composer as ComposerCore
            val rowKeyHash = core.compoundKey
            val rowLocals = core.currentLocals()
            val rowModifier = Modifiers.materialize(composer, modifier)
            val create = NodeSetters.create
            // Node setup pattern used throughout the class: startNode, create a node when
            // inserting or reuse the existing one otherwise, then push measure policy, locals, key
            // hash and modifier in that order.
            core.startNode()
            if (core.inserting) {
                core.createNode(create)
            } else {
                core.useNode()
            }
            val setPolicy = NodeSetters.setPolicy
            Effects.update(composer, rowPolicy, setPolicy)
            val setLocals = NodeSetters.setLocals
            Effects.update(composer, rowLocals, setLocals)
            val setKeyHash = NodeSetters.setKeyHash
            // The key hash is only re-applied when a node is being inserted or the stored hash
            // differs, so an unchanged node skips the setter.
            if (core.inserting || core.rememberedValue() != rowKeyHash) {
                NodeKeys.applyKeyHash(rowKeyHash, core, rowKeyHash, setKeyHash)
            }
            val setModifier = NodeSetters.setModifier
            Effects.update(composer, rowModifier, setModifier)
            if (!(1.0f > 0.0)) {
                Requirements.invalid("invalid weight; must be greater than zero")
            }
            // Weight 1 with fill true; the same weight on both team columns makes them split the
            // space left after the date label equally.
            val firstWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
            val start = Alignments.start
            val gap = 4f
            val firstPolicy = ColumnPolicies.measurePolicy(Arrangements.spacedBy(gap), start, composer, 54)
            val firstKeyHash = core.compoundKey
            val firstLocals = core.currentLocals()
            // The first column stacks its children with a 4 gap, aligned to the start edge.
            val firstModifier = Modifiers.materialize(composer, firstWeight)
            core.startNode()
            if (core.inserting) {
                core.createNode(create)
            } else {
                core.useNode()
            }
            Effects.update(composer, firstPolicy, setPolicy)
            Effects.update(composer, firstLocals, setLocals)
            if (core.inserting || core.rememberedValue() != firstKeyHash) {
                NodeKeys.applyKeyHash(firstKeyHash, core, firstKeyHash, setKeyHash)
            }
            Effects.update(composer, firstModifier, setModifier)
            val language = extra as String
            val match = captured as MatchItem
            // The icon choice depends on the language string held in extra; the image is drawn at
            // 26 size with 2 padding inside it.
            val team1Icon = match.getTeam1Icon(language)
            val scale = ScaleModes.standard
            val iconSize = 26f
            val iconModifier = androidx.compose.foundation.layout.d_2.k(base, iconSize)
            val iconPadding = 2f
            Widgets.image(team1Icon, "page_image", androidx.compose.foundation.layout.a_2.k(iconModifier, iconPadding),
                null, null, null, null, scale, composer, 432, 48, 2040)
            // The club label is a string resource looked up by name; for club_code_1 = "ABC" the
            // name becomes "club_code_ABC". The lookup passes an empty format-argument array.
            val club1 = StringRes.byName(Strings.concatValue("club_code_", match.club_code_1), arrayOf<Any>(), composer)
            val club1Size = Units.sp(14)
            val club1LineHeight = Units.sp(20)
            val club1Weight = Weight(600)
            val textColor = Colors.textPrimary
            Labels.label(club1, null, textColor, club1Size, club1Weight, Units.em(0.3), null, club1LineHeight, 0, false, 1,
                0, null, composer, 12782592, 3078, 121682)
            // Closes the first team column node; the date label below therefore becomes a direct
            // child of the row.
            core.endGroup(true)
            // The date label sits between the columns, on a 12-rounded surface-coloured background
            // padded by 8, using text alignment value 3.
            val date = match.displayDate()
            val dateSize = Units.sp(14)
            val dateLineHeight = Units.sp(20)
            val dateWeight = Weight(600)
            val themeCore = composer as ComposerCore
            themeCore.startGroup(-1647318738)
            val colorsLocal = ColorLocals.local
            // The theme colours are read twice in separate groups, once for the text colour and
            // once for the background, each read wrapped in its own start and end group pair.
            val dateColors = themeCore.consume(colorsLocal) as ThemeColors
            themeCore.endGroup(false)
            val dateColor = dateColors.primaryText()
            val dateSpacing = Units.em(0.3)
            themeCore.startGroup(-1647318738)
            val backgroundColors = themeCore.consume(colorsLocal) as ThemeColors
            themeCore.endGroup(false)
            // The label receives padding applied outside the rounded background, so the background
            // hugs the text and the padding adds 8 around it.
            Labels.label(date,
                androidx.compose.foundation.layout.a_2.k(
                    androidx.compose.foundation.a_2.b(base, backgroundColors.surface(), RoundedShapes.of(12)), 8f),
                dateColor, dateSize, dateWeight, dateSpacing, TextAlignValue(3), dateLineHeight, 0, false, 0, 0, null,
                composer, 12782592, 6, 129360)
            if (!(1.0f > 0.0)) {
                Requirements.invalid("invalid weight; must be greater than zero")
            }
            // Second column mirrors the first but aligns to the end edge, so team two's icon and
            // code are flush right.
            val secondWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
            val end = Alignments.end
            val secondPolicy = ColumnPolicies.measurePolicy(Arrangements.spacedBy(gap), end, composer, 54)
            val secondKeyHash = core.compoundKey
            val secondLocals = core.currentLocals()
            val secondModifier = Modifiers.materialize(composer, secondWeight)
            core.startNode()
            if (core.inserting) {
                core.createNode(create)
            } else {
                core.useNode()
            }
            Effects.update(composer, secondPolicy, setPolicy)
            Effects.update(composer, secondLocals, setLocals)
            if (core.inserting || core.rememberedValue() != secondKeyHash) {
                NodeKeys.applyKeyHash(secondKeyHash, core, secondKeyHash, setKeyHash)
            }
            Effects.update(composer, secondModifier, setModifier)
            // Team two's icon uses the same 26 size, 2 padding and scale mode as team one's, so
            // both sides stay symmetric.
            Widgets.image(match.getTeam2Icon(language), "page_image",
                androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.d_2.k(base, iconSize),
                    iconPadding),
                null, null, null, null, scale, composer, 432, 48, 2040)
            // Same resource naming as team one, built from club_code_2.
            val club2 = StringRes.byName(Strings.concatValue("club_code_", match.club_code_2), arrayOf<Any>(), composer)
            val club2Size = Units.sp(14)
            val club2LineHeight = Units.sp(20)
            Labels.label(club2, null, textColor, club2Size, Weight(600), Units.em(0.3), null, club2LineHeight, 0, false, 1,
                0, null, composer, 12782592, 3078, 121682)
            // Closes the second column node.
            core.endGroup(true)
            // Closes the row node opened first; removing or reordering any of these three
            // endGroup(true) calls would unbalance the node tree.
            core.endGroup(true)
        }
        // The skip and draw paths both end here with the shared NoResult instance.
        return NoResult.INSTANCE
    }

    /**
     * Shows a dialog whose content is built from the Context in captured and the mutable value in
     * extra; the trailing 2 is a constant passed to DialogContent.
     */
    private fun contentDialog(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as VisibilityScope
        val composer = p2 as Composer
        (p3 as Number).toInt()
        // A new DialogContent is created on every call; nothing here remembers it.
        Builders.dialog(0, 0, 0, DialogContent(captured as Context, extra as MutableValue<*>, 2), composer, 0)
        return NoResult.INSTANCE
    }

    /**
     * Settings route content: obtains the SettingsViewModel from the current store owner, observes
     * its UI and dialog state, collects its effects for navigation and renders the settings
     * screen.
     */
    private fun settingsScreen(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as NavBackStackEntry
        val composer = p2 as Composer
        (p3 as Number).toInt()
        val core = composer as ComposerCore
        core.startLegacyGroup(-550968255)
        // Fails with IllegalStateException when no view-model store owner is present in the
        // composition, so this route can only run below one.
        val owner = StoreOwners.current(core)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val creationArgs = Injection.defaultExtras(owner, core)
        core.startLegacyGroup(564614654)
        // Components.obtainViewModel receives the owner and its default creation extras; the two
        // legacy groups around it are closed in reverse order right after.
        val created = Components.obtainViewModel(SettingsViewModel::class.java, owner, creationArgs, core)
        core.endGroup(false)
        core.endGroup(false)
        val viewModel = created as SettingsViewModel
        // Both state streams are observed, so a change to either UI state or dialog state triggers
        // recomposition of this body.
        val state = Widgets.observeState(viewModel.uiState(), core)
        val dialogState = Widgets.observeState(viewModel.dialogState, core)
        // A reference to the view model's processEvent, later wrapped in a remembered EventLambda
        // so the UI has a callback to send events through.
        val eventRef = SettingsEventRef(1, viewModel, SettingsViewModel::class.java, "processEvent",
            "processEvent(Lapp1001/common/feature/more_screen/SettingsEvent;)V", 0, 11)
        // The effect is launched with the effects stream as its key and receives the AppNavigator
        // from extra.
        val effect = SettingsEffect(viewModel, extra as AppNavigator, null)
        Effects.launchEffect(core, viewModel.effects, effect)
        val value = state.value as SettingsState
        val dialogValue = dialogState.value as SettingsDialogState
        core.startGroup(1506512921)
        // The event wrapper is rebuilt only when changed(eventRef) reports a change; otherwise the
        // stored EventLambda is reused.
        val changed = core.changed(eventRef)
        var remembered = core.rememberedValue()
        if (changed || remembered === Slots.empty) {
            remembered = EventLambda(eventRef, 21)
            core.updateRememberedValue(remembered)
        }
        val onEvent = remembered as Action
        core.endGroup(false)
        // The route table comes from captured; the final 8 is a constant flags value passed to
        // SettingsContent.render.
        SettingsContent.render(value, dialogValue, captured as SettingsRoutes, onEvent, core, 8)
        return NoResult.INSTANCE
    }

    /**
     * Measures the child with the incoming constraints and reports a size packed as width in the
     * high and height in the low 32 bits. During lookahead the captured predicate is applied to
     * the holder's current value; when it returns false the reported size collapses to 0 by 0,
     * otherwise the measured size is kept.
     */
    private fun measureWithOffset(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as MeasureContext
        val placed = (p2 as MeasureTarget).measure((p3 as SizeConstraints).packed)
        // width in the high 32 bits, height in the low 32 bits
        val size: Long
        // Outside lookahead the measured size is always reported unchanged.
        if (scope.isLookingAhead()) {
            val value = ((extra as AnimatedHolder).state as SnapshotValue<*>).value
            // captured is cast through Lambda to Callback and must return a Boolean, otherwise the
            // cast throws.
            if (!((captured as Lambda<*> as Callback).invoke(value) as Boolean)) {
                size = 0L
            } else {
                // Packing example: width 300 and height 200 give (300 shl 32) or 200; masking the
                // height with 0xffffffff keeps a negative height from spreading into the width
                // bits.
                size = (placed.width.toLong() shl 32) or (placed.height.toLong() and 0xffffffffL)
            }
        } else {
            size = (placed.width.toLong() shl 32) or (placed.height.toLong() and 0xffffffffL)
        }
        // Unpacking reverses the packing: shifting right 32 restores 300 and masking the low bits
        // restores 200, and the zero case yields 0 and 0.
        val width = (size shr 32).toInt()
        val height = (0xffffffffL and size).toInt()
        // The child is still placed even when the reported size is 0 by 0.
        val placement = PlaceableAction(placed, 16)
        return scope.layout(width, height, EmptyMaps.empty, placement)
    }

    /**
     * Maintenance route content: observes the app state stream in captured and passes its config's
     * maintenance value plus the action set in extra to MaintenanceViews.route.
     */
    private fun maintenanceBanner(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as NavBackStackEntry
        val composer = p2 as Composer
        (p3 as Number).toInt()
        // Observing the stream here means every new app state recomposes the route, not only
        // changes to the maintenance part.
        MaintenanceViews.route(
            (Widgets.observeState(captured as StateStream<*>, composer).value as appstate.AppState).config.maintenance,
            extra as appstate.MaintenanceActions, composer, Maintenance.`$stable`)
        return NoResult.INSTANCE
    }

    /**
     * Returns a remembered IndicationDrawer for the given modifier; the Modifier argument is cast
     * but not used in building the result.
     */
    private fun rememberHolder(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as Modifier
        val composer = p2 as Composer
        (p3 as Number).toInt()
        val core = composer as ComposerCore
        core.startGroup(-353972293)
        // The indication source produces an instance tied to the interaction hub in extra; the
        // drawer is rebuilt only when that instance changes.
        val instance = (captured as IndicationSource).rememberInstance(extra as InteractionHub, core)
        // changed is called on the instance itself, so a new instance from rememberInstance always
        // produces a new drawer.
        val changed = core.changed(instance)
        var remembered = core.rememberedValue()
        if (changed || remembered === Slots.empty) {
            remembered = IndicationDrawer(instance)
            core.updateRememberedValue(remembered)
        }
        val drawer = remembered as IndicationDrawer
        core.endGroup(false)
        return drawer
    }

    /**
     * Menu label content: resolves the label text from captured, rejects blank text and draws it
     * as a clickable menu label using the action in extra.
     */
    private fun labeledText(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as MenuScope
        val composer = p2 as Composer
        var changedFlags = (p3 as Number).toInt()
        // When the caller left the scope bits (mask 6) empty, this body fills them itself: 4 if
        // the scope changed since the last pass, 2 if it did not.
        if ((changedFlags and 6) == 0) {
            changedFlags = changedFlags or if ((composer as ComposerCore).changed(scope)) 4 else 2
        }
        // Runs unless the masked flags equal 18; for example flags 2 with the skip bit pattern set
        // gives 18 and may skip, while flags 4 from a changed scope never equals 18 and always
        // runs.
        val shouldRun = (changedFlags and 0x13) != 18
        val forced = changedFlags and 1
        val core = composer as ComposerCore
        if (core.shouldExecute(forced, shouldRun)) {
            // The label source is invoked as content with flags 0 and must return a String.
            val label = (captured as ContentLambda).invoke(core, 0) as String
            if (StringOps.isBlank(label)) {
                Guards.illegalArgument("Label must not be blank")
            }
            // Moves the scope change bits up by 6 for the callee; flags 4 becomes 256 and flags 2
            // becomes 128 after masking with 0x380.
            val labelFlags = changedFlags shl 6 and 0x380
            // The action comes from extra, cast through Lambda to Action.
            MenuLabels.label(label, scope, extra as Lambda<*> as Action, core, labelFlags)
        } else {
            core.skipToGroupEnd()
        }
        return NoResult.INSTANCE
    }

    /**
     * Builds a list of menu items with the block in captured and renders them in the MenuScope
     * from extra.
     */
    private fun chipGroup(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as ColumnReceiver
        val composer = p2 as Composer
        val changedFlags = (p3 as Number).toInt()
        // Runs unless masked flags equal 16; flags 17 runs because bit 0 forces execution.
        val shouldRun = (changedFlags and 0x11) != 16
        val forced = changedFlags and 1
        val core = composer as ComposerCore
        if (core.shouldExecute(forced, shouldRun)) {
            var remembered = core.rememberedValue()
            // MenuItems is created once per composition slot and reused afterwards, with no keys
            // that would replace it.
            if (remembered === Slots.empty) {
                remembered = MenuItems()
                core.updateRememberedValue(remembered)
            }
            val menuItems = remembered as MenuItems
            // Clearing before the builder runs keeps items from the previous pass from piling up;
            // without it each recomposition would append a duplicate set.
            menuItems.items.clear()
            (captured as ItemsBlock).invoke(menuItems)
            // Renders with flags 0, so the menu items themselves decide whether anything changed.
            menuItems.render(extra as MenuScope, core, 0)
        } else {
            core.skipToGroupEnd()
        }
        return NoResult.INSTANCE
    }

    private fun submitContentEvent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val userId = p1 as String
        val contentId = p2 as String
        val contentType = p3 as String
        // Plain callback, not UI: the three strings become a content event that is handed to the
        // handler in captured, and only then is the sheet in extra closed, so the event is sent
        // even if closing changes the surrounding state.
        val event = appstate.ContentEvent(userId, contentId, contentType)
        (captured as EventHandler).invoke(event)
        (extra as ContentSheet).close()
        return NoResult.INSTANCE
    }

    /**
     * More route content: remembers an item handler built from the actions in extra and shows the
     * more screen with the settings navigator from captured, then records a screen view.
     */
    private fun moreScreen(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as NavBackStackEntry
        val composer = p2 as Composer
        (p3 as Number).toInt()
        val core = composer as ComposerCore
        core.startGroup(-1796157797)
        val actions = extra as MoreActions
        // The item handler is rebuilt whenever the MoreActions instance changes; the trailing 1 is
        // a constant argument to MoreItemHandler.
        val changed = core.changed(actions)
        var remembered = core.rememberedValue()
        if (changed || remembered === Slots.empty) {
            remembered = MoreItemHandler(actions, 1)
            core.updateRememberedValue(remembered)
        }
        val onItem = remembered as Callback
        core.endGroup(false)
        // The handler passed here is the remembered instance, so the screen sees a stable callback
        // while the actions stay the same.
        MoreScreen.show(captured as SettingsNavigator, onItem, core, 0)
        TrackScreenView("More", "more", core, 54)
        return NoResult.INSTANCE
    }

    /**
     * User details route content with no visible output of its own: it builds a UserDetailsEffect
     * from the userId argument and both navigators and launches it.
     */
    private fun userDetails(p1: Any?, p2: Any?, p3: Any?): Any? {
        val entry = p1 as NavBackStackEntry
        val composer = p2 as Composer
        (p3 as Number).toInt()
        // A missing userId argument becomes the empty string, which is still passed to the effect.
        val userId = entry.arguments?.getString("userId") ?: ""
        val unit = NoResult.INSTANCE
        val core = composer as ComposerCore
        core.startGroup(615946847)
        val changedUser = core.changed(userId)
        val profileNavigator = captured as ProfileNavigator
        // The remembered effect is keyed on userId and both navigators, each checked on every pass
        // through non-short-circuit or.
        val changedSome = changedUser or core.changed(profileNavigator)
        val userNavigator = extra as UserNavigator
        val changedAll = changedSome or core.changed(userNavigator)
        var remembered = core.rememberedValue()
        if (changedAll || remembered === Slots.empty) {
            remembered = UserDetailsEffect(userId, profileNavigator, userNavigator, null)
            core.updateRememberedValue(remembered)
        }
        val effect = remembered as Function2<*, *, *>
        core.endGroup(false)
        // The launch key is the shared NoResult instance rather than the user id.
        Effects.launchEffect(core, unit, effect)
        return unit
    }

    /**
     * Drag handler for one pointer event. If the node's canDrag check accepts the change, the
     * first accepted event opens a channel when none exists and launches the drag loop once, every
     * accepted event feeds the velocity tracker, and a DragDelta built from the previous position
     * plus the delta is offered to the channel. Rejected changes do nothing.
     */
    private fun onSwipeEvent(p1: Any?, p2: Any?, p3: Any?): Any? {
        val change = p1 as PointerChange
        val previous = p2 as PointerChange
        val delta = (p3 as OffsetValue).packed
        val node = captured as DragNode
        // canDrag must return a Boolean; the node's started flag and channel are shared state that
        // persists between calls.
        if ((node.canDrag as Callback).invoke(change) as Boolean) {
            // started guards the launch so only one DragLoop runs per drag, no matter how many
            // events arrive.
            if (!node.started) {
                // An existing channel is kept rather than replaced, so deltas already queued for
                // the loop are not lost.
                if (node.channel == null) {
                    node.channel = Builders.channel(Int.MAX_VALUE, 6, null)
                }
                node.started = true
                // The drag loop runs in the node's coroutine scope and reads deltas from the
                // channel created above.
                Tasks.launch(node.coroutineScope, null, null, DragLoop(node, null), 3)
            }
            // Each accepted change is added to the MotionTracker in extra so the release velocity
            // can be computed from all of them.
            VelocityTracking.addChange(extra as MotionTracker, change)
            // The offset sent is previous position plus delta; for previous (10, 20) and delta (3,
            // -4) the DragDelta carries (13, 16).
            val dragOffset = OffsetValue.plus(previous.position, delta)
            val channel = node.channel
            if (channel != null) {
                channel.offer(DragDelta(dragOffset))
            }
        }
        return NoResult.INSTANCE
    }

    /**
     * Maintenance page layout: derives paddings, logo size, illustration size and gaps from the
     * available space, each clamped to fixed bounds, then stacks spacer, logo, spacer,
     * illustration, spacer and details in a scrolling centred column, with the footer aligned to
     * the bottom centre.
     */
    private fun maintenanceScreen(p1: Any?, p2: Any?, p3: Any?): Any? {
        val constraints = p1 as androidx.compose.foundation.layout.c_2
        val composer = p2 as Composer
        val changedFlags = (p3 as Number).toInt()
        // Fills the parameter bits with 4 or 2 when the caller left them empty, then skips only
        // when the masked value equals 18 and the composer reports skipping.
        if (((if ((changedFlags and 0xe) == 0) changedFlags or (if ((composer as ComposerCore).changed(constraints)) 4 else 2)
                else changedFlags) and 0x5b) == 18 && (composer as ComposerCore).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // sizes follow the available space, clamped to fixed bounds
            val bottomPaddingRaw = constraints.b() * 0.16995074f
            // With b() = 800 the raw value is about 135.96, inside 112 to 156, so it is kept; b()
            // = 400 gives about 68 and clamps up to 112.
            val bottomPadding = Units.clamp(DpValue(bottomPaddingRaw), DpValue(112f), DpValue(156f)) as DpValue
            val horizontalPaddingRaw = constraints.c() * 0.042666666f
            // With c() = 375 the raw value is 16, exactly the lower bound; c() = 1000 gives about
            // 42.7 and clamps down to 32.
            val horizontalPadding = Units.clamp(DpValue(horizontalPaddingRaw), DpValue(16f), DpValue(32f)) as DpValue
            val logoWidthRaw = constraints.c() * 0.216f
            val logoWidthBase = DpValue(logoWidthRaw)
            val logoWidthMin = DpValue(72f)
            val logoWidthMax = 96f
            // With c() = 375 the logo width is 81, between 72 and 96.
            val logoWidth = Units.clamp(logoWidthBase, logoWidthMin, DpValue(logoWidthMax)) as DpValue
            val illustrationRaw = constraints.c() * 0.34133333f
            // The illustration's lower bound reuses logoWidthMax, so it never drops below 96; c()
            // = 375 gives 128, under the 144 cap.
            val illustrationSize = Units.clamp(DpValue(illustrationRaw), DpValue(logoWidthMax), DpValue(144f)) as DpValue
            val topGapRaw = constraints.b() * 0.08866995f
            val topGapBase = DpValue(topGapRaw)
            val topGapMin = 48f
            // With b() = 800 the top gap is about 70.94, between 48 and 88.
            val topGap = Units.clamp(topGapBase, DpValue(topGapMin), DpValue(88f)) as DpValue
            val logoGapRaw = constraints.b() * 0.056650247f
            val logoGapBase = DpValue(logoGapRaw)
            val logoGapMin = 28f
            val logoGap = Units.clamp(logoGapBase, DpValue(logoGapMin), DpValue(55f)) as DpValue
            val detailsGapRaw = constraints.b() * 0.039408866f
            // The details gap borrows logoGapMin and topGapMin as its bounds, so it stays within
            // 28 to 48; b() = 800 gives about 31.53.
            val detailsGap = Units.clamp(DpValue(detailsGapRaw), DpValue(logoGapMin), DpValue(topGapMin)) as DpValue
            val base = BaseModifier.INSTANCE
            val fillWidth = androidx.compose.foundation.layout.d_2.c
            val bottom = bottomPadding.value
            // The bottom padding is applied before insets and scrolling so the content can scroll
            // clear of the footer, which reuses the same bottom value.
            val modifier = Scrolling.verticalScroll(
                Spacers.insetsPadding(androidx.compose.foundation.layout.a_2.o(fillWidth, 0.0f, 0.0f, 0.0f, bottom, 7)),
                Scrolling.rememberState(composer))
            // Horizontal padding applies to both sides of the already scrollable area.
            val padded = androidx.compose.foundation.layout.a_2.m(horizontalPadding.value, 0.0f, 2, modifier)
            val centerHorizontally = Alignments.centerHorizontally
            val columnPolicy = ColumnPolicies.measurePolicy(Arrangements.top, centerHorizontally, composer, 48)
            val core = composer as ComposerCore
            val keyHash = core.compoundKey
            val locals = core.currentLocals()
            val columnModifier = Modifiers.materialize(composer, padded)
            val create = NodeSetters.create
            core.startNode()
            if (core.inserting) {
                core.createNode(create)
            } else {
                core.useNode()
            }
            Effects.update(composer, columnPolicy, NodeSetters.setPolicy)
            Effects.update(composer, locals, NodeSetters.setLocals)
            val setKeyHash = NodeSetters.setKeyHash
            if (core.inserting || core.rememberedValue() != keyHash) {
                NodeKeys.applyKeyHash(keyHash, core, keyHash, setKeyHash)
            }
            Effects.update(composer, columnModifier, NodeSetters.setModifier)
            // Vertical gap before the logo uses the clamped top gap value.
            Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.d(base, topGap.value))
            val logo = Design.painter(R.drawable.ic_maintenance_logo, 6, composer)
            val logoSize = logoWidth.value
            // The logo keeps a fixed aspect: height is 0.5925926 times width, so a width of 81
            // gives a height of about 48.
            Icons.icon(logo, null, androidx.compose.foundation.layout.d_2.l(base, logoSize, 0.5925926f * logoSize),
                ColorValue.unspecified, composer, 3128, 0)
            Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.d(base, logoGap.value))
            val illustrationModifier = androidx.compose.foundation.layout.d_2.k(base, illustrationSize.value)
            // The illustration spec in captured is drawn as a square of the clamped illustration
            // size.
            Illustrations.show(captured as IllustrationSpec, illustrationModifier, composer, 1572872)
            Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.d(base, detailsGap.value))
            val stable = Maintenance.`$stable`
            MaintenanceViews.details(extra as Maintenance, null, composer, stable, 2)
            // Closes the column node; the footer below is a sibling of the column, not a child.
            core.endGroup(true)
            val maxWidth = constraints.c()
            val bottomCenter = Alignments.bottomCenter
            // The footer receives the bottom padding and the maximum from c() and is aligned to
            // the bottom centre.
            MaintenanceViews.footer(bottom, maxWidth,
                androidx.compose.foundation.layout.b_2.a.a(base, bottomCenter), composer, 0)
        }
        return NoResult.INSTANCE
    }

    /**
     * Dispatches on kind: inline branches for kinds 0 to 11 and 14, private helpers for 12, 13 and
     * 15 to 27, and the scaffold body for every other value. Each branch casts p1, p2, p3,
     * captured and extra to the types it expects, so creating an instance with a kind that does
     * not match its stored values fails with a ClassCastException on first call.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val base: Modifier = BaseModifier.INSTANCE
        val empty = Slots.empty
        val unit = NoResult.INSTANCE
        when (kind) {
            // Onboarding route content: obtains the OnBoardingViewModel, collects its effects for
            // start and app navigation, makes the system bars transparent and renders the
            // onboarding content with three remembered event wrappers.
            0 -> {
                p1 as NavBackStackEntry
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val core = composer as ComposerCore
                core.startLegacyGroup(-550968255)
                // Throws IllegalStateException when no view-model store owner is available in the
                // composition.
                val owner = StoreOwners.current(core)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val creationArgs = Injection.defaultExtras(owner, core)
                core.startLegacyGroup(564614654)
                val created = Components.obtainViewModel(OnBoardingViewModel::class.java, owner, creationArgs, core)
                core.endGroup(false)
                core.endGroup(false)
                val viewModel = created as OnBoardingViewModel
                val state = Widgets.observeState(viewModel.uiState(), core)
                // One method reference feeds all three wrappers below, so every UI callback ends
                // in the view model's processEvent.
                val eventRef = OnBoardingEventRef(1, viewModel, OnBoardingViewModel::class.java, "processEvent",
                    "processEvent(Lmobile/app/ui/onBoarding/OnBoardingEvent;)V", 0, 12)
                val startNavigator = captured as StartNavigator
                val appNavigator = extra as AppNavigator
                val effects = viewModel.effects
                // Launched with the effects stream as key; the collector gets both navigators,
                // StartNavigator from captured and AppNavigator from extra.
                Effects.launchEffect(core, effects, OnBoardingEffectCollector(effects, startNavigator, appNavigator, null))
                val barColor = ColorValue.transparent
                // The same transparent colour is passed for both bar colours.
                Design.systemBars(null, barColor, barColor, false, false, 0.0f, false, core, 432, 121)
                val value = state.value as OnBoardingState
                core.startGroup(14428148)
                val changedEvent = core.changed(eventRef)
                var rememberedEvent = core.rememberedValue()
                // The three wrappers are each kept in their own group and rebuilt only when
                // changed(eventRef) reports a change.
                if (changedEvent || rememberedEvent === empty) {
                    rememberedEvent = ContentLambda(eventRef, 0)
                    core.updateRememberedValue(rememberedEvent)
                }
                val onEvent = rememberedEvent as Function2<*, *, *>
                core.endGroup(false)
                core.startGroup(14425005)
                val changedAction = core.changed(eventRef)
                var rememberedAction = core.rememberedValue()
                if (changedAction || rememberedAction === empty) {
                    rememberedAction = EventAction(eventRef, 6)
                    core.updateRememberedValue(rememberedAction)
                }
                val onAction = rememberedAction as Action
                core.endGroup(false)
                core.startGroup(14438107)
                val changedForwarder = core.changed(eventRef)
                var rememberedForwarder = core.rememberedValue()
                if (changedForwarder || rememberedForwarder === empty) {
                    rememberedForwarder = EventForwarder(eventRef, 3)
                    core.updateRememberedValue(rememberedForwarder)
                }
                val onForward = rememberedForwarder as Callback
                core.endGroup(false)
                // The final 8 is a constant flags value passed to OnBoardingContent.render.
                OnBoardingContent.render(value, onEvent, onAction, onForward, core, 8)
                return unit
            }
            1 -> {
                // picks the snap target from the fling velocity and the current page offset
                val velocity = (p1 as Number).toFloat()
                var lowerBound = (p2 as Number).toFloat()
                val upperBound = (p3 as Number).toFloat()
                val pager = captured as PagerModel
                // forward is first derived from the velocity, then flipped for horizontal pagers
                // whose layout direction is not Ltr, so a right-to-left pager treats the same
                // swipe as the opposite direction.
                var forward = PagerMath.isForward(pager, velocity)
                // Vertical pagers ignore the layout direction entirely.
                if (pager.layoutInfo().orientation != Axis.Vertical) {
                    val ltr = Direction.Ltr
                    if (extra as Direction != ltr) {
                        forward = !forward
                    }
                }
                val pageSize = pager.layoutInfo().pageSize
                val offset: Float
                // A zero page size would divide by zero, so the offset falls back to 0 and the
                // fraction to 0.
                if (pageSize == 0) {
                    offset = 0.0f
                } else {
                    offset = PagerMath.pageOffset(pager) / pageSize
                }
                // fraction is the part after the whole-page count, sign preserved; offset 1.7
                // gives 0.7 and offset -1.2 gives about -0.2.
                val fraction = offset - offset.toInt()
                val density = pager.density
                val direction: Int
                // Velocities below the minimum fling velocity in pixels count as no fling
                // (direction 0); above it positive velocity is direction 1 and negative is
                // direction 2.
                if (Math.abs(velocity) < density.toPx(FlingDefaults.minVelocity)) {
                    direction = 0
                } else if (velocity > 0.0f) {
                    direction = 1
                } else {
                    direction = 2
                }
                if (direction == 0) {
                    // With no fling: past half a page, upper is taken when moving forward;
                    // otherwise, once the offset reaches the snap threshold (the smaller of the
                    // snap distance and half a page, as a fraction of a page), upper is taken when
                    // not forward; otherwise upper is taken when its magnitude is not larger than
                    // lower's. For example fraction 0.7 with forward true returns upperBound.
                    if (if (Math.abs(fraction) > 0.5f) forward
                        else if (Math.abs(offset) >= Math.abs(Math.min(pager.density.toPx(PagerThresholds.snap),
                                pager.pageSizeWithSpacing() / 2.0f) / pager.pageSizeWithSpacing())) !forward
                        else !(Math.abs(lowerBound) < Math.abs(upperBound))) {
                        lowerBound = upperBound
                    }
                } else if (direction != 1) {
                    if (direction != 2) {
                        lowerBound = 0.0f
                    }
                } else {
                    // A positive fling such as velocity 2000 above the minimum always returns
                    // upperBound; a negative one leaves lowerBound in place.
                    lowerBound = upperBound
                }
                // The chosen bound is returned boxed as the callback result.
                return lowerBound
            }
            // Text item: body-style text from extra with padding 14 by 8, tagged with captured
            // when that tag is non-null.
            2 -> {
                p1 as ColumnReceiver
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                // Same skip rule as the other item bodies: skip only when the masked flags equal
                // 16 and the composer reports skipping.
                if ((changedFlags and 0x51) == 16) {
                    val core = composer as ComposerCore
                    if (core.isSkipping()) {
                        core.skipToGroupEnd()
                        return unit
                    }
                }
                val padded = androidx.compose.foundation.layout.a_2.l(base, 14f, 8f)
                // A null tag leaves the base modifier, so the item stays untagged rather than
                // tagged with an empty value.
                val tag = captured as String?
                val modifier = padded.then(if (tag != null) UiHelpers.tagged(base, tag) else base)
                val typographyLocal = TypographyLocals.local
                val style = ((composer as ComposerCore).consume(typographyLocal) as TypographySet).bodyStyle
                // Colour, size and other text settings are passed as zero or null defaults, so
                // only the body style from the typography locals shapes the text.
                MaterialTexts.text(extra as String, modifier, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                    composer, 0, 0, 65532)
                return unit
            }
            // Cast list block: a title from the cast string, one label per name in the list from
            // captured, then one row per entry in the ordered map from extra with a key label and
            // a value label.
            3 -> {
                p1 as androidx.compose.foundation.lazy.a_2
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                if ((changedFlags and 0x51) == 16) {
                    val skipCore = composer as ComposerCore
                    if (skipCore.isSkipping()) {
                        skipCore.skipToGroupEnd()
                        return unit
                    }
                }
                // Title text uses size 20, bold weight, the theme's secondary text colour and text
                // alignment value 5.
                val title = StringRes.byId(R.string.cast, 0, composer)
                val titleSize = Units.sp(20)
                val bold = Weight.bold
                val core = composer as ComposerCore
                core.startGroup(-1647318738)
                val titleColors = core.consume(ColorLocals.local) as ThemeColors
                core.endGroup(false)
                Labels.label(title, null, titleColors.secondaryText(), titleSize, bold, 0L, TextAlignValue(5), 0L, 0,
                    false, 0, 0, null, composer, 199680, 0, 130514)
                core.startGroup(1989915971)
                // Each name is a string resource name looked up at composition time; an empty list
                // draws only the title.
                for (name in captured as List<String>) {
                    val rowModifier = androidx.compose.foundation.layout.a_2.m(0.0f, 4f, 1,
                        androidx.compose.foundation.layout.d_2.c(base, 1.0f))
                    core.startGroup(-1647318738)
                    val rowColors = core.consume(ColorLocals.local) as ThemeColors
                    core.endGroup(false)
                    val rowColor = rowColors.secondaryText()
                    Labels.label(StringRes.byName(name, arrayOf<Any>(), core), rowModifier, rowColor, 0L, null, 0L, null,
                        0L, 0, false, 0, 0, null, core, 48, 0, 131064)
                }
                core.endGroup(false)
                // Entries are drawn in the map's iteration order, each inside its own row node
                // that is closed at the end of the loop body.
                for (entry in (extra as OrderedMap<*, *>).entries) {
                    val rowPolicy = RowPolicies.measurePolicy(Arrangements.start, Alignments.centerVertically, core, 54)
                    val keyHash = core.compoundKey
                    val locals = core.currentLocals()
                    val rowModifier = Modifiers.materialize(core, base)
                    val create = NodeSetters.create
                    core.startNode()
                    if (core.inserting) {
                        core.createNode(create)
                    } else {
                        core.useNode()
                    }
                    Effects.update(core, rowPolicy, NodeSetters.setPolicy)
                    Effects.update(core, locals, NodeSetters.setLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    if (core.inserting || core.rememberedValue() != keyHash) {
                        NodeKeys.applyKeyHash(keyHash, core, keyHash, setKeyHash)
                    }
                    Effects.update(core, rowModifier, NodeSetters.setModifier)
                    val gap = 4f
                    val keyModifier = androidx.compose.foundation.layout.a_2.m(0.0f, gap, 1, base)
                    core.startGroup(-1647318738)
                    val keyColors = core.consume(ColorLocals.local) as ThemeColors
                    core.endGroup(false)
                    val keyColor = keyColors.secondaryText()
                    // The key label is the resource for the key, passed through
                    // StringOps.replaceChar with ':' and ' ', then suffixed with ":"; for a key
                    // resolving to "Director" the label reads "Director:".
                    Labels.label(
                        Strings.concat(StringOps.replaceChar(
                            StringRes.byName(entry.key as String, arrayOf<Any>(), core), ':', ' '), ":"),
                        keyModifier, keyColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, core, 48, 0, 131064)
                    // The value label keeps the same vertical gap and adds a start padding of 4 so
                    // it sits apart from the key label.
                    val valueModifier = androidx.compose.foundation.layout.a_2.o(
                        androidx.compose.foundation.layout.a_2.m(0.0f, gap, 1, base), gap, 0.0f, 0.0f, 0.0f, 14)
                    val valueColor = Colors.textSecondary
                    Labels.label(StringRes.byName(entry.value as String, arrayOf<Any>(), core), valueModifier,
                        valueColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, core, 48, 0, 131064)
                    // Closes this entry's row; it must run once per iteration to balance the
                    // startNode above.
                    core.endGroup(true)
                }
                return unit
            }
            // Sign-out sheet: a column with a header row holding the title and a close button, a
            // description line, a filled confirm button and an outlined cancel button, all full
            // width.
            4 -> {
                p1 as ColumnReceiver
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                if ((changedFlags and 0x51) == 16) {
                    val skipCore = composer as ComposerCore
                    if (skipCore.isSkipping()) {
                        skipCore.skipToGroupEnd()
                        return unit
                    }
                }
                // The 16 gap serves as item spacing, horizontal padding and bottom padding alike.
                val gap = 16f
                val spacing = Arrangements.spacedBy(gap)
                val modifier = androidx.compose.foundation.layout.a_2.o(
                    androidx.compose.foundation.layout.a_2.m(gap, 0.0f, 2, base), 0.0f, 0.0f, 0.0f, gap, 7)
                val columnPolicy = ColumnPolicies.measurePolicy(spacing, Alignments.start, composer, 6)
                val core = composer as ComposerCore
                val columnKeyHash = core.compoundKey
                val columnLocals = core.currentLocals()
                val columnModifier = Modifiers.materialize(composer, modifier)
                val create = NodeSetters.create
                // The column node opens first; the header row inside it is closed before the
                // description label, and the column is closed last.
                core.startNode()
                if (core.inserting) {
                    core.createNode(create)
                } else {
                    core.useNode()
                }
                val setPolicy = NodeSetters.setPolicy
                Effects.update(composer, columnPolicy, setPolicy)
                val setLocals = NodeSetters.setLocals
                Effects.update(composer, columnLocals, setLocals)
                val setKeyHash = NodeSetters.setKeyHash
                if (core.inserting || core.rememberedValue() != columnKeyHash) {
                    NodeKeys.applyKeyHash(columnKeyHash, core, columnKeyHash, setKeyHash)
                }
                val setModifier = NodeSetters.setModifier
                Effects.update(composer, columnModifier, setModifier)
                val headerModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                val centerVertically = Alignments.centerVertically
                // spaceBetween pushes the title to the start and the close button to the end of
                // the header.
                val rowPolicy = RowPolicies.measurePolicy(Arrangements.spaceBetween, centerVertically, composer, 54)
                val rowKeyHash = core.compoundKey
                val rowLocals = core.currentLocals()
                val rowModifier = Modifiers.materialize(composer, headerModifier)
                core.startNode()
                if (core.inserting) {
                    core.createNode(create)
                } else {
                    core.useNode()
                }
                Effects.update(composer, rowPolicy, setPolicy)
                Effects.update(composer, rowLocals, setLocals)
                if (core.inserting || core.rememberedValue() != rowKeyHash) {
                    NodeKeys.applyKeyHash(rowKeyHash, core, rowKeyHash, setKeyHash)
                }
                Effects.update(composer, rowModifier, setModifier)
                val title = StringRes.byId(R.string.signOut, 0, composer)
                val titleSize = Units.sp(18)
                val textColor = Colors.textPrimary
                Labels.label(title, null, textColor, titleSize, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072,
                    0, 131058)
                val closeIcon = SheetCloseIcon.content
                val onDismiss = extra as DismissHandler
                // The close button and the cancel button share the same DismissHandler from extra,
                // so both dismiss the sheet the same way.
                IconButtons.iconButton(onDismiss, null, false, null, closeIcon, composer, 196608, 30)
                core.endGroup(true)
                Labels.label(StringRes.byId(R.string.signOutDescription, 0, composer), null, textColor, Units.sp(16),
                    null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                val confirmModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                val confirmText = StringRes.byId(R.string.signOut, 0, composer)
                val accent = Colors.accent
                val confirmColors = ButtonStyles.colors(ColorValue.background, accent, accent, composer, 0)
                // The confirm button runs the action in captured and uses the sign-out string, the
                // same text as the header title.
                Components.filledButton(confirmText, captured as Action, "", confirmModifier, false, 0L, accent,
                    confirmColors, composer, 3456, 240)
                val cancelModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                // Cancel only dismisses; it does not call the captured action.
                Components.outlinedButton(StringRes.byId(R.string.cancel, 0, composer), onDismiss, "", cancelModifier,
                    false, composer, 3456, 112)
                // Closes the column node opened at the start of this branch.
                core.endGroup(true)
                return unit
            }
            // Status banner card: a padded full-width row holding an icon and a message in a
            // weighted inner row, with a close button at the end that runs the action in captured.
            5 -> {
                p1 as ColumnReceiver
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                if ((changedFlags and 0x51) == 16) {
                    val skipCore = composer as ComposerCore
                    if (skipCore.isSkipping()) {
                        skipCore.skipToGroupEnd()
                        return unit
                    }
                }
                val cardBase = BaseModifier.INSTANCE
                // Padding is applied first, then full width, then a further size call with 34 as
                // its first argument.
                val modifier = androidx.compose.foundation.layout.d_2.f(34f, 0.0f, 2,
                    androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.a_2.l(cardBase,
                        Dimensions.horizontalPadding, Dimensions.verticalPadding), 1.0f))
                val rowPolicy = RowPolicies.measurePolicy(Arrangements.spaceBetween, Alignments.centerVertically,
                    composer, 54)
                val core = composer as ComposerCore
                val rowKeyHash = core.compoundKey
                val rowLocals = core.currentLocals()
                val rowModifier = Modifiers.materialize(composer, modifier)
                val create = NodeSetters.create
                core.startNode()
                if (core.inserting) {
                    core.createNode(create)
                } else {
                    core.useNode()
                }
                val setPolicy = NodeSetters.setPolicy
                Effects.update(composer, rowPolicy, setPolicy)
                val setLocals = NodeSetters.setLocals
                Effects.update(composer, rowLocals, setLocals)
                val setKeyHash = NodeSetters.setKeyHash
                if (core.inserting || core.rememberedValue() != rowKeyHash) {
                    NodeKeys.applyKeyHash(rowKeyHash, core, rowKeyHash, setKeyHash)
                }
                val setModifier = NodeSetters.setModifier
                Effects.update(composer, rowModifier, setModifier)
                if (!(1.0f > 0.0)) {
                    Requirements.invalid("invalid weight; must be greater than zero")
                }
                // The inner row takes all space left after the close button, so long messages wrap
                // before reaching it.
                val weight = LayoutWeightElement(1.0f, true)
                val innerPolicy = RowPolicies.measurePolicy(Arrangements.start, Alignments.top, composer, 0)
                val innerKeyHash = core.compoundKey
                val innerLocals = core.currentLocals()
                val innerModifier = Modifiers.materialize(composer, weight)
                core.startNode()
                if (core.inserting) {
                    core.createNode(create)
                } else {
                    core.useNode()
                }
                Effects.update(composer, innerPolicy, setPolicy)
                Effects.update(composer, innerLocals, setLocals)
                if (core.inserting || core.rememberedValue() != innerKeyHash) {
                    NodeKeys.applyKeyHash(innerKeyHash, core, innerKeyHash, setKeyHash)
                }
                Effects.update(composer, innerModifier, setModifier)
                val banner = extra as BannerData
                val iconAndTint: ValuePair<*, *>
                // Error status always shows the caution icon tinted with the theme's error colour,
                // even when the banner has its own icon resource.
                if (banner.status == BannerStatus.Error) {
                    core.startGroup(1166234245)
                    val painter = Design.painter(R.drawable.caution, 0, composer)
                    val themeCore = composer as ComposerCore
                    themeCore.startGroup(-1647318738)
                    val colors = themeCore.consume(ColorLocals.local) as ThemeColors
                    themeCore.endGroup(false)
                    val tint = colors.error()
                    val tintValue = ColorValue(tint)
                    iconAndTint = ValuePair(painter, tintValue)
                    core.endGroup(false)
                } else {
                    // Non-error banners use their own icon when one is given, tinted with the
                    // success colour.
                    val iconRes = banner.iconRes
                    if (iconRes != null) {
                        core.startGroup(1166239621)
                        val painter = Design.painter(iconRes, 0, composer)
                        val themeCore = composer as ComposerCore
                        themeCore.startGroup(-1647318738)
                        val colors = themeCore.consume(ColorLocals.local) as ThemeColors
                        themeCore.endGroup(false)
                        val tint = colors.success()
                        val tintValue = ColorValue(tint)
                        iconAndTint = ValuePair(painter, tintValue)
                        core.endGroup(false)
                    } else {
                        // Non-error banners without an icon fall back to the party horn drawable,
                        // also with the success tint.
                        core.startGroup(1166243966)
                        val painter = Design.painter(R.drawable.party_horn, 0, composer)
                        val themeCore = composer as ComposerCore
                        themeCore.startGroup(-1647318738)
                        val colors = themeCore.consume(ColorLocals.local) as ThemeColors
                        themeCore.endGroup(false)
                        val tint = colors.success()
                        val tintValue = ColorValue(tint)
                        iconAndTint = ValuePair(painter, tintValue)
                        core.endGroup(false)
                    }
                }
                // Each branch above runs in its own group and fills the same pair, so the icon is
                // drawn identically whichever branch chose it.
                val icon = iconAndTint.first as ImagePainter
                val iconTint = (iconAndTint.second as ColorValue).packed
                Icons.icon(icon, null, androidx.compose.foundation.layout.d_2.k(cardBase, 20f), iconTint, composer, 440, 0)
                val message = StringRes.byId(banner.messageRes, 0, composer)
                val typographyLocal = TypographyLocals.local
                val textCore = composer as ComposerCore
                val titleStyle = (textCore.consume(typographyLocal) as TypographySet).titleStyle
                val option = TextLookOption()
                // The title style is copied with only the size argument set to 18 and a fresh
                // TextLookOption; the other arguments are passed as zero or null defaults.
                val style = TextLook.copy(titleStyle, 0L, 0L, null, null, 0L, null, 0, 0, Units.sp(18), option, null,
                    16121855)
                textCore.startGroup(-1647318738)
                val messageColors = textCore.consume(ColorLocals.local) as ThemeColors
                textCore.endGroup(false)
                val messageColor = messageColors.primaryText()
                // The message gets a start padding of 8 to separate it from the 20-sized icon.
                Labels.label(message, androidx.compose.foundation.layout.a_2.o(cardBase, 8f, 0.0f, 0.0f, 0.0f, 14),
                    messageColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 48, 0, 65528)
                // Closes the inner row before the close button, making the button a direct child
                // of the outer row.
                core.endGroup(true)
                val closeModifier = androidx.compose.foundation.layout.d_2.k(cardBase, 24f)
                val closeIcon = BannerCloseIcon.content
                // The close button is sized 24 and invokes the action from captured.
                IconButtons.iconButton(captured as Action, closeModifier, false, null, closeIcon, composer, 196656, 28)
                // Closes the outer row node.
                core.endGroup(true)
                return unit
            }
            // Returns a pointer-input modifier that reports presses: it remembers a coroutine
            // scope, a press state and the latest onPress callback, registers a disposer for the
            // interaction hub and builds the gesture handler from them.
            6 -> {
                p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val core = composer as ComposerCore
                core.startGroup(-102778667)
                // Scope and press state are created once per slot and never rebuilt, so they
                // outlive changes to the callback and hub.
                var rememberedScope = core.rememberedValue()
                if (rememberedScope === empty) {
                    rememberedScope = Effects.rememberScope(core)
                    core.updateRememberedValue(rememberedScope)
                }
                val scope = rememberedScope as TaskScope
                // The press state starts as null.
                var rememberedPress = core.rememberedValue()
                if (rememberedPress === empty) {
                    rememberedPress = androidx.compose.runtime.b_2.j(null)
                    core.updateRememberedValue(rememberedPress)
                }
                val pressState = rememberedPress as MutableValue<*>
                // Wrapping the callback this way lets the handler reach the newest onPress without
                // being rebuilt each time the callback instance changes.
                val latestOnPress = androidx.compose.runtime.b_2.k(captured as Callback, core)
                val interactions = extra as InteractionHub
                // The disposer holds the press state and the hub and is replaced when the hub
                // changes.
                val changedInteractions = core.changed(interactions)
                var rememberedDisposer = core.rememberedValue()
                if (changedInteractions || rememberedDisposer === empty) {
                    rememberedDisposer = InteractionDisposer(1, pressState, interactions)
                    core.updateRememberedValue(rememberedDisposer)
                }
                // The dispose effect is keyed on the interaction hub.
                Effects.disposeEffect(interactions, rememberedDisposer as Callback, core)
                // The handler is rebuilt when the scope, the hub or the wrapped callback changes;
                // all three checks run on every pass.
                val changedHandler = core.changedInstance(scope) or core.changed(interactions) or
                    core.changed(latestOnPress)
                var rememberedHandler = core.rememberedValue()
                if (changedHandler || rememberedHandler === empty) {
                    rememberedHandler = PressGestureHandler(scope, pressState, interactions, latestOnPress)
                    core.updateRememberedValue(rememberedHandler)
                }
                // The modifier is keyed on the interaction hub and runs the remembered handler.
                val result = PointerInputs.pointerInput(interactions, rememberedHandler as PointerInputEventHandler)
                core.endGroup(false)
                return result
            }
            // Connection banner: shows nothing while the status in captured is null, otherwise
            // picks a message for the status and the context in extra.
            7 -> {
                p1 as VisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // Reading value here ties recomposition to changes of the status holder.
                val status = (captured as MutableValue<*>).value as ConnectionStatus?
                if (status != null) {
                    // Context ordinal 0 selects the browsing messages and ordinal 1 the playback
                    // messages; any other ordinal throws UnexpectedBranch.
                    val contextOrdinal = (extra as ConnectionContext).ordinal
                    val messageRes: Int
                    // Within either context, status ordinal 0 maps to the slow message, 1 to the
                    // offline message and 2 to the restored message; for example context 1 with
                    // status 1 shows connectionOfflinePlayback.
                    if (contextOrdinal != 0) {
                        if (contextOrdinal != 1) {
                            throw UnexpectedBranch(0)
                        }
                        val statusOrdinal = status.ordinal
                        if (statusOrdinal != 0) {
                            if (statusOrdinal != 1) {
                                if (statusOrdinal != 2) {
                                    throw UnexpectedBranch(0)
                                }
                                messageRes = R.string.connectionRestoredPlayback
                            } else {
                                messageRes = R.string.connectionOfflinePlayback
                            }
                        } else {
                            messageRes = R.string.connectionSlowPlayback
                        }
                    } else {
                        val statusOrdinal = status.ordinal
                        if (statusOrdinal != 0) {
                            if (statusOrdinal != 1) {
                                if (statusOrdinal != 2) {
                                    throw UnexpectedBranch(0)
                                }
                                messageRes = R.string.connectionRestoredBrowsing
                            } else {
                                messageRes = R.string.connectionOfflineBrowsing
                            }
                        } else {
                            messageRes = R.string.connectionSlowBrowsing
                        }
                    }
                    // The status itself is passed along with the chosen message resource.
                    Banners.connectionBanner(status, messageRes, composer, 0)
                }
                return unit
            }
            // Returns a modifier for a handle that follows its target smoothly: it derives the
            // target offset from the action in captured, animates toward it with a spring and
            // hands a position reader to the callback in extra, which builds the modifier.
            8 -> {
                p1 as Modifier
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val core = composer as ComposerCore
                core.startGroup(759876635)
                // The target state is created once from the captured action and not rebuilt if
                // that action later changes.
                var rememberedTarget = core.rememberedValue()
                if (rememberedTarget === empty) {
                    rememberedTarget = androidx.compose.runtime.b_2.e(captured as Action)
                    core.updateRememberedValue(rememberedTarget)
                }
                val target = rememberedTarget as ObservedState<*>
                var rememberedAnimation = core.rememberedValue()
                // The animation starts at the target's current offset, so the first frame shows no
                // jump, and it uses the shared spring and visibility threshold.
                if (rememberedAnimation === empty) {
                    val initial = (target.value as OffsetValue).packed
                    val startValue = OffsetValue(initial)
                    val threshold = HandleDefaults.visibilityThreshold
                    val thresholdValue = OffsetValue(threshold)
                    val spring = HandleDefaults.spring
                    rememberedAnimation = AnimatedValue(startValue, spring, thresholdValue, 8)
                    core.updateRememberedValue(rememberedAnimation)
                }
                val animated = rememberedAnimation as AnimatedValue<*, *>
                // The follower effect is rebuilt only when the animated value instance changes; it
                // is launched with the NoResult key.
                val changedAnimation = core.changedInstance(animated)
                var rememberedFollower = core.rememberedValue()
                if (changedAnimation || rememberedFollower === empty) {
                    rememberedFollower = HandleFollower(target, animated, null)
                    core.updateRememberedValue(rememberedFollower)
                }
                // The follower receives both the target and the animation; the position action
                // below reads from the animation's state.
                Effects.launchEffect(core, unit, rememberedFollower as Function2<*, *, *>)
                val animationState = animated.state
                val changedState = core.changed(animationState)
                var rememberedPosition = core.rememberedValue()
                if (changedState || rememberedPosition === empty) {
                    // The position action reads the animation state rather than the target, so the
                    // modifier trails the target while the spring runs.
                    rememberedPosition = HandlePosition(0, animationState)
                    core.updateRememberedValue(rememberedPosition)
                }
                val position = rememberedPosition as Action
                // extra must return a Modifier for the given position action, otherwise the cast
                // throws.
                val result = (extra as Callback).invoke(position) as Modifier
                core.endGroup(false)
                return result
            }
            // Popup container: fades and scales the content in, using timings derived from the
            // item list, and wraps it in a box with a graphics layer and semantics.
            9 -> {
                val content = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as Composer
                var changedFlags = (p3 as Number).toInt()
                // As in labeledText, empty parameter bits are filled with 4 when the content
                // lambda instance changed and 2 when it did not.
                if ((changedFlags and 6) == 0) {
                    changedFlags = changedFlags or if ((composer as ComposerCore).changedInstance(content)) 4 else 2
                }
                // Skips only when the masked flags equal 18 and the composer reports skipping.
                if ((changedFlags and 0x13) == 18) {
                    val skipCore = composer as ComposerCore
                    if (skipCore.isSkipping()) {
                        skipCore.skipToGroupEnd()
                        return unit
                    }
                }
                val visible = null == null
                // Visible popups animate for 150 with a 75 delay; the delay drops to 0 below when
                // exactly one non-null item exists.
                var delay = 75
                val duration: Int
                if (visible) {
                    duration = 150
                } else {
                    duration = 75
                }
                if (visible) {
                    // Null entries are filtered out before counting; a list [a, null] counts as
                    // one item and gets no delay, while [a, b] keeps the 75 delay.
                    val items = captured as ArrayList<*>
                    val size = items.size
                    val nonNullItems = ArrayList<Any>(size)
                    val count = items.size
                    for (index in 0 until count) {
                        val item = items[index]
                        if (item != null) {
                            nonNullItems.add(item)
                        }
                    }
                    // Only an exact count of one removes the delay; zero items keep 75.
                    if (nonNullItems.size == 1) {
                        delay = 0
                    }
                } else {
                    delay = 0
                }
                val outEasing = Easings.outEasing
                // Alpha uses the out easing and scale the in-out easing, both with the same
                // duration and delay.
                val alphaSpec = TimedSpec(duration, delay, outEasing)
                val core = composer as ComposerCore
                val changedNull = core.changedInstance(null)
                val popupState = extra as PopupState
                // The dismiss action closes over the popup state in extra and is rebuilt when that
                // state instance changes.
                val changedDismiss = changedNull or core.changedInstance(popupState)
                var rememberedDismiss = core.rememberedValue()
                if (changedDismiss || rememberedDismiss === empty) {
                    rememberedDismiss = DismissAction(null, popupState)
                    core.updateRememberedValue(rememberedDismiss)
                }
                val onFinished = rememberedDismiss as Action
                var rememberedAlpha = core.rememberedValue()
                if (rememberedAlpha === empty) {
                    // When visible, alpha starts at 0 and scale at 0.8, so the content grows and
                    // fades in from these values.
                    rememberedAlpha = Animations.floatValue(if (!visible) 1.0f else 0.0f)
                    core.updateRememberedValue(rememberedAlpha)
                }
                val alpha = rememberedAlpha as AnimatedValue<*, *>
                val changedAlpha = core.changedInstance(alpha) or core.changedBoolean(visible) or
                    core.changedInstance(alphaSpec) or core.changed(onFinished)
                var rememberedAlphaEffect = core.rememberedValue()
                if (changedAlpha || rememberedAlphaEffect === empty) {
                    rememberedAlphaEffect = AlphaAnimationEffect(alpha, visible, alphaSpec, onFinished, null)
                    core.updateRememberedValue(rememberedAlphaEffect)
                }
                // Both animation effects are keyed on visible, so they restart only when
                // visibility flips.
                Effects.launchEffect(core, visible, rememberedAlphaEffect as Function2<*, *, *>)
                val alphaState = alpha.state
                val inOutEasing = Easings.inOutEasing
                val scaleSpec = TimedSpec(duration, delay, inOutEasing)
                var rememberedScale = core.rememberedValue()
                if (rememberedScale === empty) {
                    // The scale start value is created once per slot; later changes of visible do
                    // not reset the starting value, only the launched effect.
                    rememberedScale = Animations.floatValue(if (!visible) 1.0f else 0.8f)
                    core.updateRememberedValue(rememberedScale)
                }
                val scale = rememberedScale as AnimatedValue<*, *>
                val changedScale = core.changedInstance(scale) or core.changedBoolean(visible) or
                    core.changedInstance(scaleSpec)
                var rememberedScaleEffect = core.rememberedValue()
                if (changedScale || rememberedScaleEffect === empty) {
                    rememberedScaleEffect = ScaleAnimationEffect(scale, visible, scaleSpec, null)
                    core.updateRememberedValue(rememberedScaleEffect)
                }
                Effects.launchEffect(core, visible, rememberedScaleEffect as Function2<*, *, *>)
                val scaleState = scale.state
                // The same scale value is applied on both axes, and alpha comes from the alpha
                // animation's current snapshot value.
                val layer = androidx.compose.ui.graphics.a_2.b(BaseModifier.INSTANCE,
                    ((scaleState.current as SnapshotValue<*>).value as Number).toFloat(),
                    ((scaleState.current as SnapshotValue<*>).value as Number).toFloat(),
                    ((alphaState.current as SnapshotValue<*>).value as Number).toFloat(), 0.0f, 0.0f, null, false,
                    131064)
                val changedSemantics = core.changedInstance(null)
                var rememberedSemantics = core.rememberedValue()
                if (changedSemantics || rememberedSemantics === empty) {
                    rememberedSemantics = SemanticsLambda(null, 9)
                    core.updateRememberedValue(rememberedSemantics)
                }
                // The semantics block is remembered once and merged onto the layer without
                // clearing child semantics.
                val withSemantics = Semantics.semantics(layer, false, rememberedSemantics as Callback)
                val boxPolicy = BoxPolicies.measurePolicy(Alignments.topStart, false)
                val keyHash = core.compoundKey
                val locals = core.currentLocals()
                val boxModifier = Modifiers.materialize(core, withSemantics)
                val create = NodeSetters.create
                core.startNode()
                if (core.inserting) {
                    core.createNode(create)
                } else {
                    core.useNode()
                }
                Effects.update(core, boxPolicy, NodeSetters.setPolicy)
                Effects.update(core, locals, NodeSetters.setLocals)
                val setKeyHash = NodeSetters.setKeyHash
                if (core.inserting || core.rememberedValue() != keyHash) {
                    NodeKeys.applyKeyHash(keyHash, core, keyHash, setKeyHash)
                }
                Effects.update(core, boxModifier, NodeSetters.setModifier)
                // Content receives only the parameter bits of the incoming flags, masked with 0xe.
                content.invoke(core, changedFlags and 0xe)
                core.endGroup(true)
                return unit
            }
            // Menu toggle button: a text button tagged with captured whose click flips the
            // expanded state in extra and whose content is built from that same state.
            10 -> {
                p1 as VisibilityScope
                val composer = p2 as Composer
                (p3 as Number).toInt()
                // The tag string in captured must be non-null for this cast to succeed.
                val modifier = UiHelpers.tagged(base, captured as String)
                val core = composer as ComposerCore
                core.startGroup(782101319)
                var remembered = core.rememberedValue()
                val expanded = extra as MutableValue<*>
                // The toggle action is created on the first pass only and then reused, with no
                // keys that would replace it.
                if (remembered === empty) {
                    remembered = ToggleAction(expanded, 19)
                    core.updateRememberedValue(remembered)
                }
                val onClick = remembered as Action
                core.endGroup(false)
                // Remembering the content block under a fixed key keeps the same block instance
                // across recompositions of this button.
                TextButtons.textButton(onClick, modifier, false,
                    ComposableBlocks.remember(1130820066, core, MenuContent(expanded, 5)), core, 24582, 12)
                return unit
            }
            // Environment switch route content: obtains the PelvoNiaViewModel, observes its state,
            // registers the observer, collects its effects for settings navigation and renders the
            // screen with three string arguments read from the route.
            11 -> {
                val entry = p1 as NavBackStackEntry
                val composer = p2 as Composer
                (p3 as Number).toInt()
                val core = composer as ComposerCore
                core.startLegacyGroup(-550968255)
                // Throws IllegalStateException when the composition provides no view-model store
                // owner.
                val owner = StoreOwners.current(core)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val creationArgs = Injection.defaultExtras(owner, core)
                core.startLegacyGroup(564614654)
                val created = Components.obtainViewModel(PelvoNiaViewModel::class.java, owner, creationArgs, core)
                core.endGroup(false)
                core.endGroup(false)
                val viewModel = created as PelvoNiaViewModel
                // Method reference to the view model's processEvent, passed straight to the screen
                // without remembering.
                val eventRef = EnvSwitchEventRef(1, viewModel, PelvoNiaViewModel::class.java, "processEvent",
                    "processEvent(Lapp1001/common/feature/auth/pelvoNia/PelvoNiaEvent;)V", 0, 0)
                val state = Widgets.observeState(viewModel.uiState(), core)
                // The observer is attached before the effect launch and before the state value is
                // read below.
                AuthScreens.pelvoNiaObserver(viewModel, core, 8)
                val navigator = extra as SettingsNavigator
                val effect = EnvSwitchEffect(viewModel, navigator, null)
                Effects.launchEffect(core, viewModel.effects, effect)
                val value = state.value as EnvSwitchState
                val args = entry.arguments
                // Missing app key and secret key become empty strings; a missing base URL is
                // passed as an empty string as well.
                val appKey = args?.getString("tv1001_app_key") ?: ""
                val secretKey = args?.getString("api_secret_key") ?: ""
                val baseUrl = args?.getString("mw_base_url")
                // The actions from captured are passed through for the screen's own buttons.
                Design.pelvoNiaScreen(value, eventRef, secretKey, appKey, baseUrl ?: "", captured as EnvSwitchActions,
                    core, 0)
                return unit
            }
            // Kinds 12 and 13 route to the OTP and subscription helpers; kinds 15 to 27 below map
            // one to one onto the remaining helpers.
            12 -> return otpValidationScreen(p1, p2, p3)
            13 -> return subscriptionBody(p1, p2, p3)
            // Typeface span: resolves the font for the span's family, weight, style and synthesis
            // through the paragraph's font resolver and sets a typeface span on the Spannable in
            // captured covering start to end.
            14 -> {
                val span = p1 as SpanLook
                val start = (p2 as Number).toInt()
                val end = (p3 as Number).toInt()
                val family = span.family
                val weight = span.weight
                // Missing values get defaults before resolving: weight falls back to
                // Weight.normal, style to 0 and synthesis to 65535.
                val resolvedWeight = weight ?: Weight.normal
                val style = span.style
                val styleValue = if (style != null) style.value else 0
                val synthesis = span.synthesis
                val synthesisValue = if (synthesis != null) synthesis.value else 65535
                // extra must carry a ParagraphState whose resolver is a FontResolver; otherwise
                // the casts throw.
                val paragraph = (extra as SpanContext).paragraph as ParagraphState
                val result = (paragraph.resolver as FontResolver).resolve(family, resolvedWeight, styleValue,
                    synthesisValue)
                val typeface: Typeface
                // An ImmutableResult already holds the final typeface; any other result is linked
                // in front of the paragraph's existing cache entry so it stays reachable, and its
                // current value is used now.
                if (result !is ImmutableResult) {
                    // keep the pending result alive until the typeface finishes loading
                    val previous = paragraph.cache
                    val linked = LinkedResult(result, previous)
                    paragraph.cache = linked
                    typeface = linked.value as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // The span flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either
                // edge of the range does not take on the typeface.
                val typefaceSpan = TypefaceSpanCompat(typeface, 2)
                (captured as Spannable).setSpan(typefaceSpan, start, end, 33)
                return unit
            }
            // Kinds 15 to 27 each delegate to the helper of the same name above.
            15 -> return matchCard(p1, p2, p3)
            16 -> return contentDialog(p1, p2, p3)
            17 -> return settingsScreen(p1, p2, p3)
            18 -> return measureWithOffset(p1, p2, p3)
            19 -> return maintenanceBanner(p1, p2, p3)
            20 -> return rememberHolder(p1, p2, p3)
            21 -> return labeledText(p1, p2, p3)
            22 -> return chipGroup(p1, p2, p3)
            23 -> return submitContentEvent(p1, p2, p3)
            24 -> return moreScreen(p1, p2, p3)
            25 -> return userDetails(p1, p2, p3)
            26 -> return onSwipeEvent(p1, p2, p3)
            27 -> return maintenanceScreen(p1, p2, p3)
            else -> {
                // Fallback for every other kind: the home scaffold body, which draws a frame whose
                // content is a remembered ScaffoldContent built from the home model in captured
                // and the navigator in extra.
                p1 as InnerPadding
                val composer = p2 as Composer
                val changedFlags = (p3 as Number).toInt()
                // Skips when the masked flags equal 16 and the composer reports skipping, as in
                // the other item bodies.
                if ((changedFlags and 0x51) == 16) {
                    val skipCore = composer as ComposerCore
                    if (skipCore.isSkipping()) {
                        skipCore.skipToGroupEnd()
                        return unit
                    }
                }
                val homeNavigator = extra as HomeNavigator
                val homeModel = captured as HomeModel
                // The content block is remembered under a fixed key; the 23 passed to
                // ScaffoldContent is a constant argument.
                ScreenFrames.frame(null, null, 0L, 0L, null, 0.0f,
                    ComposableBlocks.remember(-1894205562, composer, ScaffoldContent(23, homeModel, homeNavigator)),
                    composer, 1572864, 63)
                return unit
            }
        }
    }
}
