/*
 * Carries a node name, width, height, density and layout direction as one value.
 */
package app.replay

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

internal data class CompositionData(val nodeName: String, val width: Int, val height: Int, val density: Density,
                                    val layoutDirection: LayoutDirection)
