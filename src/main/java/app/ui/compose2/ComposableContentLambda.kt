/*
 * Packs the arguments of one of several composable calls into a single two-argument function
 * object, so a composition can restart that call later by invoking it with a composer. Each
 * constructor fixes kind and spreads its arguments over five untyped slots plus changed. invoke
 * switches on kind, casts the slots back to the types that branch expects, and forwards them with
 * the composer and updated changed flags. What each slot means depends on kind, so a value built
 * by the generic constructor must follow the layout its kind's branch reads, or the casts throw
 * when invoked.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app1001.common.domain.model.download.DownloadItemShow
import app1001.common.domain.model.telecoms.TelecomsActivationState
import callbacks.Action2
import callbacks.ValueCallback2
import composition.ComposableLambda
import downloads.DownloadItemRow
import graphics.ColorUtils
import items.ItemsProvider
import navigation.MenuState
import navigation.NavCallbacks
import navigation.NavHostContent
import navigation.NavState
import navigation.TabState
import recompose.ChangedFlags
import app.auth.session.MultiCaseLambda
import telecoms.ActivationPanel
import widgets.OptionSelector
import widgets.StateLayout
import java.util.AbstractList
import kotlin.jvm.internal.Lambda

/**
 * Restart lambda shared by several composables: when invoked with a composer it calls
 * the composable selected by [kind] again with the captured arguments.
 */
class ComposableContentLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 list panel, 1 activation panel, 2 download row, 3 colour
     * lambda, 4 option selector, 5 state layout, and any other value the nav host.
     */
    @JvmField
    val kind: Int

    /**
     * The slots first to fifth are typed Any? because their contents differ by kind; only the
     * matching branch of invoke knows how to read them.
     */
    @JvmField
    val first: Any?

    @JvmField
    val third: Any?

    // Changed flags passed on to the re-invoked composable
    @JvmField
    val changed: Int

    @JvmField
    val fourth: Any?

    @JvmField
    val second: Any?

    @JvmField
    val fifth: Any?

    constructor(
        modifier: Modifier,
        title: String,
        index: Int,
        items: AbstractList<*>,
        onSelect: Action2,
        label: String,
        defaults: Int
    ) : super(2) {
        // For this layout, changed holds the index, which invoke hands unchanged to
        // OptionSelector.render as its Int argument rather than using it as flags.
        this.kind = 4
        this.first = modifier
        this.third = title
        this.changed = index
        this.fourth = items
        this.second = onSelect
        this.fifth = label
    }

    constructor(
        show: DownloadItemShow,
        onClick: ValueCallback2,
        onAction: Action2,
        onSecondaryAction: Action2,
        session: MultiCaseLambda,
        changed: Int
    ) : super(2) {
        // onClick goes to third and onAction to second; invoke reads third before second, so
        // DownloadItemRow.render receives them in this constructor's parameter order.
        this.kind = 2
        this.first = show
        this.third = onClick
        this.second = onAction
        this.fourth = onSecondaryAction
        this.fifth = session
        this.changed = changed
    }

    constructor(
        state: TelecomsActivationState,
        onAction: Action2,
        firstCallback: ValueCallback2,
        secondCallback: ValueCallback2,
        thirdCallback: ValueCallback2,
        changed: Int
    ) : super(2) {
        this.kind = 1
        this.first = state
        this.second = onAction
        this.third = firstCallback
        this.fourth = secondCallback
        // The cast requires the third callback to also be a Lambda, so a ValueCallback2 that is
        // not one fails here at construction rather than on restart.
        this.fifth = thirdCallback as Lambda<*>
        this.changed = changed
    }

    /**
     * The only constructor that takes kind directly, and the only way to build kinds 3, 5 and the
     * nav-host default; callers must put values in the slots that branch casts.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        changed: Int,
        kind: Int
    ) : super(2) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.changed = changed
    }

    constructor(
        items: List<*>,
        onAction: Action2,
        firstCallback: ValueCallback2,
        secondCallback: ValueCallback2,
        thirdCallback: ValueCallback2,
        changed: Int
    ) : super(2) {
        this.kind = 0
        this.first = items
        this.second = onAction
        this.third = firstCallback
        this.fourth = secondCallback
        this.fifth = thirdCallback as Lambda<*>
        this.changed = changed
    }

    /**
     * p1 must be the Composer and p2 a Number; each branch makes one render call and returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // The low bit is set before updating, e.g. changed 6 becomes 7; every branch
                // except 3 and 4 does the same.
                val flags = ChangedFlags.update(changed or 1)
                val callback = this.fifth as Lambda<*>
                ListPanel.render(
                    this.first as List<*>,
                    this.second as Action2,
                    this.third as ValueCallback2,
                    this.fourth as ValueCallback2,
                    callback as ValueCallback2,
                    composer,
                    flags
                )
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val flags = ChangedFlags.update(changed or 1)
                // fifth was stored as a Lambda by the constructor, so it is read back as one and
                // then cast to ValueCallback2 for the call.
                val callback = this.fifth as Lambda<*>
                val onAction = this.second as Action2
                val firstCallback = this.third as ValueCallback2
                ActivationPanel.render(
                    this.first as TelecomsActivationState,
                    onAction,
                    firstCallback,
                    this.fourth as ValueCallback2,
                    callback as ValueCallback2,
                    composer,
                    flags
                )
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val flags = ChangedFlags.update(changed or 1)
                val session = this.fifth as MultiCaseLambda
                DownloadItemRow.render(
                    this.first as DownloadItemShow,
                    this.third as ValueCallback2,
                    this.second as Action2,
                    this.fourth as Action2,
                    session,
                    composer,
                    flags
                )
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // Here the low bit is set on the updated flags, not on changed before the update.
                val flags = ChangedFlags.update(changed) or 1
                val secondColor = this.fourth as ColorUtils
                // These casts unbox fifth and second, so both must hold boxed floats; a boxed
                // Double, for example, throws ClassCastException.
                val end = this.fifth as Float
                val start = this.second as Float
                // first must be a ComposableLambda taking start, first colour, second colour and
                // end in that order, which differs from the slot order.
                val firstColor = this.third as ColorUtils
                (this.first as ComposableLambda).invoke(start, firstColor, secondColor, end, composer, flags)
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                // Flags come from a fixed constant instead of changed, since for this kind changed
                // carries the index passed on below.
                val flags = ChangedFlags.update(200705)
                val label = this.fifth as String
                val modifier = this.first as Modifier
                val items = this.fourth as AbstractList<*>
                OptionSelector.render(modifier, this.third as String, changed, items, this.second as Action2, label, composer, flags)
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val flags = ChangedFlags.update(changed or 1)
                val content = this.fifth as ComposableLambda
                val state = this.first as NavState
                val tabState = this.third as TabState
                // second holds the Modifier for this kind, while kind 4 keeps its modifier in
                // first.
                StateLayout.render(state, this.second as Modifier, tabState, this.fourth as ItemsProvider, content, composer, flags)
                return Unit
            }
            else -> {
                // Any kind outside 0 to 5, negatives included, lands here; third is passed without
                // a cast and fourth goes on as the target as it is.
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val flags = ChangedFlags.update(changed or 1)
                val target = this.fourth
                val menuState = this.fifth as MenuState
                NavHostContent.render(this.first as NavState, this.second as NavCallbacks, this.third, target, menuState, composer, flags)
                return Unit
            }
        }
    }
}
