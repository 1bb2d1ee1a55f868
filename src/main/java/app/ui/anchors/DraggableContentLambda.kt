/*
 * Calls one of two composables with the captured color, text style and content: mode 0 goes to
 * db.a_2.e, any other mode to DetailsText.
 */
package app.ui.anchors

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.functions.Function2

class DraggableContentLambda(val color: Long, val textStyle: TextStyle, val content: Function2<Composer, Int, Unit>, val changed: Int, val mode: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        when (this.mode) {
            0 -> {
                // Both branches pass the captured changed value with bit 0 set, so 4 becomes 5,
                // through updateChangedFlags.
                val flags = updateChangedFlags(this.changed or 1)
                db.a_2.e(this.color, this.textStyle, this.content, p1, flags)
            }
            else -> {
                val flags = updateChangedFlags(this.changed or 1)
                DetailsText(this.color, this.textStyle, this.content, p1, flags)
            }
        }
    }
}
