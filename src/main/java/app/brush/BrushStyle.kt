/*
 * Holds a brush value and alpha, returning that value as the brush and r_2.j as the duration.
 */
package app.brush

import p0.P_2
import p0.o_2
import p0.r_2

data class BrushStyle(
    val value: P_2,
    override val alpha: Float
) : BrushSpec {

    override fun getDuration(): Long {
        return r_2.j
    }

    override fun getBrush(): o_2 {
        return value
    }
}
