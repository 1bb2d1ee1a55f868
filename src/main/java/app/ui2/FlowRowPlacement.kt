package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/*
 * The placement block of FlowRowMeasurePolicy: the first overload of the R8-merged GridItemsBuilder.kt, moved out
 * unchanged (its other overload, a lazy-grid builder, needs classes that stand nowhere).
 */
fun GridItemsBuilder(data: ArrayList<List<Placeable>>, transform: MeasureScope, fontSize: Dp, icon: Int, source: ArrayList<Int>): Placeable.PlacementScope.() -> Unit = {
    data.forEachIndexed { rowIndex, row ->
        val sizes = IntArray(row.size)
        // Each width carries the spacing that follows it, except the last in the row. For example,
        // widths 40 and 60 with 8px spacing give sizes 48 and 60, placed at 0 and 48.
        row.forEachIndexed { i, placeable ->
            val spacing = if (i < row.lastIndex) with(transform) { fontSize.roundToPx() } else 0
            sizes[i] = placeable.width + spacing
        }
        val positions = IntArray(sizes.size) { 0 }
        // icon is the total width to arrange within. Ltr is fixed, so rows always start at the
        // left.
        with(Arrangement.Start) { transform.arrange(icon, sizes, LayoutDirection.Ltr, positions) }
        row.forEachIndexed { i, placeable ->
            placeable.place(positions[i], source[rowIndex])
        }
    }
}
