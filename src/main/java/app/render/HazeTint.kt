/*
 * A tint value made of a colour, a blend mode and an optional brush, compared and hashed field by
 * field. The one-argument constructor uses DEFAULT_BLEND_MODE and no brush.
 */
package app.render

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

class HazeTint(
    val color: Color,
    val blendMode: BlendMode,
    val brush: Brush?,
) {
    constructor(color: Color) : this(color, DEFAULT_BLEND_MODE, null)

    /**
     * DEFAULT has neither a specified colour nor a brush, so hasPaint returns false for it.
     */
    fun hasPaint(): Boolean = color != Color.Unspecified || brush != null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HazeTint) return false
        return color == other.color &&
            blendMode == other.blendMode &&
            brush == other.brush
    }

    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + blendMode.hashCode()
        // A null brush adds 0, so two tints without brushes can still hash equally.
        result = 31 * result + (brush?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HazeTint(color=$color, blendMode=$blendMode, brush=$brush)"
    }

    companion object {
        val DEFAULT: HazeTint = HazeTint(Color.Unspecified, BlendMode.SrcOver, null)

        /**
         * [BlendMode.Companion.SrcOver], which has a value of 3.
         */
        val DEFAULT_BLEND_MODE: BlendMode = BlendMode.SrcOver
    }
}
