/*
 * Mutable holder for the density, layout direction, canvas and size of a draw call, compared by
 * value. Equality, hashing and text all read the three lateinit fields, which throw if any of
 * those fields is unset.
 */
package app.replay

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class DrawParams {
    lateinit var density: Density
    lateinit var layoutDirection: LayoutDirection
    lateinit var canvas: Canvas
    var size: Size = Size.Zero

    override fun equals(other: Any?): Boolean = this === other || other is DrawParams &&
        density == other.density &&
        layoutDirection == other.layoutDirection && canvas == other.canvas &&
        size == other.size

    /**
     * Combines the same four fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = density.hashCode()
        result = 31 * result + layoutDirection.hashCode()
        result = 31 * result + canvas.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    override fun toString(): String = "DrawParams(" +
        "density=$density, " +
        "layoutDirection=$layoutDirection, " +
        "canvas=$canvas, " +
        "size=$size" +
        ")"
}
