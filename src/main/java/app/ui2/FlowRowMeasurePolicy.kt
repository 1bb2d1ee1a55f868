/*
 * Lays children out left to right in rows, starting a new row when the next child plus horizontal
 * spacing would pass the maximum width. measure keeps adding to the open row, and flushLine closes
 * it, recording the row's height and top y and moving the running y down. The placement block from
 * GridItemsBuilder then places each stored row at its recorded y.
 */
package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.jvm.internal.Ref.IntRef

class FlowRowMeasurePolicy(item: Dp, row: Dp) : MeasurePolicy {

    /**
     * Gap between neighbouring items in a row; verticalSpacing is the gap between rows.
     */
    val horizontalSpacing = item
    val verticalSpacing = row

    companion
    object {
        /**
         * Closes the open row. measure passes its values as follows: crossAxisSpace gets the
         * running y, lineHeight the row's tallest item, lineWidth the row's summed width,
         * totalHeight the widest row so far, lineSizes the list of row heights and linePositions
         * the list of row tops.
         */
        fun flushLine(lines: ArrayList<List<Placeable>>, crossAxisSpace: IntRef, measureScope: MeasureScope, spacing: Dp, mutableListOf: ArrayList<Placeable>, lineSizes: ArrayList<Int>, lineHeight: IntRef, linePositions: ArrayList<Int>, totalHeight: IntRef, lineWidth: IntRef) {
            // The vertical gap is added only before the second and later rows, so the first row's
            // top is 0.
            if (!lines.isEmpty()) {
                crossAxisSpace.element += with(measureScope) { spacing.roundToPx() }
            }
            // Finished lines are appended in order.
            lines.add(mutableListOf.toList())
            lineSizes.add(lineHeight.element)
            linePositions.add(crossAxisSpace.element)
            crossAxisSpace.element += lineHeight.element
            totalHeight.element = maxOf(totalHeight.element, lineWidth.element)
            // The row was already copied by toList, so clearing the shared buffer leaves the
            // stored row intact. The width and height reset to 0 for the next row.
            mutableListOf.clear()
            lineWidth.element = 0
            lineHeight.element = 0
        }
    }

    /**
     * Here lineHeight sums the open row's width, maxHeight tracks its tallest child, lineWidth
     * holds the running y, totalHeight the widest row, lineXPos the row heights and lineYPos the
     * row tops.
     */
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val lines = ArrayList<List<Placeable>>()
        val lineXPos = ArrayList<Int>()
        val lineYPos = ArrayList<Int>()
        val totalHeight = IntRef()
        val lineWidth = IntRef()
        val mutableListOf = ArrayList<Placeable>()
        val lineHeight = IntRef()
        val maxHeight = IntRef()

        // Children get the parent's max width with zero minimums and no height limit.
        val childrenConstraints = Constraints(maxWidth = constraints.maxWidth)
        measurables.forEach { measurable ->
            val placeable = measurable.measure(childrenConstraints)
            // With maxWidth 100, spacing 8 px and widths 40, 40, 30: the second item fits because
            // 8+40+40 = 88, but the third does not because 8+88+30 = 126 > 100. That closes a row
            // 88 wide and starts a new row with the third item.
            if (!mutableListOf.isEmpty() && horizontalSpacing.roundToPx() + lineHeight.element + placeable.width > constraints.maxWidth) {
                flushLine(
                    lines,
                    lineWidth,
                    this,
                    verticalSpacing,
                    mutableListOf,
                    lineXPos,
                    maxHeight,
                    lineYPos,
                    totalHeight,
                    lineHeight
                )
            }
            // Spacing goes only before the second and later items in a row, never before the
            // first.
            if (!mutableListOf.isEmpty()) {
                lineHeight.element += horizontalSpacing.roundToPx()
            }
            mutableListOf.add(placeable)
            lineHeight.element += placeable.width
            maxHeight.element = maxOf(maxHeight.element, placeable.height)
        }
        // The last row is never closed by a wrap, so it is flushed here. With no children nothing
        // is flushed: the height is minHeight, and the width is maxWidth if bounded, otherwise
        // minWidth.
        if (!mutableListOf.isEmpty()) {
            flushLine(
                lines,
                lineWidth,
                this,
                verticalSpacing,
                mutableListOf,
                lineXPos,
                maxHeight,
                lineYPos,
                totalHeight,
                lineHeight
            )
        }
        // A bounded max width is used whole even when every row is narrower. Only an unbounded
        // width falls back to the widest row, but never below minWidth.
        val finalWidth =
            if (constraints.maxWidth != Int.MAX_VALUE) {
                constraints.maxWidth
            } else {
                maxOf(totalHeight.element, constraints.minWidth)
            }
        // Height is the running y after the last row, but never below minHeight.
        val finalHeight = maxOf(lineWidth.element, constraints.minHeight)
        return layout(finalWidth, finalHeight, placementBlock = GridItemsBuilder(lines, this, horizontalSpacing, finalWidth, lineYPos))
    }
}
