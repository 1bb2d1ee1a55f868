/*
 * Adapts a call with a Composer and an int into one of three renders chosen by kind: 0 draws
 * RatingHeader.Label with a String and a Modifier, 1 draws RatingIcon.Icon with a PainterHolder
 * and a Modifier, and any other kind wraps padding and composable content. Both public
 * constructors feed the private one, and the second fixes kind at 2.
 */
package app.ui.compose2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import kotlin.jvm.internal.Lambda

class RatingDialogLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val extra: Any,
    @JvmField val color: Long,
    @JvmField val payload: Any,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    /**
     * The fourth argument is not stored; kind alone picks the branch in invoke.
     */
    constructor(payload: Any, extra: Modifier, color: Long, unused: Int, kind: Int) :
        this(kind, extra, color, payload)

    constructor(color: Long, padding: PaddingValues, composableLambda: ComposableLambda) :
        this(2, composableLambda, color, padding)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val changed = updateChangedFlags(49)
                val color = color
                RatingHeader.Label(payload as String, extra as Modifier, color, composer, changed)
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                (p2 as Number).toInt()
                val changed = updateChangedFlags(1)
                val color = color
                RatingIcon.Icon(payload as PainterHolder, extra as Modifier, color, composer, changed)
                return Unit
            }
            else -> {
                val composer = p1 as Composer
                // When the low two bits of the int are 2, for example 6 and 3 giving 2, and the
                // composer is skipping, the whole group is skipped.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val textStyle = (composer.consume(T.i1_2.a) as T.h1_2).m
                    val content = extra as ComposableLambda
                    val padding = payload as PaddingValues
                    // padding and content are wrapped in a ThemeLambda with kind 29 before being
                    // passed, together with color and the consumed value, to db.a_2.e.
                    val rowContent = e0.c_2.e(1327513942, composer, ThemeLambda(padding, content, 29))
                    db.a_2.e(color, textStyle, rowContent, composer, 384)
                }
                return Unit
            }
        }
    }
}
