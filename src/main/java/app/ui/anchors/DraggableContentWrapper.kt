/*
 * Draws DetailsLabel with the captured color, content and flags 0 unless the call can be skipped;
 * both modes behave alike.
 */
package app.ui.anchors

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class DraggableContentWrapper(val color: Long, val content: Function2<Composer, Int, Unit>, val mode: Int) :
    Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) = when (this.mode) {
        0 -> {
            // Skips only if the low two bits of p2 equal 2, as with p2 = 6, and p1.skipping is
            // true.
            if((p2 and 0x3 == 2) && p1.skipping) {
                p1.skipToGroupEnd()
            } else {
                DetailsLabel(this.color, this.content, p1, 0)
            }
        }
        else -> {
            if((p2 and 0x3 == 2) && p1.skipping) {
                p1.skipToGroupEnd()
            } else {
                DetailsLabel(this.color, this.content, p1, 0)
            }
        }
    }
}
