/*
 * Configures a graphics layer with a blur scaled by the layer's density, a rectangle shape and the
 * given clip flag.
 */
package ui.compose.util

import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TileMode

class ShapeLambda(private val width: Float, private val height: Float, private val style: TileMode, private val clip: Boolean) : (GraphicsLayerScope) -> Unit {
    override fun invoke(owner: GraphicsLayerScope) {
        val rectangle = RectangleShape

        val scaledWidth = width * owner.density
        val scaledHeight = height * owner.density
        // The blur is dropped unless both scaled radii are positive, so width 4 with height 0
        // leaves renderEffect null.
        val visible = scaledWidth > 0 && scaledHeight > 0
        val effect = if (!visible) null else
            BlurEffect(scaledWidth, scaledHeight, style)
        owner.renderEffect = effect
        owner.shape = rectangle
        owner.clip = clip
    }
}
