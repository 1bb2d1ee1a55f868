/*
 * Captures up to four arguments and a flags value so that one of several composables can be called
 * again later through a single Function2 taking a Composer and an int. Each constructor either
 * fixes kind or takes it as a parameter, and puts its arguments into four untyped slots in the
 * order that invoke later casts them. invoke switches on kind, casts the slots back to the chosen
 * composable's parameter types, builds the flags from the stored changedFlags and calls it with
 * the given Composer. Every branch returns Done.VALUE, so callers get the same result whichever
 * composable ran.
 */
package app.voucher

import app.subscription.flow.LogoutState
import app.subscription.flow.SettingsViewState
import actions.ComposableUtils
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.consent.ConsentUserResponse
import app1001.common.domain.model.mika.Maintenance
import buttons.ButtonKt
import buttons.ButtonStyle
import callbacks.Action2
import callbacks.ValueCallback2
import coil.compose.AsyncImagePainter
import consent.ResultKt
import app.ui.content.ButtonShapes
import app.ui.content.ContentSlot
import ads2.SpUnits
import flows.ObservableFlow
import app.fragment.helpers.ComposerUtils
import images.MaterialComposables
import items.ItemAction
import items.ItemComposables
import items.ItemEntry
import items.ItemModel
import app.ui.compose2.DispatchAction
import labels.IntrinsicsComposables
import lambdas.ComposableLambda
import layout.ImageScale
import listing.ListEntry
import app.flow5.MaintenanceComposables
import app.main.navigation.MainScreenContent
import pages.PageState
import ads.ima.ReferenceDispatcher
import results.Done
import player.serializers.EntryPointAccessor
import app.settings2.AccountSettingsUi
import status.MaintenanceState
import tabs.SectionStyle
import tabs.TabState
import ui.compose.util.ComposeUtilsKt
import variants.VariantComposables
import java.io.Serializable
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda shared by several composables; [kind] selects which composable is
 * invoked again with the captured arguments.
 */
class ComposableDispatcher : Lambda<Any?>, Function2<Composer?, Int, Any?> {
    /**
     * Four untyped slots whose meaning depends on kind, so one type can sit in different slots: an
     * Action2 is in firstArg for kinds 0, 3, 6 and 9 but in secondArg for kinds 12 and 13.
     */
    @JvmField val firstArg: Any?
    @JvmField val secondArg: Any?
    @JvmField val thirdArg: Any?
    @JvmField val fourthArg: Any?
    @JvmField val changedFlags: Int
    /**
     * Selects the branch in invoke; 0 to 14 each have their own branch, and any other value,
     * negatives included, falls to the else branch.
     */
    @JvmField val kind: Int

    /**
     * Kind 4 stores onChange in firstArg and entry in secondArg, not in parameter order, because
     * the kind 4 branch reads the callback from firstArg and the ListEntry from secondArg.
     */
    constructor(entry: ListEntry?, label: String?, modifier: Modifier?, onChange: ValueCallback2?, changedFlags: Int) : super(2) {
        this.kind = 4
        this.secondArg = entry
        this.thirdArg = label
        this.fourthArg = modifier
        this.firstArg = onChange
        this.changedFlags = changedFlags
    }

    /**
     * Kind 1 puts the modifier in fourthArg and the painter, description and scale in the first
     * three slots, matching the casts in the kind 1 branch.
     */
    constructor(modifier: Modifier?, painter: AsyncImagePainter?, description: String?, scale: ImageScale?, changedFlags: Int) : super(2) {
        this.kind = 1
        this.fourthArg = modifier
        this.firstArg = painter
        this.secondArg = description
        this.thirdArg = scale
        this.changedFlags = changedFlags
    }

    /**
     * Kind 9 puts the two actions in the first two slots; the branch passes them to pageContent
     * after page and state, which it reads from thirdArg and fourthArg.
     */
    constructor(page: Page?, state: PageState?, firstAction: Action2?, secondAction: Action2?, changedFlags: Int) : super(2) {
        this.kind = 9
        this.thirdArg = page
        this.fourthArg = state
        this.firstArg = firstAction
        this.secondArg = secondAction
        this.changedFlags = changedFlags
    }

    /**
     * Kind 3 puts the callbacks first and the response and text last; consentContent receives them
     * in the order response, text, onDismiss, onResult.
     */
    constructor(response: ConsentUserResponse?, text: String?, onDismiss: Action2?, onResult: ValueCallback2?, changedFlags: Int) : super(2) {
        this.kind = 3
        this.thirdArg = response
        this.fourthArg = text
        this.firstArg = onDismiss
        this.secondArg = onResult
        this.changedFlags = changedFlags
    }

    /**
     * Kind 14 puts the callback in firstArg and shifts maintenance, title and message one slot
     * along.
     */
    constructor(maintenance: Maintenance?, title: String?, message: String?, onAction: ValueCallback2?, changedFlags: Int) : super(2) {
        this.kind = 14
        this.secondArg = maintenance
        this.thirdArg = title
        this.fourthArg = message
        this.firstArg = onAction
        this.changedFlags = changedFlags
    }

    /**
     * Kind comes from the caller; this layout (value, extra, content, modifier in slots one to
     * four) fits kinds 5 and 11, which read a ComposableLambda from thirdArg and a Modifier from
     * fourthArg.
     */
    constructor(value: Serializable?, modifier: Modifier?, extra: Any?, content: ComposableLambda?, changedFlags: Int, kind: Int) : super(2) {
        this.kind = kind
        this.firstArg = value
        this.fourthArg = modifier
        this.secondArg = extra
        this.thirdArg = content
        this.changedFlags = changedFlags
    }

    /**
     * Stores slots in parameter order and takes kind as given; with the previous constructor it is
     * the only way to reach kinds 2, 5, 6, 7, 8, 10, 11 and the else branch, so the caller must
     * place each argument where that branch casts it.
     */
    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, fourthArg: Any?, changedFlags: Int, kind: Int) : super(2) {
        this.kind = kind
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
        this.changedFlags = changedFlags
    }

    /**
     * Kind 0 keeps the three actions and the modifier in parameter order.
     */
    constructor(firstAction: Action2?, secondAction: Action2?, thirdAction: Action2?, modifier: Modifier?, changedFlags: Int) : super(2) {
        this.kind = 0
        this.firstArg = firstAction
        this.secondArg = secondAction
        this.thirdArg = thirdAction
        this.fourthArg = modifier
        this.changedFlags = changedFlags
    }

    /**
     * Kind 13 keeps parameter order; the slot is in fourthArg, unlike kind 12.
     */
    constructor(entry: ItemEntry?, onClick: Action2?, action: ItemAction?, slot: ContentSlot?, changedFlags: Int) : super(2) {
        this.kind = 13
        this.firstArg = entry
        this.secondArg = onClick
        this.thirdArg = action
        this.fourthArg = slot
        this.changedFlags = changedFlags
    }

    /**
     * Kind 12 stores slot in thirdArg and modifier in fourthArg, the reverse of the parameter
     * order, matching the casts in the kind 12 branch.
     */
    constructor(model: ItemModel?, onClick: Action2?, modifier: Modifier?, slot: ContentSlot?, changedFlags: Int) : super(2) {
        this.kind = 12
        this.firstArg = model
        this.secondArg = onClick
        this.fourthArg = modifier
        this.thirdArg = slot
        this.changedFlags = changedFlags
    }

    /**
     * A cast written as X? lets null through but throws ClassCastException if the slot holds
     * another type, so a kind that does not match the constructor used fails here, not at
     * construction.
     */
    override fun invoke(composer: Composer?, changed: Int): Any? {
        when (kind) {
            0 -> {
                // Most branches set the lowest bit before updateChangedFlags; with changedFlags =
                // 6 the value handed in is 6 or 1 = 7.
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                val third = thirdArg as Action2?
                ComposableUtils.actionsBar(firstArg as Action2?, secondArg as Action2?, third, fourthArg as Modifier?, composer, flags)
                return Done.VALUE
            }
            1 -> {
                // Kinds 1 and 4 pass changedFlags or 1 on without updateChangedFlags; changedFlags
                // = 4 gives 5.
                val flags = changedFlags or 1
                val painter = firstArg as AsyncImagePainter?
                val description = secondArg as String?
                val scale = thirdArg as ImageScale?
                MaterialComposables.painterImage(fourthArg as Modifier?, painter, description, scale, composer, flags)
                return Done.VALUE
            }
            2 -> {
                // Kind 2 has no fixed constructor; the strings go in the first two slots, the
                // DispatchAction in thirdArg, the modifier in fourthArg.
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                val action = thirdArg as DispatchAction?
                IntrinsicsComposables.labeledAction(firstArg as String?, secondArg as String?, action, fourthArg as Modifier?, composer, flags)
                return Done.VALUE
            }
            3 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                val onDismiss = firstArg as Action2?
                val onResult = secondArg as ValueCallback2?
                ResultKt.consentContent(thirdArg as ConsentUserResponse?, fourthArg as String?, onDismiss, onResult, composer, flags)
                return Done.VALUE
            }
            4 -> {
                val flags = changedFlags or 1
                val onChange = firstArg as ValueCallback2?
                val label = thirdArg as String?
                val modifier = fourthArg as Modifier?
                SpUnits.entryContent(secondArg as ListEntry?, label, modifier, onChange, composer, flags)
                return Done.VALUE
            }
            5 -> {
                // variantContent takes its arguments in slot order one, four, two, three.
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                val content = thirdArg as ComposableLambda?
                VariantComposables.variantContent(firstArg as ContentVariant?, fourthArg as Modifier?, secondArg as ButtonShapes?, content, composer, flags)
                return Done.VALUE
            }
            6 -> {
                // Kind 6 reads the ComposableLambda from fourthArg, unlike kinds 5 and 11, which
                // read it from thirdArg.
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                val content = fourthArg as ComposableLambda?
                ButtonKt.tabButton(firstArg as Action2?, secondArg as ButtonStyle?, thirdArg as TabState?, content, composer, flags)
                return Done.VALUE
            }
            7 -> {
                // Kind 7 reverses the order: updateChangedFlags runs on the raw changedFlags and
                // the lowest bit is set on its result, so that bit is present in the value passed
                // on whatever updateChangedFlags returns.
                val flags = ComposerUtils.updateChangedFlags(changedFlags) or 1
                // firstArg is cast to a non-null ComposableLambda, so it must hold one; null
                // throws before call runs, and the other three slots are passed through uncast.
                val third = thirdArg
                val fourth = fourthArg
                (firstArg as ComposableLambda).call(secondArg, third, fourth, composer, flags)
                return Done.VALUE
            }
            8 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                // Kind 8 reads the view state and logout state from the first two slots and two
                // actions from the last two.
                val third = thirdArg
                AccountSettingsUi.logoutContent(firstArg as SettingsViewState?, secondArg as LogoutState?, third as Action2?, fourthArg as Action2?, composer, flags)
                return Done.VALUE
            }
            9 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                val first = firstArg as Action2?
                val second = secondArg as Action2?
                ComposeUtilsKt.pageContent(thirdArg as Page?, fourthArg as PageState?, first, second, composer, flags)
                return Done.VALUE
            }
            10 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                // Kind 10 calls content on a MainScreenContent in firstArg, cast without ?, so
                // firstArg must not be null; both ReferenceDispatcher slots may be null.
                val third = thirdArg as ReferenceDispatcher?
                val fourth = fourthArg as ReferenceDispatcher?
                (firstArg as MainScreenContent).content(secondArg as ObservableFlow?, third, fourth, composer, flags)
                return Done.VALUE
            }
            11 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                // section receives its arguments in slot order one, four, two, three, like
                // variantContent in kind 5.
                val content = thirdArg as ComposableLambda?
                EntryPointAccessor.section(firstArg as String?, fourthArg as Modifier?, secondArg as SectionStyle?, content, composer, flags)
                return Done.VALUE
            }
            12 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                // itemRow receives the slot from thirdArg as its fourth argument, undoing the swap
                // made by the kind 12 constructor.
                val slot = thirdArg as ContentSlot?
                AccountSettingsUi.itemRow(firstArg as ItemModel?, secondArg as Action2?, fourthArg as Modifier?, slot, composer, flags)
                return Done.VALUE
            }
            13 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                // Kind 13 passes all four slots in order.
                val slot = fourthArg as ContentSlot?
                ItemComposables.entryRow(firstArg as ItemEntry?, secondArg as Action2?, thirdArg as ItemAction?, slot, composer, flags)
                return Done.VALUE
            }
            14 -> {
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                // maintenanceScreen gets maintenance, title and message from slots two to four and
                // the callback from firstArg last.
                val onAction = firstArg as ValueCallback2?
                MaintenanceComposables.maintenanceScreen(secondArg as Maintenance?, thirdArg as String?, fourthArg as String?, onAction, composer, flags)
                return Done.VALUE
            }
            else -> {
                // Reached for any kind outside 0 to 14; unlike kind 14 the Maintenance is read
                // from firstArg and a MaintenanceState from fourthArg, so only the general
                // constructors fill it correctly.
                val flags = ComposerUtils.updateChangedFlags(changedFlags or 1)
                val state = fourthArg as MaintenanceState?
                MaintenanceComposables.maintenanceContent(firstArg as Maintenance?, secondArg as String?, thirdArg as String?, state, composer, flags)
                return Done.VALUE
            }
        }
    }
}
