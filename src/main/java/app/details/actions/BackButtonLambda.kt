/*
 * Fills the navigation slot of a top bar with a three-argument composable body that draws the back
 * icon wired to onBack, or skips the group when the composer allows it.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import app.download.ui.CommonComponents
import app.fragment.helpers.ComposerImpl
import app.ui.layout.RowScope
import kotlin.jvm.internal.Lambda

class BackButtonLambda(val branch: Int, val onBack: () -> Unit) : Lambda<Any>(3), (Any?, Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (branch) {
            0 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                // Skips only when the flags in p3, masked with 0x51, equal 16 and the composer
                // reports skipping; otherwise the icon is emitted again.
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    CommonComponents.backIcon(onBack, composer, 0)
                }
                return Unit
            }
            else -> {
                // Any branch value other than 0 runs the same steps as branch 0, so branch does
                // not change what is drawn.
                val scope = p1 as RowScope
                val composer = p2 as Composer
                if (((p3 as Number).toInt() and 0x51) == 16 && (composer as ComposerImpl).isSkipping()) {
                    (composer as ComposerImpl).skipToGroupEnd()
                } else {
                    CommonComponents.backIcon(onBack, composer, 0)
                }
                return Unit
            }
        }
    }
}
