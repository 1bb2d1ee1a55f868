/*
 * Draws a node's effect dependency, taking the first valid one from primary, fallbackA and
 * fallbackB, or else building one from the node's first DigestHolder key. With neither, it draws
 * nothing. With alpha below 1, it records the drawing into a temporary graphics layer so the alpha
 * applies once to the whole result.
 */
package app.render

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.unit.toIntSize
import drawing.drawDependency

class NodeDrawer(
    val node: HazeEffectBuilder
) : DrawModifier {
    override fun reset() {
    }

    override fun draw(c: ContentDrawScope) {
        val holder = DigestHolder
        var dependency = node.primary.takeIf { it.isValid() }

        if (dependency == null) {
            dependency = node.fallbackA.dependency.takeIf { it.isValid() }
            if (dependency == null) {
                dependency = node.fallbackB.dependency
            }
        }

        // fallbackB is taken unchecked, so validity is tested again here, and an invalid one
        // becomes null.
        dependency = dependency.takeIf { it?.isValid() ?: false }

        var creator = dependency
        if (creator == null) {
            val key = holder.keyOf(node).firstOrNull()
            if (key != null) {
                var h = holder.sizeOf(node)
                if (h.isNaN()) {
                    h = 0f
                }

                if (key.brush != null) {
                    creator = key
                } else {
                    // f grows with the size: h = 36 gives 1.5 and h = 0 gives 1. f times the
                    // color's brightness is capped at 1.0 before it scales the packed color.
                    val f = (if (h.isNaN()) SizeDefaults.defaultSize else h) / 72 + 1
                    val packed = key.colorPacked
                    val darkenBy = (f * ColorUtils.brightness(packed)).coerceAtMost(1.0f)
                    val darker = ColorUtils.scaled(darkenBy, packed)
                    creator = DependencyCreator(darker, key.alpha, key.brush)
                }
            }

            if (creator == null) return
        }

        val alpha = node.alpha
        if (alpha < 1.0f) {
            // Record into an offscreen layer so the alpha applies to the whole drawing.
            val layer = node.currentValueOf(LocalGraphicsContext)
            val canvasBounds = layer.createGraphicsLayer()
            try {
                canvasBounds.alpha = alpha
                val tracker = DelegatingCallback(0, creator, this)
                @Suppress("UNCHECKED_CAST")
                with(c) {
                    // The kind 0 callback draws creator with this drawer's node into the layer,
                    // the same call as the direct path below.
                    canvasBounds.record(c.size.toIntSize(), tracker as DrawScope.() -> Unit)
                }
                c.drawLayer(canvasBounds)
            } finally {
                // Releasing in finally returns the layer even if recording or drawing throws.
                layer.releaseGraphicsLayer(canvasBounds)
            }
        } else {
            drawDependency(c, creator, node, Offset.Zero, c.size)
        }
    }
}
