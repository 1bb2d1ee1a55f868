/*
 * Packs five composable bodies into one two-argument function object. The integer kind is fixed by
 * the chosen constructor and picks the branch that invoke runs. Each public constructor stores its
 * arguments in the shared slots va to vd, number and enabled, in an order specific to that kind.
 * invoke casts them back by the same mapping, so a constructor and its branch must change
 * together. Kinds 1 to 3 forward straight to a tile, a form or a record row, and kind 0 builds a
 * titled section with a remembered click action. Any other kind, which the first constructor sets
 * as 4, lays out the error screen itself: a box holding a column with an icon, an optional title,
 * an optional message and an optional retry button.
 */
package app.ui.compose

import actions.IndexedAction
import alignment.TextAlignment
import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app1001.common.domain.model.GroupHelpers
import buttons.Buttons
import callbacks.Callback
import callbacks.ValueCallback
import composables.ComposableLambdaRef
import composables.ComposableLambdas
import containers.Arrangements
import containers.BoxPolicies
import app.ui.content.ColumnMeasurePolicy
import containers.ColumnPolicies
import containers.Spacers
import controller.ScreenController
import core.UnitValue
import db.ImageResources
import forms.Forms
import graphics.Colors
import icons.IconSource
import input.InputState
import kotlin.jvm.internal.Lambda
import material.IconViews
import material.TextViews
import material.TypeScale
import material.TypeScales
import measure.LayoutPolicy
import node.NodeSetter
import node.NodeSetters
import options.ScreenOptions
import records.Record
import rows.RecordRows
import runtime.ComposerCore
import runtime.LocalKey
import runtime.LocalMap
import runtime.MutableStateHolder
import runtime.Slots
import runtime.StateHolder
import runtime.Updaters
import sections.Sections
import settings.Setting
import state.ScreenState
import support.KeyHashes
import text.TextAppearance
import app.theme2.Dimens
import theme.Palette
import theme.ThemeColors
import theme.ThemeColorsKt
import tiles.TileStyle
import tiles.Tiles
import ui.Alignments
import ui.CrossAlignment
import ui.ModifierRoot
import ui.Modifiers
import units.Units

// Composable body selected by [kind]; the fields hold the captured arguments of each variant.
class ErrorScreenContent private constructor(
    @JvmField val kind: Int,
    @JvmField val enabled: Boolean,
    @JvmField val number: Int,
    @JvmField val va: Any?,
    @JvmField val vb: Any?,
    @JvmField val vc: Any?,
    @JvmField val vd: Any?,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Error screen variant, kind 4: number holds the icon resource id passed to
     * ImageResources.load, va the title, vb the message, vc the retry label and vd the retry
     * callback. retryEnabled becomes enabled and only reaches the retry button.
     */
    constructor(
        iconRes: Int,
        title: String?,
        message: String?,
        retryLabel: String?,
        onRetry: Callback?,
        retryEnabled: Boolean,
    ) : this(4, retryEnabled, iconRes, title, message, retryLabel, onRetry)

    /**
     * Kind 1: changed goes to number and feeds the tile's changed flags. va is the icon, vb the
     * click callback, vc the modifier and vd the style, which is the same order ClickableTile
     * takes them in.
     */
    constructor(
        icon: IconSource?,
        onClick: Callback?,
        modifier: Modifier?,
        enabled: Boolean,
        style: TileStyle?,
        changed: Int,
    ) : this(1, enabled, changed, icon, onClick, modifier, style)

    /**
     * Kind 3 stores the slots out of parameter order: va is the record, vb the first action, vc
     * the second action and vd onChange. The kind 3 branch reads them back by that mapping, not by
     * the parameter list.
     */
    constructor(
        record: Record?,
        enabled: Boolean,
        onChange: ValueCallback?,
        firstAction: Callback?,
        secondAction: Callback?,
        changed: Int,
    ) : this(3, enabled, changed, record, firstAction, secondAction, onChange)

    /**
     * Kind 0: number is not changed flags here but a value forwarded unchanged to TitledSection.
     * va is the state holder, vb the controller, vc the options and vd onValue.
     */
    constructor(
        state: MutableStateHolder?,
        controller: ScreenController?,
        options: ScreenOptions?,
        onValue: ValueCallback?,
        number: Int,
        enabled: Boolean,
    ) : this(0, enabled, number, state, controller, options, onValue)

    /**
     * Kind 2: vb takes onSecondChange and vd takes onFirstChange, swapped against the parameter
     * order. The kind 2 branch swaps them back before calling InputForm.
     */
    constructor(
        inputState: InputState?,
        onFirstChange: ValueCallback?,
        onSecondChange: ValueCallback?,
        setting: Setting?,
        enabled: Boolean,
        changed: Int,
    ) : this(2, enabled, changed, inputState, onSecondChange, setting, onFirstChange)

    /**
     * Called with a Composer and a changed value. Each branch casts the slots back to the types
     * its constructor stored and returns UnitValue.INSTANCE. Only kind 0 and the error screen
     * branch check whether they can skip their body.
     */
    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = rawComposer as Composer
                // When rawChanged masked with 0xb equals 2 and the composer reports it is
                // skipping, the body is skipped to the group end and nothing is emitted. For
                // example, rawChanged 2 gives 2 and may skip, while 3 gives 3 and always composes.
                if (((rawChanged as Number).toInt() and 0xb) == 2) {
                    val skipping = composer as ComposerCore
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return UnitValue.INSTANCE
                    }
                }
                val screenState: StateHolder = va as MutableStateHolder
                val title: String? = (screenState.getValue() as ScreenState).title
                val value = screenState.getValue() as ScreenState
                // Content slot for the section: a remembered composable built from
                // ThemedSurfaceContent with kind 0, which shows the live badge only when enabled
                // is true.
                val content: ComposableLambdaRef =
                    ComposableLambdas.remember(1547962155, composer, ThemedSurfaceContent(enabled, 0))
                val composerImpl = composer as ComposerCore
                // The click action is cached in the composer's remembered slot inside this replace
                // group. It is rebuilt when the state holder or the controller reports a change,
                // or when the slot still holds Slots.EMPTY on first composition.
                composerImpl.startReplaceGroup(-362719193)
                val stateChanged = composerImpl.changed(screenState)
                val controller = vb as ScreenController?
                val invalid = stateChanged or composerImpl.changed(controller)
                var remembered: Any? = composerImpl.rememberedValue()
                if (invalid || remembered == Slots.EMPTY) {
                    remembered = IndexedAction(12, controller, screenState)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onClick = remembered as Callback?
                composerImpl.endGroup(false)
                val stateStability = ScreenState.stability
                // The title and value both come from the ScreenState held by the same holder. The
                // remembered action is passed as the click callback, and number goes through
                // unchanged.
                Sections.TitledSection(
                    title, content, value, false, onClick, vc as ScreenOptions?, vd as ValueCallback?,
                    this.number, enabled, composerImpl, 3632, 0
                )
                return UnitValue.INSTANCE
            }
            1 -> {
                val composer = rawComposer as Composer
                (rawChanged as Number).toInt()
                // Changed flags come from the stored number with its lowest bit set before going
                // through Updaters.updateChangedFlags. For example, number 4 gives 5 and number 0
                // gives 1.
                val changedFlags = Updaters.updateChangedFlags(number or 1)
                val style = vd as TileStyle?
                val icon = va as IconSource?
                val modifier = vc as Modifier?
                val isEnabled = enabled
                Tiles.ClickableTile(icon, vb as Callback?, modifier, isEnabled, style, composer, changedFlags)
                return UnitValue.INSTANCE
            }
            2 -> {
                val composer = rawComposer as Composer
                (rawChanged as Number).toInt()
                // Flags are derived the same way as in kind 1. vd is read as the first change
                // callback and vb as the second, which undoes the swap made by the kind 2
                // constructor.
                val changedFlags = Updaters.updateChangedFlags(number or 1)
                val onFirstChange = vd as ValueCallback?
                val onSecondChange = vb as ValueCallback?
                Forms.InputForm(va as InputState?, onFirstChange, onSecondChange, vc as Setting?, enabled, composer, changedFlags)
                return UnitValue.INSTANCE
            }
            3 -> {
                val composer = rawComposer as Composer
                (rawChanged as Number).toInt()
                // Flags come from number or 1, as in kind 1. The slots are read back in the kind 3
                // order: vd is onChange, and vb and vc are the two actions.
                val changedFlags = Updaters.updateChangedFlags(number or 1)
                val isEnabled = enabled
                val onChange = vd as ValueCallback?
                RecordRows.RecordRow(va as Record?, isEnabled, onChange, vb as Callback?, vc as Callback?, composer, changedFlags)
                return UnitValue.INSTANCE
            }
            else -> {
                val composer = rawComposer as Composer
                // Same skip check as kind 0, so an unchanged error screen emits nothing when the
                // composer is skipping.
                if (((rawChanged as Number).toInt() and 0xb) == 2) {
                    val skipping = composer as ComposerCore
                    if (skipping.isSkipping()) {
                        skipping.skipToGroupEnd()
                        return UnitValue.INSTANCE
                    }
                }
                val companion = ModifierRoot.INSTANCE
                val fillMax: FillElement = androidx.compose.foundation.layout.d_2.c
                // Box policy with Alignments.center. The column below is emitted after this box
                // node and before any call that closes it.
                val boxPolicy: LayoutPolicy = BoxPolicies.boxMeasurePolicy(Alignments.center, false)
                val composerImpl = composer as ComposerCore
                val boxKeyHash = composerImpl.compositeKeyHash
                val boxLocals: LocalMap = composerImpl.currentLocalMap()
                val boxModifier: Modifier = Modifiers.materialize(composer, fillMax)
                val factory: Callback = NodeSetters.factory
                // Full-size box node.
                composerImpl.startReusableNode()
                // A new node is created from the factory only while inserting. On recomposition
                // the existing node is reused, and the same setters run on it in the same order.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                val setMeasurePolicy: NodeSetter = NodeSetters.setMeasurePolicy
                Updaters.set(composer, boxPolicy, setMeasurePolicy)
                val setLocalMap: NodeSetter = NodeSetters.setLocalMap
                Updaters.set(composer, boxLocals, setLocalMap)
                val setKeyHash: NodeSetter = NodeSetters.setCompositeKeyHash
                // The composite key hash is applied only when inserting or when the remembered
                // value differs from the current hash. An unchanged hash therefore does not run
                // the setter again.
                if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                    KeyHashes.apply(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                }
                val setModifier: NodeSetter = NodeSetters.setModifier
                Updaters.set(composer, boxModifier, setModifier)
                val columnPadding: Modifier = androidx.compose.foundation.layout.a_2.m(68, 0.0f, 2, companion)
                val horizontal: CrossAlignment = Alignments.centerHorizontally
                val columnPolicy: ColumnMeasurePolicy =
                    ColumnPolicies.columnMeasurePolicy(Arrangements.center, horizontal, composer, 54)
                val columnKeyHash = composerImpl.compositeKeyHash
                val columnLocals: LocalMap = composerImpl.currentLocalMap()
                val columnModifier: Modifier = Modifiers.materialize(composer, columnPadding)
                // Column node holding icon, title, message and retry button.
                composerImpl.startReusableNode()
                // Same create-or-reuse step and the same setter order as the box node.
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                Updaters.set(composer, columnPolicy, setMeasurePolicy)
                Updaters.set(composer, columnLocals, setLocalMap)
                if (composerImpl.inserting || composerImpl.rememberedValue() != columnKeyHash) {
                    KeyHashes.apply(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
                }
                Updaters.set(composer, columnModifier, setModifier)
                val iconModifier: Modifier = androidx.compose.foundation.layout.d_2.k(companion, 96)
                // The icon image is loaded through ImageResources.load from the resource number
                // stored by the error screen constructor. The content description passed is null.
                IconViews.IconView(ImageResources.load(number, 0, composer), null, iconModifier, 0L, composer, 440, 8)
                Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.k(companion, 30))
                // Each optional element sits in its own replace group, which is opened and closed
                // whether or not its text is shown. This keeps the group structure the composer
                // sees the same when a title appears or disappears between compositions.
                composerImpl.startReplaceGroup(-194060557)
                val title = va as String?
                if (title != null && title.length != 0) {
                    val titleModifier: Modifier = androidx.compose.foundation.layout.a_2.o(
                        companion, 0.0f, 0.0f, 0.0f, Dimens.titleSpacing, 7
                    )
                    val typeScaleLocal: LocalKey = TypeScales.localTypeScale
                    val titleComposer = composer as ComposerCore
                    // Title text uses the headline style from the local type scale and a size of
                    // 20 sp, with alignment TextAlignment(3) and a modifier built with
                    // Dimens.titleSpacing.
                    val titleStyle: TextAppearance = (titleComposer.consume(typeScaleLocal) as TypeScale).headline
                    val titleSize = Units.sp(20)
                    titleComposer.startReplaceGroup(-1647318738)
                    // Theme colors are read inside a nested replace group. That group uses the
                    // same key as every theme lookup in these files, and the title takes the
                    // theme's content color.
                    val colors = titleComposer.consume(ThemeColorsKt.LocalThemeColors) as ThemeColors
                    titleComposer.endGroup(false)
                    TextViews.TextView(
                        title, titleModifier, colors.content(), titleSize, null, 0L, TextAlignment(3), 0L, 0, false,
                        0, 0, null, titleStyle, composer, 3072, 0, 65008
                    )
                }
                composerImpl.endGroup(false)
                composerImpl.startReplaceGroup(-194044978)
                val message = vb as String?
                if (message != null && message.length != 0) {
                    val typeScaleLocal: LocalKey = TypeScales.localTypeScale
                    val messageComposer = composer as ComposerCore
                    // The message uses the body style at 14 sp and the theme content color with
                    // alpha 0.8. Unlike the title, it gets no modifier.
                    val messageStyle: TextAppearance = (messageComposer.consume(typeScaleLocal) as TypeScale).body
                    val messageSize = Units.sp(14)
                    messageComposer.startReplaceGroup(-1647318738)
                    val colors = messageComposer.consume(ThemeColorsKt.LocalThemeColors) as ThemeColors
                    messageComposer.endGroup(false)
                    val contentColor = colors.content()
                    val paletteStability = Palette.stability
                    TextViews.TextView(
                        message, null, Colors.withAlpha(0.8f, contentColor), messageSize, null, 0L, TextAlignment(3),
                        0L, 0, false, 0, 0, null, messageStyle, composer, 3072, 0, 65010
                    )
                }
                composerImpl.endGroup(false)
                Spacers.spacer(composer, androidx.compose.foundation.layout.d_2.k(companion, 40))
                composerImpl.startReplaceGroup(-194029776)
                val retryLabel = vc as String?
                if (retryLabel != null && retryLabel.length != 0) {
                    val buttonModifier: Modifier = androidx.compose.foundation.layout.d_2.c(companion, 1.0f)
                    Buttons.ActionButton(
                        retryLabel, vd as Callback?, buttonModifier, null, false, enabled, null, 0L,
                        "app_init_error_screen_retry", composer, 384, 6, 984
                    )
                }
                // This single call comes after the retry replace group, the column node and the
                // box node, none of which is closed separately above. It must stay the last
                // composer call of the branch.
                GroupHelpers.endGroups(composerImpl, false, true, true)
                return UnitValue.INSTANCE
            }
        }
    }
}
