/*
 * Wraps four screen parts in one two-argument function object. invoke casts the stored slots back
 * to the types of the part chosen by kind and calls that part with changed flags, with no skip
 * check of its own. The first constructor takes kind from the caller, so any value other than 0, 1
 * or 2 routes to DetailPanel. The other two constructors fix kind at 1 and 0.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import callbacks.Callback
import callbacks.ValueCallback
import cards.Cards
import core.UnitValue
import entries.Entry
import icons.IconSource
import items.DetailItem
import items.ItemSource
import kotlin.jvm.internal.Lambda
import options.ScreenOptions
import panels.Panels
import runtime.Updaters
import state.ScreenModel
import tiles.TileStyle
import tiles.Tiles

// Composable body selected by [kind] that forwards the captured arguments to one screen part.
class ScreenContentWrapper private constructor(
    @JvmField val kind: Int,
    @JvmField val viewModel: Any?,
    @JvmField val enabled: Boolean,
    @JvmField val callback: Any?,
    @JvmField val handler: Any?,
    @JvmField val flags: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * viewModel holds the item, callback the Callback and handler the ValueCallback. Kind 2 reads
     * the item as an Entry, and the fallback branch reads it as a DetailItem.
     */
    constructor(
        item: ItemSource?,
        enabled: Boolean,
        callback: Callback?,
        handler: ValueCallback?,
        flags: Int,
        kind: Int,
    ) : this(kind, item, enabled, callback, handler, flags)

    /**
     * Kind 1 reuses the slots: viewModel holds the icon, callback the modifier and handler the
     * style.
     */
    constructor(
        enabled: Boolean,
        icon: IconSource?,
        modifier: Modifier?,
        style: TileStyle?,
        flags: Int,
    ) : this(1, icon, enabled, modifier, style, flags)

    // The last argument is not stored; this variant is always kind 0.
    constructor(
        enabled: Boolean,
        model: ScreenModel?,
        options: ScreenOptions?,
        handler: ValueCallback?,
        flags: Int,
        ignored: Int,
    ) : this(0, model, enabled, options, handler, flags)

    override fun invoke(rawComposer: Any?, rawChanged: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = rawComposer as Composer
                (rawChanged as Number).toInt()
                // This branch passes the fixed value 65 to updateChangedFlags. flags goes to
                // ModelPanel as an ordinary argument, and the options come from the callback slot.
                val changedFlags = Updaters.updateChangedFlags(65)
                val model = viewModel as ScreenModel?
                val options = callback as ScreenOptions?
                Panels.ModelPanel(enabled, model, options, handler as ValueCallback?, flags, composer, changedFlags)
                return UnitValue.INSTANCE
            }
            1 -> {
                val composer = rawComposer as Composer
                (rawChanged as Number).toInt()
                // The flags get their lowest bit set, so 6 becomes 7. The callback slot is read as
                // the tile's modifier.
                val changedFlags = Updaters.updateChangedFlags(flags or 1)
                val style = handler as TileStyle?
                val icon = viewModel as IconSource?
                Tiles.StaticTile(enabled, icon, callback as Modifier?, style, composer, changedFlags)
                return UnitValue.INSTANCE
            }
            2 -> {
                val composer = rawComposer as Composer
                (rawChanged as Number).toInt()
                // Same flag derivation as kind 1, with the item cast to an Entry for EntryCard.
                val changedFlags = Updaters.updateChangedFlags(flags or 1)
                Cards.EntryCard(viewModel as Entry?, enabled, callback as Callback?, handler as ValueCallback?, composer, changedFlags)
                return UnitValue.INSTANCE
            }
            else -> {
                val composer = rawComposer as Composer
                (rawChanged as Number).toInt()
                // Fallback for every kind other than 0, 1 and 2, with the flags derived as in kind
                // 1.
                val changedFlags = Updaters.updateChangedFlags(flags or 1)
                Panels.DetailPanel(viewModel as DetailItem?, enabled, callback as Callback?, handler as ValueCallback?, composer, changedFlags)
                return UnitValue.INSTANCE
            }
        }
    }
}
