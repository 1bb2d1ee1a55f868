/*
 * Binds an indicator card's modifier, shape, color, border and draw callback, so Card.Indicator
 * can be invoked later as a plain (Composer, Int) lambda.
 */
package app.download.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import cards.Card
import foundation.BorderSpec
import kotlin.jvm.internal.Lambda
import material.SurfaceShape
import app.fragment.helpers.ComposerUtils

class IndicatorLambda(
    val modifier: Modifier,
    val shape: SurfaceShape,
    val color: Long,
    val border: BorderSpec,
    onDraw: () -> Unit,
    changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * A callback that is not already a Lambda is wrapped in one. The field therefore always holds
     * a Lambda, and the cast back to () -> Unit at the call succeeds.
     */
    val onDraw: Lambda<*> = onDraw as? Lambda<*>
        ?: object : Lambda<Unit>(0), () -> Unit {
            override fun invoke() = onDraw()
        }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored, and updateChangedFlags(1) is always passed.
        val updatedFlags = ComposerUtils.updateChangedFlags(1)
        Card.Indicator(modifier, shape, color, border, onDraw as () -> Unit, composer, updatedFlags)
    }
}
