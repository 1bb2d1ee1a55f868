/*
 * Calls DetailsLabel with the captured color and content, passing the captured changed flags with
 * bit 0 set through updateChangedFlags.
 */
package app.ui.anchors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.jvm.functions.Function2

class DraggableContentCall(val color: Long, val content: Function2<Composer, Int, Unit>, val changed: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val flags = updateChangedFlags(this.changed or 1)
        DetailsLabel(this.color, this.content, p1, flags)
    }
}
