/*
 * Wraps a selectable item as a two-argument Compose lambda: invoking it with a composer renders
 * SharedUtils.SelectableItem with the stored selection state, modifier and click handler.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import shared.SharedUtils

class ButtonContent(
    @JvmField val selected: Boolean,
    @JvmField val modifier: Modifier,
    @JvmField val onClick: () -> Unit,
    // Not read: the restart flags passed on are fixed.
    changed: Int,
    @JvmField val kind: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * The incoming flags argument is not read, and every kind value makes the same SelectableItem
     * call.
     */
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> SharedUtils.SelectableItem(updateChangedFlags(385), composer, modifier, onClick, selected)
            else -> SharedUtils.SelectableItem(updateChangedFlags(385), composer, modifier, onClick, selected)
        }
    }
}
