/*
 * Forwards loosely typed arguments to one of two composables by variant and casts each one to the
 * type that composable expects, so a mismatched argument throws ClassCastException. Variant 0
 * builds a cast button from a modifier, layout direction, label, flags, callback and listener. Any
 * other variant builds the trailer section, reusing the same slots as different types and using
 * position only there.
 */
package app.cast

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import app.castbutton.CastButton
import app.contentdetail.show.ShowTrailerSection
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import java.io.Serializable

@Suppress("UNCHECKED_CAST")
@Composable
fun ShowTrailerLambda(
    variant: Int,
    target: Any,
    detail: Serializable,
    label: Any,
    firstFlag: Boolean,
    secondFlag: Boolean,
    callback: Function<*>,
    listener: Any,
    position: Int,
) {
    when (variant) {
        0 -> CastButton(
            target as Modifier,
            detail as LayoutDirection,
            label as String,
            firstFlag,
            secondFlag,
            callback as () -> Unit,
            listener as CastEventListener,
        )

        else -> ShowTrailerSection(
            target as Show,
            detail as Trailer,
            firstFlag,
            label as List<Any?>,
            secondFlag,
            callback as (Any?) -> Unit,
            position,
            listener as (Any?) -> Unit,
        )
    }
}
