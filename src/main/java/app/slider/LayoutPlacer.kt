/*
 * Placement lambda for a two-child layout. It places the start placeable and then the end
 * placeable at positions worked out earlier; placeRelative mirrors x in right-to-left layouts.
 */
package app.slider

import androidx.compose.ui.layout.Placeable

internal class LayoutPlacer(
    private val startPlaceable: Placeable,
    private val startX: Int,
    private val startY: Int,
    private val endPlaceable: Placeable,
    private val endX: Int,
    private val endY: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            startPlaceable.placeRelative(startX, startY)
            endPlaceable.placeRelative(endX, endY)
        }
    }
}
