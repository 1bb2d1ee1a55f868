/*
 * Recomposition lambda that draws SliderSurfaceContent again with the captured modifier, width and
 * value. It forces the lowest bit of changedFlags, passes defaultFlags unchanged and ignores the
 * incoming changed value.
 */
package app.slider

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class SliderSurface(
    private val modifier: Modifier,
    private val width: Float,
    private val value: Long,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        SliderSurfaceContent(modifier, width, value, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
