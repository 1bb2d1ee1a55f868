/*
 * Places the children of a field-like layout inside its width and height. A leading item goes at
 * the left edge and a navigation icon at the right edge, each vertically centred. Everything else
 * is shifted right by the leading item's width when there is one. When mainPlaceable is present it
 * is treated as a label that moves between a resting and an end position with state.progress, and
 * the text and placeholder sit at topOffset + textOffset. Without it, the text and placeholder are
 * centred when singleLine is set, or else put at the top padding.
 */
package app.ui2

import app.layout.LaidOutItem
import app.layout.MeasureArea
import app.layout.PlacementArea
import app.ui.base.AlignmentMath
import kotlin.math.roundToInt

class LayoutPlacementBlock(
    private val mainPlaceable: LaidOutItem?,
    private val labelOffset: Int,
    private val labelInset: Int,
    private val width: Int,
    private val height: Int,
    private val textPlaceable: LaidOutItem,
    private val placeholder: LaidOutItem?,
    private val leading: LaidOutItem?,
    private val navigationIcon: LaidOutItem?,
    private val state: FieldLayoutState,
    private val topOffset: Int,
    private val textOffset: Int,
    private val measureArea: MeasureArea,
) : (PlacementArea) -> Unit {
    override fun invoke(scope: PlacementArea) {
        if (mainPlaceable != null) {
            // The label's end position is labelOffset minus labelInset, clamped to zero so the
            // label is never placed above the top edge.
            var labelEnd = labelOffset - labelInset
            if (labelEnd < 0) {
                labelEnd = 0
            }
            val singleLine = state.singleLine
            val textY = topOffset + textOffset
            val density = measureArea.density
            val baseInset = FieldInsets.base
            if (leading != null) {
                PlacementArea.placeAt(scope, leading, 0, AlignmentMath.centerOffset(1, 0.0F, (height - leading.height) / 2.0F))
            }
            if (navigationIcon != null) {
                PlacementArea.placeAt(
                    scope,
                    navigationIcon,
                    width - navigationIcon.width,
                    AlignmentMath.centerOffset(1, 0.0F, (height - navigationIcon.height) / 2.0F),
                )
            }
            // Worked example: height 56 with a label 20 high gives a centred resting offset from
            // (56 - 20) / 2 = 18. With labelEnd 4 and progress 0.5, labelY = 18 - round(14 * 0.5)
            // = 11. Progress 0 keeps the label at rest and progress 1 puts it at labelEnd.
            val restingY = if (singleLine) {
                AlignmentMath.centerOffset(1, 0.0F, (height - mainPlaceable.height) / 2.0F)
            } else {
                (FieldSpacing.labelTop * density).roundToInt()
            }
            // Moves the label from its resting position towards its end position as progress grows.
            val labelY = restingY - ((restingY - labelEnd) * state.progress).roundToInt()
            val labelTop = FieldSpacing.labelTop
            PlacementArea.placeAt(scope, mainPlaceable, if (leading != null) leading.width else 0, labelY)
            // In this branch the text ignores singleLine and always sits at the fixed offset below
            // the label area.
            PlacementArea.placeAt(scope, textPlaceable, if (leading != null) leading.width else 0, textY)
            if (placeholder != null) {
                PlacementArea.placeAt(scope, placeholder, if (leading != null) leading.width else 0, textY)
            }
        } else {
            val singleLine = state.singleLine
            val density = measureArea.density
            val baseInset = FieldInsets.base
            // The top padding is stored in density-independent units, so it is scaled by density
            // and rounded to whole pixels.
            val paddingTop = (state.padding.top * density).roundToInt()
            if (leading != null) {
                PlacementArea.placeAt(scope, leading, 0, AlignmentMath.centerOffset(1, 0.0F, (height - leading.height) / 2.0F))
            }
            if (navigationIcon != null) {
                PlacementArea.placeAt(
                    scope,
                    navigationIcon,
                    width - navigationIcon.width,
                    AlignmentMath.centerOffset(1, 0.0F, (height - navigationIcon.height) / 2.0F),
                )
            }
            val textY = if (singleLine) AlignmentMath.centerOffset(1, 0.0F, (height - textPlaceable.height) / 2.0F) else paddingTop
            val labelTop = FieldSpacing.labelTop
            PlacementArea.placeAt(scope, textPlaceable, if (leading != null) leading.width else 0, textY)
            if (placeholder != null) {
                // The placeholder is centred using its own height, not the text's, so the two can
                // land at different offsets in single-line mode.
                val placeholderY = if (singleLine) AlignmentMath.centerOffset(1, 0.0F, (height - placeholder.height) / 2.0F) else paddingTop
                PlacementArea.placeAt(scope, placeholder, if (leading != null) leading.width else 0, placeholderY)
            }
        }
    }
}
