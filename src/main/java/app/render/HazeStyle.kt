/*
 * Holds one haze configuration: background colour, a list of tints, blur radius, noise factor and
 * a fallback tint. Equality and hashing compare these fields, so styles built separately with the
 * same values are interchangeable as keys. A secondary constructor builds the common single-tint
 * case.
 */
package app.render

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

class HazeStyle(
    val backgroundColor: Color,
    val tints: List<HazeTint>,
    val blurRadius: Dp,
    val noiseFactor: Float,
    val fallbackTint: HazeTint,
) {
    /**
     * For example, HazeStyle(bg, tint, 20.dp) yields tints = [tint], noiseFactor -1f and
     * fallbackTint HazeTint.DEFAULT.
     */
    constructor(
        backgroundColor: Color,
        tints: HazeTint,
        blurRadius: Dp,
        noiseFactor: Float = -1f,
    ) : this(
        backgroundColor = backgroundColor,
        tints = listOf(tints),
        blurRadius = blurRadius,
        noiseFactor = noiseFactor,
        fallbackTint = HazeTint.DEFAULT,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HazeStyle) return false
        // Float compareTo treats NaN as equal to NaN and -0f as different from 0f, which matches
        // how Float hashes.
        return backgroundColor == other.backgroundColor &&
            tints == other.tints &&
            blurRadius == other.blurRadius &&
            noiseFactor.compareTo(other.noiseFactor) == 0 &&
            fallbackTint == other.fallbackTint
    }

    override fun hashCode(): Int {
        // Combines the same fields in the same order as equals, so equal styles produce equal
        // hashes.
        var result = backgroundColor.hashCode()
        result = 31 * result + tints.hashCode()
        result = 31 * result + blurRadius.hashCode()
        result = 31 * result + noiseFactor.hashCode()
        result = 31 * result + fallbackTint.hashCode()
        return result
    }

    override fun toString(): String {
        return "HazeStyle(backgroundColor=$backgroundColor, tints=$tints, blurRadius=$blurRadius, noiseFactor=$noiseFactor, fallbackTint=$fallbackTint)"
    }

    companion object {
        /**
         * Every value is unspecified or empty, and noiseFactor is -1f.
         */
        val DEFAULT: HazeStyle = HazeStyle(
            backgroundColor = Color.Unspecified,
            tints = emptyList(),
            blurRadius = Dp.Unspecified,
            noiseFactor = -1f,
            fallbackTint = HazeTint.DEFAULT,
        )
    }
}
