/*
 * Adapts a composable call into a (Composer, Int) lambda: kind 0 renders
 * SharedUtils.CarouselContent, and any other kind renders Placeholders.Placeholder, each given the
 * stored modifier, defaults and changed flags.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda
import placeholder.Placeholders
import shared.SharedUtils

class ContentWrapper(
    @JvmField val modifier: Modifier,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
    @JvmField val kind: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            // The low bit is set in the stored changed flags before they are passed on; the flags
            // given to invoke are not used.
            0 -> SharedUtils.CarouselContent(updateChangedFlags(changed or 1), defaults, composer, modifier)
            else -> Placeholders.Placeholder(updateChangedFlags(changed or 1), defaults, composer, modifier)
        }
    }
}
