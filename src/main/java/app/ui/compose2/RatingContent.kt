/*
 * A two-argument composable content lambda that keeps RatingOption's arguments. When invoked, it
 * calls RatingOption with them and the current Composer, passing the stored changedFlags with bit
 * 1 set and run through W.b_2.t.
 */
package app.ui.compose2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.core.ClickAction
import app1001.common.domain.model.rating.Rating
import kotlin.jvm.internal.Lambda

class RatingContent(
    @JvmField val rating: Rating,
    @JvmField val enabled: Boolean,
    @JvmField val color: Long,
    @JvmField val modifier: Modifier,
    @JvmField val position: Int,
    @JvmField val callback: ClickAction,
    @JvmField val changedFlags: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        RatingOption(rating, enabled, color, modifier, position, callback, composer, W.b_2.t(changedFlags or 1))
    }
}
