/*
 * A two-argument composable content lambda that keeps its arguments and, when invoked, passes them
 * with the current Composer to x7.a_2.g, along with the stored changedFlags with bit 1 set and run
 * through W.b_2.t.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class ProviderBlockWrapper(
    @JvmField val first: Int,
    @JvmField val second: Int,
    @JvmField val flag: Boolean,
    @JvmField val onFirst: () -> Any?,
    @JvmField val onSecond: () -> Any?,
    @JvmField val changedFlags: Int,
    @JvmField val mode: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        x7.a_2.g(first, second, flag, onFirst, onSecond, composer, W.b_2.t(changedFlags or 1))
    }
}
