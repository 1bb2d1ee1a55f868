/*
 * Acts as a restart lambda that calls ShapedSurface again with the surface arguments captured at
 * construction and the composer it is given. The incoming changed value is ignored. Instead, the
 * captured changedFlags, with their lowest bit set and then refreshed, are passed along with the
 * captured defaults.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.border.BorderSpec
import app.fragment.helpers.ComposerUtils
import app.shared.CoroutineScopes

class SurfaceRecomposeBlock(
    private val modifier: Modifier,
    private val shape: Shape,
    private val color: Long,
    private val contentColor: Long,
    private val border: BorderSpec?,
    private val elevation: Float,
    private val content: (Composer, Int) -> Unit,
    private val changedFlags: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        CoroutineScopes.ShapedSurface(
            modifier,
            shape,
            color,
            contentColor,
            border,
            elevation,
            content,
            composer,
            ComposerUtils.refreshChangedFlags(changedFlags or 1),
            defaults,
        )
    }
}
