/*
 * Holds the arguments of a composable call so it can be run again later. The constructors pack up
 * to three values into the first, second and third slots, together with a kind code and change
 * bits, and invoke picks the call for that kind and casts each slot back to the type that call
 * expects. Most kinds set the low bit of the stored bits, pass them through
 * ComposeRuntime.updateChangedFlags, and ignore the changed argument given to invoke. Kinds 11 and
 * 12 use fixed flags and reuse changedBits as an extra argument, and kind 17 lays out a language
 * row itself instead of delegating. A slot holding the wrong type for its kind fails with a
 * ClassCastException when invoke runs.
 */
package app.voucher

import actions.ActionGroups
import android.content.Intent
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Season
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.mika.Maintenance
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import blocks.ConstrainBlock
import buttons.DirectionalButtons
import cards.Cards
import catalog.AssetCards
import catalog.ContainerSections
import composable.ComposableContent
import config.AppConfig
import constraints.ConstrainedModifier
import constraints.ConstraintScope
import containers.Wrappers
import content.PageData
import decorations.IconConstrainBlock
import drawables.PainterResources
import feature.ScreenActions
import feature.ScreenContents
import feature.ScreenState
import feature.TextActions
import graphics.Images
import graphics.PictureState
import handlers.IntentTarget
import holders.RefHolder
import hosts.PageHost
import images.RemoteImages
import intents.IntentHandlers
import keyed.KeyedContent
import kotlin.jvm.internal.Lambda
import labels.LabelButtons
import layout.ImageScale
import layout.SubcomposeLayouts
import layout.SubcomposeState
import layouts.Arrangements
import layouts.ColumnPolicies
import layouts.Padding
import lists.ItemLists
import maintenance.MaintenanceScreens
import material.Texts
import material.TypographyLocal
import material.TypographySet
import messages.MessageRows
import models.CardItem
import models.CardStyle
import nodes.NodeSetters
import options.OptionGroupState
import options.OptionIcon
import options.OptionItem
import options.Options
import outlines.ComposerOutlines
import pages.PageRenderer
import rows.ItemRows
import runtime.ComposeRuntime
import seasons.SeasonLists
import sheets.SheetConfig
import sheets.SheetState
import sheets.Sheets
import state.ItemState
import strings.StringResources
import subscriptions.SubscriptionItems
import tv.app1001.android.R
import ui.Alignments
import ui.ContentAlignment
import ui.ModifierMaterializer

/**
 * Restart lambda shared by several composables; [kind] selects which one is invoked again
 * with the captured arguments.
 */
class ComposeLambda(
    @JvmField val changedBits: Int,
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Puts the modifier in the third slot, so first and second shift ahead of it; branches that
     * read third as Modifier expect it there.
     */
    constructor(changedBits: Int, kind: Int, modifier: Modifier, first: Any?, second: Any?) :
        this(changedBits, kind, first, second, modifier)

    // The fourth argument is not stored; kind 11 passes fixed change flags.
    constructor(state: SheetState, config: SheetConfig, content: ComposableContent, changed: Int, defaults: Int) :
        this(defaults, 11, state, config, content)

    // The last argument is not stored; kind 12 passes fixed change flags.
    constructor(modifier: Modifier, asset: Asset, onClick: Function1<Any?, Unit>, index: Int, changed: Int) :
        this(index, 12, asset, onClick, modifier)

    /**
     * Parameter order differs from slot order: the second parameter, typed Function0, lands in the
     * first slot and the first parameter in the second, matching kinds such as 0, 3 and 5 that
     * read an action from first.
     */
    constructor(second: Any?, first: Function0<Unit>, third: Any?, changedBits: Int, kind: Int) :
        this(changedBits, kind, first, second, third)

    /**
     * Kind 3 reads the title from second and the message from third and passes them to
     * MessageRows.messageRow in that order, followed by the action from first.
     */
    constructor(title: String, message: String, onClick: Function0<Unit>, changedBits: Int) :
        this(changedBits, 3, onClick, title, message)

    /**
     * Kind 16 casts third back to Modifier.Companion, so only the companion object, not a built
     * modifier chain, can be stored through this path.
     */
    constructor(text: String, onClick: Function0<Unit>, modifier: Modifier.Companion, changedBits: Int) :
        this(changedBits, 16, text, onClick, modifier)

    /**
     * Kind 20 passes these to Options.optionRow in the same order they are stored: text from
     * first, icon from second, action from third.
     */
    constructor(text: String, icon: OptionIcon, onClick: Function0<Unit>, changedBits: Int) :
        this(changedBits, 20, text, icon, onClick)

    /**
     * The first action goes to the first slot and the list to the second; kind 6 swaps them back
     * so ItemLists.itemList receives the list first.
     */
    constructor(items: List<*>, onFirst: Function0<Unit>, onSecond: Function0<Unit>, changedBits: Int) :
        this(changedBits, 6, onFirst, items, onSecond)

    /**
     * Kind 25 has no branch of its own; it reaches the else branch, which also catches any kind
     * code not listed and casts all three slots to Function0.
     */
    constructor(
        primaryAction: Function0<Unit>,
        secondaryAction: Function0<Unit>,
        tertiaryAction: Function0<Unit>,
        changedBits: Int,
    ) : this(changedBits, 25, primaryAction, secondaryAction, tertiaryAction)

    /**
     * The action goes to the first slot and the group state to the second; kind 21 reorders them
     * so Options.optionGroup gets the group state before the action.
     */
    constructor(group: OptionGroupState, onClick: Function0<Unit>, padding: Padding, changedBits: Int) :
        this(changedBits, 21, onClick, group, padding)

    /**
     * The item goes to the second slot; kind 19 supplies a bare Modifier itself and reads padding
     * from third, so no modifier is stored for this kind.
     */
    constructor(item: OptionItem, onClick: Function0<Unit>, padding: Padding, changedBits: Int) :
        this(changedBits, 19, onClick, item, padding)

    /**
     * Only kind 17 reads the changed argument; every other branch derives its flags from the
     * stored changedBits or from a fixed value.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Sets the low bit of the stored bits before passing them through
                // ComposeRuntime.updateChangedFlags; most branches below repeat this step.
                // Example: changedBits 6 becomes 7 before the call.
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val modifier = third as Modifier
                DirectionalButtons.directionalButton(
                    first as Function0<Unit>,
                    second as LayoutDirection,
                    modifier,
                    composer,
                    flags,
                )
            }
            1 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val measurePolicy = second as Function2<*, *, *>
                SubcomposeLayouts.subcomposeLayout(first as SubcomposeState, third as Modifier, measurePolicy, composer, flags)
            }
            2 -> {
                // Unlike its neighbours, this branch sets the low bit but hands the result
                // straight to RemoteImages.remoteImage without ComposeRuntime.updateChangedFlags.
                val flags = changedBits or 1
                val model = first
                val scale = second as ImageScale
                RemoteImages.remoteImage(model, third as Modifier, scale, composer, flags)
            }
            3 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val onClick = first as Function0<Unit>
                MessageRows.messageRow(second as String, third as String, onClick, composer, flags)
            }
            4 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val actions = second as ScreenActions
                ScreenContents.screenContent(first as ScreenState, third as Modifier, actions, composer, flags)
            }
            5 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val onClick = first as Function0<Unit>
                val onChange = third as Function1<Any?, Unit>
                TextActions.textAction(second as String, onClick, onChange, composer, flags)
            }
            6 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val onSecond = third as Function0<Unit>
                ItemLists.itemList(second as List<*>, first as Function0<Unit>, onSecond, composer, flags)
            }
            7 -> {
                val keys = second as Array<Any?>
                // The stored array is never handed to the callee directly; each run gets a fresh
                // copy, so changes the callee makes to it do not carry into the next run.
                val keysCopy = keys.copyOf()
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                (first as KeyedContent).content(keysCopy, third as Function1<Any?, Unit>, composer, flags)
            }
            8 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                Cards.card(first as CardItem, second as CardStyle, third as Modifier, composer, flags)
            }
            9 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val alignment = second as ContentAlignment
                val content = third as ComposableContent
                Wrappers.wrapper(first as ItemState, alignment, content, composer, flags)
            }
            10 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val episodes = second as List<*>
                val onSelect = third as Function1<Any?, Unit>
                SeasonLists.seasonList(first as Season, episodes, onSelect, composer, flags)
            }
            11 -> {
                // The flags are a fixed value independent of changedBits; changedBits holds the
                // defaults argument from the secondary constructor and is passed to Sheets.sheet
                // after the flags.
                val flags = ComposeRuntime.updateChangedFlags(385)
                val content = third as ComposableContent
                val state = first as SheetState
                val defaults = changedBits
                Sheets.sheet(state, second as SheetConfig, content, composer, flags, defaults)
            }
            12 -> {
                // Fixed flags again; changedBits here holds the index given to the secondary
                // constructor and goes to AssetCards.assetCard as an ordinary argument before the
                // composer.
                val flags = ComposeRuntime.updateChangedFlags(71)
                AssetCards.assetCard(
                    third as Modifier,
                    first as Asset,
                    second as Function1<Any?, Unit>,
                    changedBits,
                    composer,
                    flags,
                )
            }
            13 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val onClick = second as Function1<Any?, Unit>
                // The cast is to a nullable String, so a null third slot reaches containerSection
                // as null instead of failing.
                val title = third as String?
                ContainerSections.containerSection(first as Container, onClick, title, composer, flags)
            }
            14 -> {
                // The low bit is set after ComposeRuntime.updateChangedFlags rather than before,
                // so it is present in the result whatever that call returns.
                val flags = ComposeRuntime.updateChangedFlags(changedBits) or 1
                val arg1 = second
                val arg2 = third
                (first as ComposableContent).invoke(arg1, arg2, composer, flags)
            }
            15 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                // The callback from first goes first, then the modifier from third, then the
                // callback from second, so slot order and parameter order differ here.
                androidx.compose.ui.viewinterop.a_2.a(
                    first as Function1<Any?, Unit>,
                    third as Modifier,
                    second as Function1<Any?, Unit>,
                    composer,
                    flags,
                )
            }
            16 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val onClick = second as Function0<Unit>
                val modifier = third as Modifier.Companion
                LabelButtons.labelButton(first as String, onClick, modifier, composer, flags)
            }
            17 -> {
                // Skips the body when the composer is skipping and changed masked with 0xb equals
                // 2. Example: changed 2 masks to 2, xor 2 gives 0, so it may skip; changed 3 masks
                // to 3, xor 2 gives 1, so the body runs.
                if (((changed and 0xb) xor 2) == 0 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Constraint layout content: a column with the language label and value, and a direction arrow.
                    val scope = second as ConstraintScope
                    // Resets the scope's helper list and counter before any ref is created, so the
                    // refs made in this pass start from a cleared scope.
                    scope.helpers.clear()
                    scope.helperId = 0
                    // Opens the group that the final endReplaceableGroup of this branch closes;
                    // start and end calls must stay balanced on every path through the branch.
                    composer.startReplaceableGroup(213326493)
                    var refs = scope.refs
                    // The RefHolder is created once and cached on the scope, so later passes reuse
                    // the same holder and its owner.
                    if (refs == null) {
                        refs = RefHolder(scope, 25)
                        scope.refs = refs
                    }
                    val owner = refs.owner as ConstraintScope
                    val textRef = owner.createRef()
                    val arrowRef = owner.createRef()
                    // This inner group wraps only the remembered constraint block and is closed
                    // right after the block is read back.
                    composer.startReplaceableGroup(-1794227948)
                    val refChanged = composer.changed(arrowRef)
                    var remembered = composer.rememberedValue()
                    // The ConstrainBlock is rebuilt only when arrowRef differs from the previous
                    // pass or nothing is remembered yet (Composer.Empty); otherwise the stored
                    // block is reused.
                    if (refChanged || remembered === Composer.Empty) {
                        remembered = ConstrainBlock(arrowRef, 7)
                        composer.updateRememberedValue(remembered)
                    }
                    val constrainBlock = remembered as Function1<Any?, Unit>
                    composer.endReplaceableGroup()
                    val textModifier = ConstrainedModifier(textRef, constrainBlock)
                    val measurePolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.top, Alignments.start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val modifier = ModifierMaterializer.materialize(composer, textModifier)
                    val factory = NodeSetters.factory
                    // Creates a new layout node on first insertion and reuses the existing one
                    // otherwise; the updateNode calls that follow push the measure policy, locals
                    // and modifier into it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.updateNode(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    ComposeRuntime.updateNode(composer, localMap, NodeSetters.setLocals)
                    val setKeyHash = NodeSetters.setKeyHash
                    // The key hash is written only while inserting or when the remembered value
                    // differs from the current hash, so an unchanged hash is not written again.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposerOutlines.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, modifier, NodeSetters.setModifier)
                    // The fixed label text is drawn with flags 0, while the value text below
                    // receives bits taken from changedBits.
                    val label = StringResources.stringResource(R.string.language, 0, composer)
                    val typographyLocal = TypographyLocal.local
                    Texts.text(
                        label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        (composer.consume(typographyLocal) as TypographySet).textStyle, composer, 0, 0, 65534,
                    )
                    val style = (composer.consume(typographyLocal) as TypographySet).textStyle
                    // Keeps only bits 1 to 3 of changedBits for the value text. Example:
                    // changedBits 0x17 gives 0x6.
                    val textFlags = changedBits and 0xe
                    Texts.text(
                        third as String, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null,
                        style, composer, textFlags, 0, 65534,
                    )
                    // Closing the node here makes both texts its children; the image below is
                    // emitted outside it and positioned through arrowRef.
                    composer.endNode()
                    val arrowBlock = IconConstrainBlock.block
                    val arrowModifier = ConstrainedModifier(arrowRef, arrowBlock)
                    // Ltr selects arrow_right; any other layout direction selects arrow_left.
                    Images.image(
                        PainterResources.painterResource(
                            if (composer.consume(LocalLayoutDirection) == LayoutDirection.Ltr) R.drawable.arrow_right else R.drawable.arrow_left,
                            0,
                            composer,
                        ),
                        null, arrowModifier, null, null, 0.0f, null, composer, 56, 120,
                    )
                    composer.endReplaceableGroup()
                }
            }
            18 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val host = third as PageHost
                (first as PageRenderer).render(second as PageData, host, composer, flags)
            }
            19 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val modifier = Modifier
                val padding = third as Padding
                // The item comes from second and the action from first, the reverse of their slot
                // order.
                ItemRows.itemRow(second as OptionItem, first as Function0<Unit>, modifier, padding, composer, flags)
            }
            20 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val onClick = third as Function0<Unit>
                Options.optionRow(first as String, second as OptionIcon, onClick, composer, flags)
            }
            21 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val padding = third as Padding
                Options.optionGroup(second as OptionGroupState, first as Function0<Unit>, padding, composer, flags)
            }
            22 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val target = second as IntentTarget
                val pictureState = third as PictureState
                // The intent comes from first, the target from second and the picture state from
                // third, matching the stored order.
                IntentHandlers.intentHandler(first as Intent, target, pictureState, composer, flags)
            }
            23 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val config = second as AppConfig
                val message = third as String
                // The maintenance model, app config and message string are passed in slot order.
                MaintenanceScreens.maintenanceScreen(first as Maintenance, config, message, composer, flags)
            }
            24 -> {
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val details = second as Map<*, *>
                val content = third as Function3<*, *, *, *>
                // These casts check only that the objects are a Map and a three-argument function;
                // their element and parameter types are not checked.
                SubscriptionItems.subscriptionItem(first as SubscriptionLatestItem, details, content, composer, flags)
            }
            else -> {
                // Reached by kind 25 and by any kind code without a branch above; all three slots
                // must hold Function0 values or the casts fail.
                val flags = ComposeRuntime.updateChangedFlags(changedBits or 1)
                val secondaryAction = second as Function0<Unit>
                val tertiaryAction = third as Function0<Unit>
                ActionGroups.actionGroup(first as Function0<Unit>, secondaryAction, tertiaryAction, composer, flags)
            }
        }
    }
}
