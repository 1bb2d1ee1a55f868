/*
 * Holds six slot values, a content lambda and a saved flag word, and when invoked with a composer
 * passes all of them to one of three slot composables chosen by kind.
 */
package app.details.actions

import androidx.compose.runtime.Composer
import app.layout.LayoutKt
import e0.b_2
import kotlin.jvm.internal.Lambda

class CmsComposableLambda(
    @JvmField val first: b_2,
    @JvmField val second: b_2,
    @JvmField val third: b_2,
    @JvmField val fourth: b_2,
    @JvmField val fifth: b_2,
    @JvmField val sixth: b_2,
    @JvmField val content: Function2<*, *, *>,
    @JvmField val changedFlags: Int,
    @JvmField val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Sets the lowest bit of the stored flags before passing them through W.b_2.t; the
        // incoming changed argument takes no part in the result.
        val updatedFlags = W.b_2.t(changedFlags or 1)
        // Kind 0 and 1 pick the two ResultKt composables; every other value, negatives included,
        // falls through to SlotContainer.
        when (kind) {
            0 -> {
                app.ui.util.ResultKt.SlotLayout(first, second, third, fourth, fifth, sixth, content, composer, updatedFlags)
            }
            1 -> {
                app.ui.util.ResultKt.SlotScaffold(first, second, third, fourth, fifth, sixth, content, composer, updatedFlags)
            }
            else -> {
                LayoutKt.SlotContainer(first, second, third, fourth, fifth, sixth, content, composer, updatedFlags)
            }
        }
    }
}
