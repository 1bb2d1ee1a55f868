/*
 * Composable wrapper that calls AutoPlayToggle again with the arguments it captured, so the toggle
 * can be re-run on its own with the same inputs and flags.
 */
package app.player.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function1 as ValueCallback2
import playerui.AutoPlayToggle
import app.fragment.helpers.ComposerUtils
import kotlin.jvm.internal.Lambda

class VisibilityContent(
    val visible: Boolean,
    val enabled: Boolean,
    val checked: Boolean,
    val onChange: ValueCallback2,
    val modifier: Modifier,
    val flags: Int,
    val extraFlags: Int,
    val kind: Int
) : Function2<Composer, Int, Unit>,
    Lambda<Unit>(2) {
    override fun invoke(p1: Composer, p2: Int) {
        when (kind) {
            0 -> {
                // The low bit is always set on the captured flags before updateChangedFlags
                // rewrites them, so flags 6 become 7. Both kind branches make the same call.
                val forcedFlags = flags or 1
                AutoPlayToggle(visible, enabled, checked, onChange, modifier, p1, ComposerUtils.updateChangedFlags(forcedFlags), extraFlags)
            }
            else -> {
                val forcedFlags = flags or 1
                AutoPlayToggle(visible, enabled, checked, onChange, modifier, p1, ComposerUtils.updateChangedFlags(forcedFlags), extraFlags)
            }
        }
    }
}
