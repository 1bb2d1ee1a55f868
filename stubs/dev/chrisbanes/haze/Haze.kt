// Stand-in for the haze library (dev.chrisbanes.haze), which Maven serves only for Compose 1.12.
// Only what the app calls: a shared state, the source and effect modifiers and the effect scope.
// No blur is drawn: the effect paints the style's tints over its area, as haze does where blur
// is not available. HazeStyle and HazeTint are the app's own copies in app.render.
package dev.chrisbanes.haze

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

typealias HazeStyle = app.render.HazeStyle

typealias HazeTint = app.render.HazeTint

/** Shared between the source of the content and the effects drawn over it. */
class HazeState

/** Settings of one effect, set in the block of [hazeChild]. */
interface HazeEffectScope {
    var blurRadius: Dp
    var noiseFactor: Float
    var style: HazeStyle
}

private class HazeEffectScopeImpl(override var style: HazeStyle) : HazeEffectScope {
    override var blurRadius: Dp = style.blurRadius
    override var noiseFactor: Float = style.noiseFactor
}

/** Marks the content that effects of [state] draw over; nothing to record without blur. */
fun Modifier.hazeSource(state: HazeState, zIndex: Float = 0f): Modifier = this

/** Paints the tints of [style] (after [block]) over the area of this element. */
fun Modifier.hazeChild(
    state: HazeState,
    style: HazeStyle = HazeStyle.DEFAULT,
    block: (HazeEffectScope.() -> Unit)? = null,
): Modifier {
    val scope = HazeEffectScopeImpl(style)
    block?.invoke(scope)
    val tints = scope.style.tints.ifEmpty { listOf(scope.style.fallbackTint) }
    return drawBehind {
        tints.forEach { tint ->
            val brush = tint.brush
            if (brush != null) {
                drawRect(brush, blendMode = tint.blendMode)
            } else if (tint.color != Color.Unspecified) {
                drawRect(tint.color, blendMode = tint.blendMode)
            }
        }
    }
}
