/*
 * Paints a haze node's tint and then its child graphics layers into a DrawScope. The tint fills
 * the scope before any transform. Each child layer is then drawn under a uniform scale by `inset`,
 * shifted by `offset` plus the node's position, and then shifted again by the child's own offset.
 * A child flagged `hazeChild` stops drawing with an IllegalArgumentException. Layers that are
 * null, released or empty are skipped.
 */
package app.render

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.takeOrElse
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer

/** Draws haze children. */
class HazeAreaDrawer(
    val node: HazeEffectBuilder,
    val inset: Float,
    val offset: Offset,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        with(scope) {
            val tint = node.tint
            // Color.Unspecified means no tint. The rect is drawn before the scale below, so it
            // covers the whole unscaled scope.
            if (tint != Color.Unspecified) {
                drawRect(tint)
            }

            // The scale pivots on Offset.Zero and also applies to every translate nested inside
            // it. For example, with inset 0.5, a child offset of (100, 40) lands at (50, 20) in
            // scope coordinates.
            withTransform(transformBlock = { scale(inset, inset, Offset.Zero) }) {
                // Example: offset (10, 0) plus position (5, 5) gives (15, 5).
                val origin = offset + node.position
                // A zero or non-finite sum draws the children with no outer shift, using the
                // branch below.
                if (origin.isFinite && origin != Offset.Zero) {
                    translate(origin.x, origin.y) {
                        node.children.forEach {
                            require(!it.hazeChild) { INVALID_TARGET }
                            // Read the area position without registering a snapshot read
                            val offset = Snapshot.withoutReadObservation { it.offset }.takeOrElse { Offset.Zero }
                            // An unspecified child offset has already become zero through
                            // takeOrElse, so that child is drawn in place.
                            if (offset.isFinite && offset != Offset.Zero) {
                                translate(offset.x, offset.y) { drawIfHasIntrinsicSize(it.painter) }
                            } else {
                                drawIfHasIntrinsicSize(it.painter)
                            }
                        }
                    }
                } else {
                    // Same per-child steps as above, minus the outer translate.
                    node.children.forEach {
                        require(!it.hazeChild) { INVALID_TARGET }
                        val offset = Snapshot.withoutReadObservation { it.offset }.takeOrElse { Offset.Zero }
                        if (offset.isFinite && offset != Offset.Zero) {
                            translate(offset.x, offset.y) {
                                drawIfHasIntrinsicSize(it.painter)
                            }
                        } else {
                            drawIfHasIntrinsicSize(it.painter)
                        }
                    }
                }
            }
        }
    }

    /**
     * A layer is drawn only if it is non-null, not released, and has both width and height greater
     * than zero. Otherwise nothing is drawn.
     */
    private fun DrawScope.drawIfHasIntrinsicSize(layer: GraphicsLayer?) {
        if (layer != null && !layer.isReleased && layer.size.width > 0 && layer.size.height > 0) drawLayer(layer)
    }

    /*
     ********************************** Constants **********************************
     */

    private companion object {
        /**
         * Message of the IllegalArgumentException that require throws when a child has `hazeChild`
         * set.
         */
        const val INVALID_TARGET = "Modifier.haze nodes can not draw Modifier.hazeChild nodes. " +
            "This should not happen if you are providing correct values for zIndex on Modifier.haze. Alternatively you can use can `canDrawArea` to to filter out parent areas."
    }
}
