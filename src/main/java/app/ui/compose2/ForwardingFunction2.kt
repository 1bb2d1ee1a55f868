/*
 * Holds the arguments of an OkDialog call and replays it when invoked with a composer. The stored
 * changed value is ORed with 1 before it goes through W.b_2.t (6 becomes 7), while extraChanged is
 * forwarded unchanged.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import dialog.OkDialog
import kotlin.jvm.internal.Lambda

class ForwardingFunction2(
    val primary: Int,
    val secondary: Int,
    val flag: Boolean,
    val onFirst: () -> Unit,
    val onSecond: () -> Unit,
    val changed: Int,
    val extraChanged: Int,
) : Lambda<Unit>(2), Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        OkDialog(
            primary = primary,
            secondary = secondary,
            flag = flag,
            action = onFirst,
            action2 = onSecond,
            composer = composer,
            changed = W.b_2.t(this.changed or 1),
            changed1 = extraChanged,
        )
    }
}
